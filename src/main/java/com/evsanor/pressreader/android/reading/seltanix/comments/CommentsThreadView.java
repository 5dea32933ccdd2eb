/*
 * Lays out the concrete comments screen: a vertical list of posts, a toolbar title, a post button
 * whose action depends on the pane shown, and a back button. Going back always passes through the
 * discard check in the base class, and leaving the list calls the listener's dismiss. After
 * loading, it opens the add-comment pane for an empty thread or scrolls to a given post, and it
 * handles the message codes the base leaves unhandled, passing article, profile and opinion
 * changes out to the listener.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.collections.adapter.CommentThreadAdapter;
import i.a.a.a.d.a.commentsui.CommentsErrorConsumer;
import i.a.a.a.d.a.commentsui.CommentsLoadedConsumer;
import app.library.model.ArticleComments;
import app.library.model.Comment;
import app.opinion.Opinion;
import app.notify.ServiceRegistry;
import app.issue.page.Article;
import app.article.util.ArticleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommentsThreadView extends BaseCommentsThreadView {

  /**
   * Callbacks to the host; the view calls them without null checks, so a listener must be set
   * while it is attached.
   */
  public interface CommentsThreadListener {
    void dismiss();

    void onLoginRequired();

    void onArticleChanged(Article article);

    void onLinkSelected(String profileId);

    void onOpinionChanged(Opinion opinion);
  }

  /**
   * Steps back one pane, or dismisses the screen through the listener when the list is already
   * shown.
   */
  public Runnable backAction = new Runnable() {
    @Override
    public void run() {
      if (viewSwitcher.getDisplayedChild() > 0) {
        showPreviousView();
        // After stepping back, the keyboard is hidden only if the list is now shown.
        if (isListShowing(CommentsThreadView.this)) {
          InputMethodManager keyboard = (InputMethodManager) PressApp.instance.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
          keyboard.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
        }
      } else {
        listener.dismiss();
      }
    }
  };
  public CommentsThreadListener listener;

  public final RecyclerViewEx recyclerView;
  public View backButton;

  public CommentsThreadView(Context context, AttributeSet attrs) {
    super(context, attrs);

    findViewById(ResourceIds2.content);

    recyclerView = (RecyclerViewEx) findViewById(ResourceIds2.scroll_container);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    titleView = (TextView) findViewById(ResourceIds2.toolbar_title);
    addCommentView = (AddCommentView) findViewById(ResourceIds2.add_comment_view);
    addOpinionView = (AddOpinionView) findViewById(ResourceIds2.add_opinion_view);

    postButton = (TextView) findViewById(ResourceIds2.add_comment);

    // The post button submits the comment or opinion in the open pane; on the list it starts a new
    // comment.
    postButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isAddCommentShown()) {
          addCommentView.postComment();
        } else if (isAddOpinionShown()) {
          addOpinionView.postOpinion(thread.articleId);
        } else {
          startNewComment(CommentsThreadView.this);
        }
      }
    });

    backButton = findViewById(ResourceIds2.dialog_back);

    // When a discard dialog appears, backAction runs only if the user confirms.
    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (confirmDiscardChanges(backAction)) {
          return;
        }
        backAction.run();
      }
    });

    // Runs last because titleView and postButton are assigned just above; no thread is loaded yet,
    // so only the button is set.
    updateHeader();

  }

  public static void startNewComment(CommentsThreadView thiz) {
    thiz.startNewCommentIfLoggedIn();
  }

  /**
   * Returns true when the press is consumed. From pane 1 with a thread of 0 posts, it steps back
   * to the list and returns false; on the list it returns false at once.
   */
  @Override
  public boolean onBackPressed() {
    if (confirmDiscardChanges(backAction)) {
      return true;
    }
    if (viewSwitcher.getDisplayedChild() > 0) {
      showPreviousView();
      return viewSwitcher.getDisplayedChild() != 0 || !(thread == null || thread.postsCount == 0);
    }
    return false;
  }

  public void onThreadLoadFailed(Throwable throwable) throws Exception {
    progressView.setVisibility(GONE);
    Toast.makeText(getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
  }

  /**
   * An empty thread opens the add-comment pane straight away and hides the back button until
   * message 200001 shows it again.
   */
  @Override
  public void renderThread() {
    addCommentView.setCommentsThread(thread);
    if(thread.getFlatCount() == 0){
      startNewCommentIfLoggedIn();
      backButton.setVisibility(View.GONE);
    }
    updateHeader();
    recyclerView.setVisibility(View.VISIBLE);
    recyclerView.setAdapter(adapter);

    int foundPosition = -1;
    String tempCommendId = this.commentId;
    if (tempCommendId != null) {
      for (int i = 0; i < thread.flatPosts.size(); i++) {
        if (tempCommendId.equals(thread.flatPosts.get(i).postId)) {
          foundPosition = i;
          break;
        }
      }
    }
    // Scrolls to the matched index plus one: a match at index 3 scrolls to 4, and no match (or no
    // commentId) gives -1 + 1 = 0.
    recyclerView.scrollToPosition(foundPosition + 1);
  }

  @Override
  public int getContentView() {
    return LayoutRes.article_comments_layout;
  }

  /**
   * Without full access, only the listener is told to request login and the pane is not changed.
   */
  public final void startNewCommentIfLoggedIn() {
    if(!ArticleUtils.hasFullAccess(service)) {
      listener.onLoginRequired();
      return;
    }
    // Clears the add-comment pane for a fresh comment, then flips to it.
    addCommentView.resetThread(null);
    showNextView();
  }

  @Override
  public void onDetachedFromWindow() {
    // The listener is dropped before the base class unhooks the adapter and clears subscriptions.
    listener = null;
    super.onDetachedFromWindow();
  }

  public void setListener(CommentsThreadListener listener) {
    this.listener = listener;
  }

  /**
   * Renders the given thread without fetching it, then opens the add-comment pane set up for the
   * given comment.
   */
  public void showThread(Comment comment, ArticleComments comments) throws Exception {
    progressView.setVisibility(GONE);
    thread = comments;
    adapter = new CommentThreadAdapter(this.thread, this.handler, service);
    renderThread();
    addCommentView.resetThread(comment);
    showNextView();
  }

  @Override
  public void attachHandler(){
    addCommentView.handler = handler;
    addOpinionView.handler = handler;
  }

  public static boolean isListShowing(CommentsThreadView thiz) {
    return thiz.viewSwitcher.getDisplayedChild() == 0;
  }

  @Override
  public void onCommentDeleted(CommentThreadAdapter.CommentTarget target) {
    recyclerView.getAdapter().notifyDataSetChanged();
    listener.onArticleChanged(article);
    updateHeader();
  }

  @Override
  public void onCommentUpdated(CommentThreadAdapter.CommentTarget target) {
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    int position = target.position;
    if (adapter != null) {
      // Positions below zero, and any not less than adapter.getItemCount(), are skipped.
      if (position >= 0 && adapter.getItemCount() > position) {
        adapter.notifyItemRangeChanged(position, 1, null);
      }
    }
  }

  @Override
  public boolean handleThreadMessage(Message msg) {
    // Codes the base handles return here; this switch runs only when the base returns false, and
    // this method itself always returns false.
    if(super.handleThreadMessage(msg)) {
        return true;
    }

    switch (msg.what) {
      case 200008:
        showNextView();
        break;
      case 100004:
        Comment editedComment = (Comment) msg.obj;
        addCommentView.showThread(editedComment);
        showNextView();
        break;
      case 100003:
        Comment touchedComment = (Comment) msg.obj;
        addCommentView.resetThread(touchedComment);
        showNextView();
        break;
      case 100000: // send a vote for the article
        // msg.arg1 is the vote position; the default service is read again after prepareServices,
        // and results go to consumers built with this view.
        int position = msg.arg1;
        showProgressDialog();
        PressApp.instance.prepareServices();
        ArticleUtils.sendVote(ServiceRegistry.getDefaultService(), thread.articleId, position)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new CommentsLoadedConsumer(this),  new CommentsErrorConsumer(this));
        break;
      case 200001: // back to the refreshed list
        // Restores the back button hidden for an empty thread, returns to the list and copies the
        // current post count onto the article.
        backButton.setVisibility(View.VISIBLE);
        showPreviousView();
        recyclerView.getAdapter().notifyDataSetChanged();
        article.commentCount = thread.postsCount;
        listener.onArticleChanged(article);
        break;
      case 200002:
        postButton.setEnabled(true);
        break;
      case 200006:
        // Posts without an author report an empty profile id.
        listener.onLinkSelected((((Comment)msg.obj).author != null) ? ((Comment)msg.obj).author.profileId : "");
        break;
      case 200007:
        listener.onOpinionChanged((Opinion) msg.obj);
        break;
      case 200003:
        postButton.setEnabled(false);
        break;
      default:
        break;
    }
    return false;
  }
}
