/*
 * Provides the panel where a reader writes a new comment or edits an existing one on an article
 * thread, with image, video and opinion attachments. The constructor inflates the layout, takes
 * the comments repository and account state from the app component, and wires the buttons. The
 * view reports to its host only through the host-supplied handler, sending empty messages with
 * fixed codes around network work, on text changes, and on success or failure. The host must set
 * handler and commentsThread before the buttons or postComment are used. showThread loads a
 * comment for editing and resetThread returns to new-comment mode; postComment then sends the text
 * and merges the reply into the shared thread object.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import i.a.a.a.d.a.collectionsave.CommentsRepository;
import i.a.a.a.d.a.commentsui.AddCommentProgressListener;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.feed.net.ArticleCommentService;
import app.library.model.ArticleComments;
import app.library.model.Artifact;
import app.library.model.Comment;
import app.opinion.Opinion;
import app.util.text.StringUtils;
import app.util2.AppUtils;
import app.video.provider.VideoInfoResolver;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class AddCommentView extends FrameLayout {
    /**
     * Thread the comment goes to; postComment merges server results into this same object, and the
     * video and image uploads read its service.
     */
    public ArticleComments commentsThread;
    /**
     * True after showThread and false after resetThread; postComment uses it to choose
     * "EditComment" over "PostComment".
     */
    public boolean editing;
    /**
     * Comment passed to showThread or resetThread, sent as the comment argument of every post
     * request.
     */
    public Comment threadData;
    /**
     * Artifacts sent with the comment; each has a matching row in attachmentList, and tapping a
     * preview removes both the row and the artifact.
     */
    public ArrayList<Artifact> attachments = new ArrayList<>();
    /**
     * Selected opinion, or null when none is chosen; the remove button and resetThread set it back
     * to null.
     */
    public Opinion opinion;
    public CommentsRepository commentService;
    public AccountState config;
    /**
     * Holds the subscriptions for video, post and image requests made by this view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public TextView opinionText;
    public TextView countText;
    public View opinionHolder;
    public LinearLayout attachmentList;
    public ProgressBar uploadProgress;
    public TextView commentText;
    /**
     * Host-supplied receiver for status codes; only the text watcher checks it for null, so every
     * other path needs it set first.
     */
    public Handler handler;

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppComponentImpl appComponent = (AppComponentImpl) PressApp.instance.appComponent;
        commentService = appComponent.commentsRepositoryProvider.get();
        config = appComponent.accountStateProvider.get();
        LayoutInflater.from(context).inflate(LayoutRes.article_comments_add_view, this);
        View addPhoto = findViewById(ResourceIds2.comment_add_photo);
        View addVideo = findViewById(ResourceIds2.comment_add_video);
        View addOpinion = findViewById(ResourceIds2.comment_add_opinion);
        attachmentList = (LinearLayout) findViewById(ResourceIds2.attachment_list);
        opinionText = (TextView) findViewById(ResourceIds2.opinion_text);
        countText = (TextView) findViewById(ResourceIds2.count);
        opinionHolder = findViewById(ResourceIds2.opinion_holder);
        commentText = (TextView) findViewById(ResourceIds2.comment_text);
        uploadProgress = (ProgressBar) findViewById(ResourceIds2.upload_progress);
        uploadProgress.setMax(100);

        // The opinion button appears only when the account settings enable opinions.
        addOpinion.setVisibility(config.settings.opinionsEnabled ? View.VISIBLE : View.GONE);
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(handler != null) {
                    // Reports 200002 when the box holds any text and 200003 once it is empty
                    // again; nothing is sent while no handler is set.
                    handler.sendEmptyMessage(s.length() > 0 ? 200002 : 200003);
                }
            }
        });
        // The picked image returns to the hosting activity's onActivityResult under request code
        // 30001, not to this view; attachImage is the entry point that takes the resulting Uri.
        addPhoto.setOnClickListener(v -> {
            if (!checkInternetConnection()) {
                return;
            }

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            intent.putExtra("return-data", true);

            try {
                Activity activity = ScreenNavigator.getActivityFromContext(getContext());
                activity.startActivityForResult(intent, 30001);
            } catch (ActivityNotFoundException | NullPointerException e) {
                Toast.makeText(getContext(), StringResourceIds.complete_action_faild, Toast.LENGTH_SHORT).show();
            }
        });
        addVideo.setOnClickListener(v -> {
            if (!checkInternetConnection()) {
                return;
            }

            // The dialog supplies the URL; 200004 is sent before the request, and 200005 on both
            // success and error, so a waiting state started by the first code always gets the
            // second.
            ArticleUtils.showAddVideoDialog(getContext(), url -> {
                handler.sendEmptyMessage(200004);
                disposables.add(ArticleCommentService.addVideoComment(commentsThread.service, url)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(jsonElement -> {
                    handler.sendEmptyMessage(200005);
                    // The artifact is built from the server's JSON reply, but the thumbnail below
                    // comes from video info resolved from the entered URL.
                    Artifact videoAttachment = new Artifact(jsonElement.getAsJsonObject());
                    attachments.add(videoAttachment);
                    attachmentList.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);
                    ImageView previewView = createAttachmentPreview(videoAttachment, attachmentList);
                    addAttachmentView(previewView);
                    Glide.with(previewView.getContext()).load(VideoInfoResolver.getVideoInfo(url).thumbnailUrl).into(previewView);
                }, error -> {
                    error.printStackTrace();
                    handler.sendEmptyMessage(200005);
                }));
            });
        });
        addOpinion.setOnClickListener(v -> {
            if (!checkInternetConnection()) {
                return;
            }

            // This view only emits 200008 here; setOpinion is the method that fills the opinion
            // holder.
            handler.sendEmptyMessage(200008);
        });
        findViewById(ResourceIds2.bottom_panel).setOnClickListener(v -> {
            //Consume touches
        });
        opinionHolder.setOnClickListener(v -> {
            //Consume touches
        });
        findViewById(ResourceIds2.remove_opinion).setOnClickListener(v -> {
            // Only the selection and the holder's visibility change; the count and text views keep
            // their old values until the next setOpinion.
            opinion = null;
            opinionHolder.setVisibility(View.GONE);
        });
    }

    /**
     * Must be called before posting: postComment returns early while this is null, and the video
     * and image uploads read its service.
     */
    public void setCommentsThread(ArticleComments commentsThread) {
        this.commentsThread = commentsThread;
    }
    /**
     * o must not be null, because its count and text are read at once.
     */
    public void setOpinion(Opinion o) {
        opinion = o;
        opinionHolder.setVisibility(View.VISIBLE);
        countText.setText(String.valueOf(o.count));
        opinionText.setText(o.text);
    }
    /**
     * Hides the keyboard even when no thread is set. The fields are copied into locals so the
     * request uses the values from the time of the call. currentAttachments still refers to the
     * same list, not a copy. Codes sent: 200004 at the start and 200005 on either outcome. Success
     * is followed by 200001, and an error by 500001 with the Throwable in obj.
     */
    public void postComment() {
        ((InputMethodManager) PressApp.instance.appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(commentText.getWindowToken(), 0);
        if (commentsThread == null) {
            return;
        }

        handler.sendEmptyMessage(200004);
        boolean isEdit = editing;
        Comment comment = threadData;
        ArticleComments thread = commentsThread;
        String text = commentText.getText().toString();
        Opinion selectedOpinion = opinion;
        ArrayList<Artifact> currentAttachments = attachments;
        String action = isEdit ? "EditComment" : "PostComment";
        Single<ArticleComments> request;
        // The path is chosen by the network state at the moment of posting.
        if (AppUtils.isNetworkConnected()) {
            request = ArticleCommentService.postCommentWithFiles(thread.service, action, thread.issueId, comment,
                    thread.articleId, thread.articleTitle, text, selectedOpinion, currentAttachments);
        } else {
            // Without a connection the repository builds the result in two steps
            request = Single.fromCallable(() -> CommentsRepository.postComment(isEdit, comment, action, thread, text,
                    selectedOpinion, currentAttachments))
                    .flatMap((Function<Long, SingleSource<ArticleComments>>) id -> CommentsRepository.createCommentSingle(isEdit, comment, text,
                            selectedOpinion, currentAttachments, thread, id));
        }
        disposables.add(
                request
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // 200005 is sent before the merge; 200001 follows only after the
                            // thread fields are updated, so the host reads the new data.
                            handler.sendEmptyMessage(200005);
                            // The result is merged into the existing thread object rather than
                            // replacing it, so holders of commentsThread see the update. Ids are
                            // filled only when blank; posts, counts and votes are always
                            // overwritten.
                            ArticleComments current = commentsThread;
                            current.service = result.service;
                            if (StringUtils.isEmpty(current.articleTitle)) {
                                current.articleTitle = result.articleTitle;
                            }
                            if (TextUtils.isEmpty(current.articleId)) {
                                current.articleId = result.articleId;
                            }
                            if (TextUtils.isEmpty(current.issueId)) {
                                current.issueId = result.issueId;
                            }
                            current.postsById = result.postsById;
                            current.postsCount = result.postsCount;
                            current.flatPosts = result.flatPosts;
                            current.likeVotes = result.likeVotes;
                            current.hateVotes = result.hateVotes;
                            current.currentVote = result.currentVote;
                            handler.sendEmptyMessage(200001);
                        }, error -> {
                            error.printStackTrace();
                            handler.sendEmptyMessage(200005);
                            // A fresh Message carries the error itself in obj, sent after 200005
                            // so the host can show it once waiting has ended.
                            Message msg = new Message();
                            msg.what = 500001;
                            msg.obj = error;
                            handler.sendMessage(msg);
                        }));
    }
    /**
     * Switches to edit mode for the given comment. The attachment list is replaced by the
     * comment's artifacts, with null treated as none, and every preview row is rebuilt. When the
     * comment has no opinion, an opinion already set stays as it is.
     */
    public void showThread(Comment comment) {
        threadData = comment;
        editing = true;
        attachments.clear();
        List<Artifact> artifacts = comment.artifacts;
        if (artifacts != null) {
            attachments.addAll(artifacts);
        }
        attachmentList.removeAllViews();
        attachmentList.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);
        for (Artifact attachment : attachments) {
            ImageView previewView = createAttachmentPreview(attachment, attachmentList);
            addAttachmentView(previewView);
            // The size segment of the preview URL is rewritten with width and height each capped
            // at Artifact.screenWidth. For example, with screenWidth 1080 and a 1600x900 artifact,
            // "w1600-h900" becomes "w1080-h900".
            Glide.with(previewView.getContext())
                    .load((attachment.previewUrl).replaceAll("w[0-9]+-h[0-9]+", String.format("w%s-h%s", attachment.width > Artifact.screenWidth ? Artifact.screenWidth : attachment.width, attachment.height > Artifact.screenWidth ? Artifact.screenWidth : attachment.height)))
                    .into(previewView);
        }
        if (comment.opinion != null) {
            setOpinion(comment.opinion);
        }
        // The stored text is parsed as HTML, so its markup shows as styled text in the box.
        commentText.setText(Html.fromHtml(comment.text));
    }
    /**
     * Returns to new-comment mode, keeping the given comment as threadData for the next post and
     * clearing text, attachments and opinion.
     */
    public void resetThread(Comment comment) {
        editing = false;
        threadData = comment;
        attachments.clear();
        attachmentList.removeAllViews();
        commentText.setText("");
        opinion = null;
        opinionHolder.setVisibility(View.GONE);
    }
    public void attachImage(Uri uri) {
        uploadProgress.setVisibility(View.VISIBLE);
        // openInputStream runs inside the callable on the io scheduler, so a stream that cannot be
        // opened reaches the error branch rather than throwing here. The progress listener
        // receives this view.
        disposables.add(Single.fromCallable(() -> ArticleCommentService.uploadCommentImage(commentsThread.service,
                getContext().getContentResolver().openInputStream(uri),
                new AddCommentProgressListener(this)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(commentBase -> {
            uploadProgress.setVisibility(View.GONE);
            // A null upload result hides the bar but adds no attachment.
            if (commentBase != null) {
                Artifact artifact = new Artifact(commentBase, uri);
                attachments.add(artifact);
                attachmentList.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);
                ImageView previewView = createAttachmentPreview(artifact, attachmentList);
                addAttachmentView(previewView);
                // The preview shows the local image from the Uri, not a server copy.
                previewView.setImageURI(uri);
            }
        }, error -> {
            error.printStackTrace();
            uploadProgress.setVisibility(View.GONE);
            Toast.makeText(getContext(), StringResourceIds.complete_action_faild, Toast.LENGTH_SHORT).show();
        }));
    }
    public final void addAttachmentView(ImageView previewView) {
        // Adds the preview's parent, the inflated row, because createAttachmentPreview returns the
        // inner ImageView rather than the row.
        attachmentList.addView((View) previewView.getParent());
    }
    public final boolean checkInternetConnection() {
        // When offline, shows a long toast and returns false, and each button handler stops early.
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(getContext(),
                    PressApp.instance.appContext.getString(StringResourceIds.error_problem_internet_connection),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
    public final ImageView createAttachmentPreview(Artifact artifact, ViewGroup parent) {
        // The row is inflated with attachToRoot false, using parent only for layout params, so
        // addAttachmentView adds it later. A tap on the preview removes that row and its artifact.
        View row = LayoutInflater.from(attachmentList.getContext())
                .inflate(LayoutRes.add_comment_attachment_preview,
                        parent, false);
        ImageView previewView = (ImageView) row.findViewById(ResourceIds2.preview);
        previewView.setOnClickListener(v -> {
            attachmentList.removeView(row);
            attachments.remove(artifact);
        });

        return previewView;
    }
}
