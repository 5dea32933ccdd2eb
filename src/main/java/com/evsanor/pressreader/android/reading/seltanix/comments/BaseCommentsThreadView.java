/*
 * Hosts a comments screen: it inflates the subclass layout, flips a ViewFlipper between the
 * comment list and the add-comment and add-opinion panes, and keeps the toolbar title and post
 * button in step with the pane shown. Children and the adapter post Message objects to one
 * Handler, and handleThreadMessage turns them into report, copy, vote, delete, share, progress and
 * error actions. Each vote, delete and report request goes to ArticleCommentService when the
 * network is up, and otherwise to a static CommentsRepository call. loadThread fetches the thread,
 * builds the adapter and calls renderThread. Every Rx subscription it keeps is held in one
 * container that is cleared on detach.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.util2.AppUtils;
import app.press.reader.core.AnimResourceIds;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.collections.adapter.CommentThreadAdapter;
import app.reading.misc.Marker;
import app.library.model.ArticleComments;
import app.library.model.Artifact;
import app.library.model.Comment;
import i.a.a.a.d.a.collectionsave.CommentsRepository;
import app.opinion.Opinion;
import app.notify.ServiceRegistry;
import app.analytics.tracking.Tracker;
import app.feed.net.ArticleCommentService;
import app.issue.page.Article;
import app.article.util.ArticleUtils;
import app.util.text.StringUtils;

import java.util.concurrent.Callable;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableToSingle;
import io.reactivex.Single;

public abstract class BaseCommentsThreadView extends FrameLayout {
  /**
   * Holds the Rx subscriptions this class keeps; onDetachedFromWindow clears it, which cancels
   * pending loads and requests while leaving the container usable for later subscriptions.
   */
  public CompositeDisposable disposables = new CompositeDisposable();

  /**
   * The pane and header views are assigned by the subclass after this constructor returns;
   * updateHeader and the message cases read them, so they must be set before either runs.
   */
  public AddCommentView addCommentView;
  public AddOpinionView addOpinionView;
  public View progressView;
  public TextView titleView;
  public TextView postButton;
  public ViewFlipper viewSwitcher;
  /**
   * Null until a load succeeds or a subclass sets it; most message cases dereference it without a
   * check.
   */
  public ArticleComments thread;
  public Article article;
  /**
   * Post id to scroll to after rendering, kept so a Marker-triggered reload can pass it again.
   */
  public String commentId;
  /**
   * Shared with the adapter and child panes so their messages reach handleThreadMessage; created
   * without a Looper, it runs on the thread that built this view.
   */
  public Handler handler;
  public Dialog progressDialog;
  public CommentsRepository repository;
  public Service service;
  public Animation slideRightIn;
  public Animation slideRightOut;
  public Animation slideLeftIn;
  public Animation slideLeftOut;

  public CommentThreadAdapter adapter;

  /**
   * Called from this constructor before subclass field initializers run, so implementations must
   * return a fixed layout and must not read their own fields.
   */
  public abstract int getContentView();

  public abstract void renderThread();

  /**
   * Called on the main thread after a vote has written new counts into the target comment.
   */
  public abstract void onCommentUpdated(CommentThreadAdapter.CommentTarget target);

  public abstract void onCommentDeleted(CommentThreadAdapter.CommentTarget target);

  /**
   * Called at the start of every loadThread so child panes post to this view's handler.
   */
  public abstract void attachHandler();

  public abstract boolean onBackPressed();

  public BaseCommentsThreadView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.repository = ((AppComponentImpl) PressApp.instance.component).commentsRepositoryProvider.get();
    LayoutInflater.from(context)
        .inflate(getContentView(), this);
    progressView = findViewById(ResourceIds2.progressMessage);
    viewSwitcher = (ViewFlipper) findViewById(ResourceIds2.comments__view_switcher);

    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // The boolean result is ignored here; it only matters for a subclass override that chains
        // to the base.
        BaseCommentsThreadView.this.handleThreadMessage(msg);
        super.handleMessage(msg);
      }
    };

    slideRightIn = AnimationUtils.loadAnimation(context, AnimResourceIds.slide_right_in);
    slideRightOut = AnimationUtils.loadAnimation(context, AnimResourceIds.slide_right_out);
    slideLeftIn = AnimationUtils.loadAnimation(context, AnimResourceIds.slide_left_in);
    slideLeftOut = AnimationUtils.loadAnimation(context, AnimResourceIds.slide_left_out);

    // reload the thread with the current default service whenever the event arrives
    disposables.add(EventBus.instance.listen(Marker.class)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(x -> {
          // A thread may not be loaded yet. The new default service is also written onto the
          // current thread, if any, before the reload replaces it.
          service = ServiceRegistry.getDefaultService();
          if (thread != null) {
            thread.service = service;
          }
          // Passes the article and comment id from the last loadThread; both are null if none has
          // run yet.
          loadThread(service, article, commentId);
        }));
  }

  /**
   * Slides forward one child and refreshes the header; entering the add-opinion pane reloads its
   * suggestions each time.
   */
  public void showNextView() {
    viewSwitcher.setInAnimation(slideLeftIn);
    viewSwitcher.setOutAnimation(slideLeftOut);
    viewSwitcher.showNext();
    updateHeader();
    if (isAddOpinionShown()) {
      addOpinionView.loadSuggestions();
    }
  }

  public void showPreviousView() {
    viewSwitcher.setInAnimation(slideRightIn);
    viewSwitcher.setOutAnimation(slideRightOut);
    viewSwitcher.showPrevious();
    updateHeader();
  }

  /**
   * Picks the header from the child shown; in the two add panes the post button is enabled only
   * while that pane's text field is non-empty.
   */
  public void updateHeader() {
    Resources resources = PressApp.instance.appContext.getResources();
    if (isAddCommentShown()) {
      titleView.setText(StringResourceIds.new_comment);
      postButton.setText(resources.getString(StringResourceIds.comment_post).toUpperCase());
      postButton.setEnabled(!StringUtils.isEmpty(addCommentView.commentText.getText().toString()));
    } else if (isAddOpinionShown()) {
      titleView.setText(StringResourceIds.add_opinion);
      postButton.setText(resources.getString(StringResourceIds.create).toUpperCase());
      postButton.setEnabled(!StringUtils.isEmpty(addOpinionView.searchText.getText().toString()));
    } else {
      // Before a thread is loaded the title is left unchanged.
      if (thread != null) {
        titleView.setText(resources.getString(StringResourceIds.article_comments, thread.postsCount));
      }

      postButton.setText(resources.getString(StringResourceIds.new_comment).toUpperCase());
      postButton.setEnabled(true);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // Unhooks the adapter so it stops posting to this view once detached.
    if (adapter != null) {
      adapter.handler = null;
    }
    disposables.clear();
    super.onDetachedFromWindow();
  }

  /**
   * Returns true only for cases ending in return true; the opinion, report and error cases and
   * unknown codes return false, so a subclass override still runs its own switch for them.
   */
  public boolean handleThreadMessage(Message msg) {
    switch (msg.what) {
      case 100006: // opinion chosen for the comment being written
        addCommentView.setOpinion((Opinion) msg.obj);
        // Steps back from the opinion picker to the comment being written.
        showPreviousView();
        break;
      case 100009: // report a comment
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        Comment reportedComment = (Comment) msg.obj;

        builder.setTitle(StringResourceIds.report_reason);

        // The clicked index is passed straight on as the reason code, so order matters: 0 spam, 1
        // unlawful, 2 harassment, 3 indecent, 4 irrelevant.
        CharSequence[] reportReasons = {
            getString(StringResourceIds.report_spam),
            getString(StringResourceIds.report_unlawful),
            getString(StringResourceIds.report_harassment),
            getString(StringResourceIds.report_indecent),
            getString(StringResourceIds.report_irrelevant)};
        DialogInterface.OnClickListener reportListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            String postId = reportedComment.postId;
            String articleId = thread.articleId;
            io.reactivex.Completable request;
            // Both branches produce a Completable; success does nothing visible, and a failure
            // shows the error message as a toast.
            if (AppUtils.isNetworkConnected()) {
              request = ArticleCommentService.reportAbuse(service, articleId, postId, which);
            } else {
              Single legacyRequest = Single.fromCallable(() -> CommentsRepository.reportComment(articleId, postId, which, service));
              request = new CompletableFromSingle<>(legacyRequest);
            }
            disposables.add(request
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, e -> {
                  Toast.makeText(
                      getContext(),
                      e.getMessage(),
                      Toast.LENGTH_LONG).show();
                }));
          }
        };
        // the reasons are shown as the dialog's item list
        AlertDialog.Builder params = builder;
        params.setItems(reportReasons,
                reportListener);

        builder.setNegativeButton(StringResourceIds.btn_cancel,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
        builder.create().show();
        break;
      case 100008: // copy the comment text to the clipboard
        Comment copiedComment = (Comment) msg.obj;
        // Copies the raw comment text as plain text with an empty label.
        ClipboardManager clipboard = (ClipboardManager) PressApp.instance.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", copiedComment.text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(PressApp.instance.appContext, StringResourceIds.comment_url_copied_to_clipboard,
            Toast.LENGTH_SHORT).show();
        return true;
      case 100001: // vote on a comment
        CommentThreadAdapter.CommentTarget target = (CommentThreadAdapter.CommentTarget) msg.obj;
        // The progress dialog is posted before the request and dismissed on both success and
        // error.
        showProgressDialog();
        // Both branches emit a counts array: online through voteForPost mapped by getVoteCounts,
        // otherwise from voteOnComment.
        disposables.add((AppUtils.isNetworkConnected()
            ? ArticleCommentService.voteForPost(service, thread.issueId, target.vote.postId, target.index)
                .map(response -> CommentsRepository.getVoteCounts(target, response))
            : Single.fromCallable(() -> CommentsRepository.voteOnComment(thread.issueId, target, service)))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(counts -> {
                  dismissProgressDialog();
                  Comment votedComment = target.vote;
                  // Index 0 is likes, 1 is dislikes and 2 the user's current vote; for example
                  // {12, 3, 1} sets likeCount 12, hateCount 3 and currentVote 1.
                  votedComment.likeCount = counts[0];
                  votedComment.hateCount = counts[1];
                  votedComment.currentVote = counts[2];
                  onCommentUpdated(target);
                }, e -> {
                  e.printStackTrace();
                  dismissProgressDialog();
                }
            ));
        return true;
      case 100002: // confirm and delete a comment
        CommentThreadAdapter.CommentTarget deletedcomment = (CommentThreadAdapter.CommentTarget) msg.obj;
        // Nothing is deleted until Yes is pressed; No only closes the dialog.
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getContext(), StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        confirmBuilder.setTitle(StringResourceIds.confirmation);
        confirmBuilder.setMessage(StringResourceIds.dialogs_dlg_confirm_delete_comment);
        confirmBuilder.setNegativeButton(StringResourceIds.btn_no, (dialog, which) -> {
          dialog.dismiss();
        });
        confirmBuilder.setPositiveButton(StringResourceIds.btn_yes, (dialog, which) -> {
          dialog.dismiss();
          showProgressDialog();
          String threadId = thread.issueId;
          String articleId = thread.articleId;
          Comment comment = deletedcomment.vote;
          Single<JsonElement> request;
          // Online, the service returns JSON; otherwise the repository delete runs as a
          // Completable that becomes a Single emitting okResponse on completion, so both paths
          // reach the same ok check.
          if (AppUtils.isNetworkConnected()) {
            request = ArticleCommentService.deleteComment(service, threadId, articleId, comment.postId);
          } else {
            io.reactivex.Completable deletion = io.reactivex.Completable.fromAction(() -> CommentsRepository.deleteComment(comment, service, threadId, articleId));
            Callable<JsonElement> completionValue = CommentsRepository::okResponse;
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(completionValue, "completionValueSupplier is null");
            request = new CompletableToSingle<>(deletion, completionValue, null);
          }
          disposables.add(request
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(response -> {
                    dismissProgressDialog();
                    // Local state changes only for a JSON object whose ok field is true; otherwise
                    // the dialog just closes.
                    if (response != null
                        && response.getAsJsonObject()
                        .get("ok")
                        .getAsBoolean()) {
                      ArticleComments comments = thread;
                      Comment removed = deletedcomment.vote;
                      // Removes the post from both the flat list and the id map, then mirrors the
                      // new count onto the article, for example postsCount 5 becomes 4.
                      comments.flatPosts.remove(removed);
                      comments.postsById.remove(removed.postId);
                      comments.postsCount--;
                      article.commentCount = thread.postsCount;
                      onCommentDeleted(deletedcomment);
                    }
                  }, e -> {
                    e.printStackTrace();
                    dismissProgressDialog();
                  }
              ));
        });
        confirmBuilder.show();
        return true;
      // Lets child panes show or hide the shared progress dialog through the handler.
      case 200004:
        showProgressDialog();
        return true;
      case 200005:
        dismissProgressDialog();
        return true;
      case 500001: // show an error dialog
        // msg.obj must be an Exception; its message becomes the dialog body.
        Exception error = (Exception) msg.obj;
        String title = getContext().getString(StringResourceIds.error_dialog_title);
        PressApp.instance.getDialogHelper().createMessageDialog(getContext(),
            title,
            error.getMessage()).show();
        break;
      case 100005: // share a link to a comment
        Comment sharedComment = (Comment) msg.obj;
        showProgressDialog();
        // Sharing takes two requests: the access check, then the direct link; the link is shared
        // and the share tracked only after both succeed.
        disposables.add(ArticleCommentService.checkEmailSharingAccess(service,
            thread.articleId, sharedComment.commentKey, sharedComment.userAccountNumber)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(response -> {
              // The progress dialog closes after the first step, so none is shown while the link
              // loads.
              dismissProgressDialog();
              disposables.add(ArticleCommentService.getDirectLink(service,
                  thread.articleId, sharedComment.commentKey)
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(link -> {
                    ArticleUtils.shareText(ScreenNavigator.getActivityFromContext(getContext()), "", link);
                    PressApp.instance.analytics.onContentShared(Tracker.ShareContent.Comment, article.getArticleId());
                  }, (err) -> {
                    Toast.makeText(PressApp.instance.appContext.getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();
                  }));
            }, err -> {
              dismissProgressDialog();
              String message = err.getMessage();
              // This one server message is replaced by a localized string; any other is shown as
              // received.
              if ("BookmarkLimitPerIssueExceeded".equals(message)) {
                message = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_bookmark_limit_per_issue_exceeded);
              }
              Toast.makeText(PressApp.instance.appContext.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }));
        return true;
      default:
        break;
    }
    return false;
  }

  /**
   * Resolves through the application context's resources, not the view's own context.
   */
  public final String getString(int resId) {
    return PressApp.instance.appContext.getResources().getString(resId);
  }

  /**
   * Returns true only when a confirmation dialog was shown, and then the action runs only on Yes;
   * false means no unsaved changes, so the caller runs the action itself. Only the add-comment
   * pane is checked.
   */
  public boolean confirmDiscardChanges(Runnable action) {
    if (viewSwitcher.getCurrentView() instanceof AddCommentView) {
      AddCommentView addComment = (AddCommentView) viewSwitcher.getCurrentView();
      boolean hasChanges = false;
      // When editing, changes are measured against the stored original: text, opinion and
      // attachments.
      if (addComment.editing) {
        hasChanges |= !(addComment.threadData == null ? "" : addComment.threadData.text).equals(addComment.commentText.getText().toString());
        boolean opinionChanged;
        if (addComment.threadData == null) {
          opinionChanged = addComment.opinion != null;
        } else {
          boolean opinion = addComment.opinion != null;
          boolean originalOpinion = addComment.threadData.opinion != null;

          // The opinion counts as changed when exactly one side is set, or both are set with
          // different ids.
          opinionChanged = (opinion && !originalOpinion) || (originalOpinion && !opinion) || (opinion && addComment.threadData.opinion.id != addComment.opinion.id);
        }
        hasChanges |= opinionChanged;
        boolean attachmentsChanges = false;
        if (addComment.threadData != null) {
          // Any attachment missing from the originals counts as a change, and so does a count
          // difference; with originals {a, b} and current {a}, each current file is found, but 1
          // differs from 2.
          for (Artifact a : addComment.attachments) {
            boolean contains = false;
            if (addComment.threadData.artifacts != null) {
              for (Artifact oa : addComment.threadData.artifacts) {
                if (oa.fileId.equals(a.fileId)) {
                  contains = true;
                  break;
                }
              }
            }
            if (!contains) {
              attachmentsChanges = true;
              break;
            }
          }
          attachmentsChanges |= addComment.attachments.size() != (addComment.threadData.artifacts == null ? 0 : addComment.threadData.artifacts.size());
          hasChanges |= attachmentsChanges;
        } else {
          hasChanges |= !addComment.attachments.isEmpty();
        }
      } else {
        // For a new comment, any text, a chosen opinion or any attachment counts as a change.
        hasChanges = !addComment.commentText.getText().toString().isEmpty();
        hasChanges |= addComment.opinion != null;
        hasChanges |= !addComment.attachments.isEmpty();
      }
      if (hasChanges) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(StringResourceIds.confirmation);
        builder.setMessage(StringResourceIds.dialogs_dlg_discard_changes)
            .setNegativeButton(StringResourceIds.btn_no, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .setPositiveButton(StringResourceIds.btn_yes, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                action.run();
              }
            }).show();
        return true;

      }
    }
    return false;
  }

  /**
   * Posted to the handler; a dialog already showing is reused, and cancelling it clears the field
   * so the next call builds a new one.
   */
  public void showProgressDialog() {
    handler.post(new Runnable() {
      public void run() {

        if (progressDialog != null && progressDialog.isShowing()) {
          return;
        }
        progressDialog = PressApp.instance.getDialogHelper().createProgressDialog(getContext(),
            "", PressApp.instance.appContext
                .getResources().getString(StringResourceIds.dlg_processing),
            true,
            true,
            null);

        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            progressDialog = null;
          }
        });
      }
    });
  }

  /**
   * Posted to the same handler as showProgressDialog, so it runs after any show that was queued
   * earlier.
   */
  public void dismissProgressDialog() {
    handler.post(() -> {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
    });
  }

  public boolean isAddCommentShown() {
    return viewSwitcher.getCurrentView() instanceof AddCommentView;
  }

  public boolean isAddOpinionShown() {
    return viewSwitcher.getCurrentView() instanceof AddOpinionView;
  }

  /**
   * Stores the arguments for later reloads, rebinds the child handlers, then loads; on success it
   * replaces the thread, builds a new adapter on the shared handler and renders. A failure only
   * hides the progress view and shows a toast.
   */
  public void loadThread(Service service, Article article, String commentId) {
    this.service = service;
    this.article = article;
    this.commentId = commentId;

    attachHandler();

    disposables.add(repository.loadCommentsThread(service, article)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(thread -> {
          progressView.setVisibility(GONE);
          this.thread = thread;
          adapter = new CommentThreadAdapter(this.thread, handler, this.service);
          renderThread();
        }, err -> {
          progressView.setVisibility(GONE);
          Toast.makeText(getContext(), err.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }));

  }
}
