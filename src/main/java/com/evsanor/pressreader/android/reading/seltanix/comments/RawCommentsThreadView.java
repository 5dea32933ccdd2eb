/*
 * Shows an article's comment thread as a short inline list inside the article details view, with
 * an avatar header, a write-comment button and a link to the full thread. The inherited thread,
 * adapter, handler, viewSwitcher and postButton come from the base class. loadComments builds
 * holders from the adapter on a computation thread and appends them to commentsList on the main
 * thread. The delete and post callbacks call it again, and the update callback patches one row.
 * Every action goes through mListener cast to CommentComposerOpener, so the listener passed in
 * must be one or those paths throw ClassCastException.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.view.AvatarView;

import app.core.ColorRes;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.profile.UserProfile;
import app.article.util.ArticleUtils;
import app.opinion.Opinion;
import app.articles.details.CommentComposerOpener;
import app.library.model.Comment;
import app.collections.adapter.CommentThreadAdapter;
import app.collections.adapter.CommentThreadAdapter.BaseCommentHolder;
import app.collections.adapter.CommentThreadAdapter.CommentHolder;
import app.collections.adapter.CommentThreadAdapter.SpacerHolder;
import app.search.data.SearchQuery;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RawCommentsThreadView extends BaseCommentsThreadView {

    public AvatarView avatarView;
    public LinearLayout commentsList;

    public TextView titleView2;
    public View arrowView;
    /**
     * Must be a CommentComposerOpener; every click and message handler casts it to reach
     * showAddComment and detailsView.
     */
    public CommentsListener mListener;
    public final Service mService;
    /**
     * Holds the pending comment-list loads; cleared in onDetachedFromWindow so a load still
     * running stops emitting and adds no rows to a detached view.
     */
    public CompositeDisposable discs = new CompositeDisposable();
    /**
     * Runs after the discard check on back. It steps back within the view switcher if a later
     * child is shown; otherwise it closes through the details view listener and refreshes the
     * details view.
     */
    public Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousView();
            } else {
                CommentComposerOpener cmp = (CommentComposerOpener) mListener;
                cmp.detailsView.listener.onClose();
                cmp.detailsView.refresh();
            }
        }
    };

    /**
     * Declares no methods; callers pass a CommentComposerOpener, which the code casts to.
     */
    public interface CommentsListener {
    }

    public RawCommentsThreadView(final Context context, AttributeSet attrs, CommentsListener listener, Service service) {
        super(context, attrs);
        mListener = listener;

        this.titleView2 = (TextView) findViewById(ResourceIds2.raw_comments_title);
        this.commentsList = (LinearLayout) findViewById(ResourceIds2.comments_list);
        this.arrowView = findViewById(ResourceIds2.comments_arrow);

        avatarView = (AvatarView) findViewById(ResourceIds2.avatar);

        mService = service;
        // A null service leaves the avatar unset; otherwise the preferred name is used, falling
        // back to the legacy name when it is null or empty.
        if (service != null) {
            String name = TextUtils.isEmpty(mService.preferredName)
                    ? mService.legacyName
                    : mService.preferredName;
            avatarView.setAvatar(name, mService.planName);
        }

        findViewById(ResourceIds2.write_comment).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Readers without full access get the details view closed instead of the
                        // composer; here the composer opens with a null comment and mode 0, unlike
                        // the 100003 and 100004 message paths, which pass a comment and their
                        // code.
                        if (ArticleUtils.hasFullAccess(mService)) {
                            ((CommentComposerOpener) mListener).showAddComment(null, 0);
                        } else {
                            ((CommentComposerOpener) mListener).detailsView.close();
                        }
                    }
                });
    }

    /**
     * Rebuilds the list from scratch, so reloads after a delete or a post do not append
     * duplicates. Title and arrow visibility follow thread.postsCount, but the rows are built
     * from thread.getFlatCount().
     */
    public final void loadComments() {
        int commentsCount = thread.postsCount;
        int g = commentsCount > 0 ? View.VISIBLE : View.GONE;
        this.titleView2.setVisibility(g);
        this.arrowView.setVisibility(g);

        this.titleView2.setText(getResources().getString(StringResourceIds.article_comments, commentsCount));
        // Must run before subscribing, because rows arrive later on the main thread and are only
        // appended.
        this.commentsList.removeAllViews();
        this.discs.add(Observable.create(new ObservableOnSubscribe<Pair<Integer, CommentThreadAdapter.BaseCommentHolder>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Integer, CommentThreadAdapter.BaseCommentHolder>> oe) throws Exception {
                int commentsCount = thread.getFlatCount();
                // Caps the inline list at ten rows; e.g. 25 flat posts emit rows 0 to 9, a more
                // row keyed 10 and an 80dp spacer keyed 11, while 4 posts emit rows 0 to 3 and a
                // 110dp spacer keyed 10.
                int showCommentsCount = commentsCount > 10 ? 10 : thread.getFlatCount();

                // With no posts a single holder of adapter view type 3 is emitted at position 0,
                // and no spacer follows.
                if (showCommentsCount == 0) {
                    oe.onNext(Pair.create(0, (BaseCommentHolder) adapter.onCreateViewHolder(commentsList, 3)));
                } else {

                    for (int i = 0; i < showCommentsCount; i++) {
                        oe.onNext(Pair.create(i, createFirstHolder(RawCommentsThreadView.this)));

                        // Ends the loop once discs is cleared, e.g. after detach; the check
                        // follows onNext, so the loop stops after the holder just emitted.
                        if (oe.isDisposed()) {
                            break;
                        }
                    }

                    View spaceView = new View(getContext());
                    if (thread.getFlatCount() > 10) {
                        // The more row's button opens the full comments screen for the details
                        // view's article through its listener.
                        BaseCommentHolder morePrts = createMoreHolder(RawCommentsThreadView.this);

                        morePrts.itemView.findViewById(ResourceIds2.show_more_comments)
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((CommentComposerOpener) mListener).detailsView.listener.onCommentsClicked(
                                                ((CommentComposerOpener) mListener).detailsView.article);
                                    }
                                });
                        oe.onNext(Pair.create(10, morePrts));

                        // The spacer is shorter when the more row is present; both heights are
                        // scaled to screen density.
                        spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ArticleUtils.scaleToDensity(80)));

                    } else {
                        spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ArticleUtils.scaleToDensity(110)));
                    }

                    oe.onNext(Pair.create(thread.getFlatCount() > 10 ? 11 : 10, new SpacerHolder(spaceView)));
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Integer, CommentThreadAdapter.BaseCommentHolder>>() {
                    @Override
                    public void accept(Pair<Integer, CommentThreadAdapter.BaseCommentHolder> pair) throws Exception {
                        // Binding happens on the main thread just before the row is added, so rows
                        // appear in emission order.
                        bindComment(RawCommentsThreadView.this, pair.first, pair.second);
                        RawCommentsThreadView.this.commentsList.addView(pair.second.itemView);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed; rows already added stay and nothing is retried.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public int getContentView() {
        return LayoutRes.article_comments_layout_raw;
    }

    @Override
    public void renderThread() {
        ((LinearLayout) this.findViewById(ResourceIds2.comments_view)).setVisibility(View.VISIBLE);
        loadComments();
    }

    @Override
    public void attachHandler() {
    }

    @Override
    public void onCommentDeleted(CommentThreadAdapter.CommentTarget target) {
        loadComments();
        ((CommentComposerOpener) mListener).detailsView.refresh();
    }

    @Override
    public void onCommentUpdated(CommentThreadAdapter.CommentTarget target) {
        // Adapter positions run one ahead of the flat post index here; e.g. target.position 3
        // rebuilds the row at index 2.
        int index = target.position - 1;

        // A fresh holder of view type 0 replaces the old row instead of rebinding it, with the
        // same grey background that bindComment applies.
        CommentHolder hd = (CommentHolder) adapter.onCreateViewHolder(commentsList, 0);

        Comment comment = thread.getFlatPost(index);
        if (comment != null) {
            comment.backgroundColor = ColorRes.grey_2;
            hd.bind(index , comment, handler, mService);
        }

        // The replacement keeps the row's place in commentsList, so index must name an existing
        // row.
        this.commentsList.removeViewAt(index);
        this.commentsList.addView(hd.itemView, index);
    }

    @Override
    public boolean handleThreadMessage(Message msg) {
        // Returns true only when the base class handled the message; every case below still
        // returns false.
        if (super.handleThreadMessage(msg)) {
            return true;
        }

        switch (msg.what) {
            // Codes 100003 and 100004 both open the composer with the message's comment, passing
            // the code on as the composer mode.
            case 100003:
                ((CommentComposerOpener) mListener).showAddComment((Comment) msg.obj, 100003);
                break;
            case 100004:
                ((CommentComposerOpener) mListener).showAddComment((Comment) msg.obj, 100004);
                break;
            // After a post, the inline list is reloaded, the article's comment count is synced to
            // thread.postsCount, and the details view is closed and refreshed.
            case 200001:
                ((LinearLayout) this.findViewById(ResourceIds2.comments_view)).setVisibility(View.VISIBLE);
                loadComments();
                article.commentCount = thread.postsCount;
                CommentComposerOpener opener = (CommentComposerOpener) mListener;
                opener.detailsView.listener.onClose();
                opener.detailsView.refresh();
                break;
            case 200002:
                // Codes 200002 and 200003 enable and disable the inherited post button.
                postButton.setEnabled(true);
                break;
            case 200003:
                postButton.setEnabled(false);
                break;
            case 200006:
                // open the comment author's profile
                UserProfile author = ((Comment) msg.obj).author;
                // A comment without an author searches for an empty nickname.
                String name = author != null ? author.nickname : "";
                ((CommentComposerOpener) mListener).detailsView.listener.onSearch(SearchQuery.forProfile(name));
                break;
            case 200007:
                Opinion op = (Opinion) msg.obj;
                ((CommentComposerOpener) mListener).detailsView.listener.onOpinionSelected(op);
                break;
            case 200008:
                showNextView();
                break;
            default:
                break;
        }

        return false;
    }

    public static BaseCommentHolder createFirstHolder(RawCommentsThreadView instance) {
        // View type 0 is the plain comment row; onCommentUpdated creates the same type.
        return (CommentHolder) instance.adapter.onCreateViewHolder(instance.commentsList, 0);
    }

    public static BaseCommentHolder createMoreHolder(RawCommentsThreadView instance) {
        // View type 2 is the row holding the show_more_comments button.
        return (BaseCommentHolder) instance.adapter.onCreateViewHolder(instance.commentsList, 2);
    }

    public static void bindComment(RawCommentsThreadView instance, int position, BaseCommentHolder holder) {
        // The emission position doubles as the flat post index. The holder is bound only when a
        // comment comes back, and that comment's background is set to grey_2 first.
        Comment comment = instance.thread.getFlatPost(position);
        if (comment != null) {
            comment.backgroundColor = ColorRes.grey_2;
            holder.bind(position , comment, instance.handler, instance.mService);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposes pending loads before the view leaves the window, so no row is added afterwards.
        this.discs.clear();

        // Cancels any Glide image request on the avatar.
        PRAppGlideModule.clear(this.getContext(), this.avatarView);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onBackPressed() {
        // When the discard prompt takes over, backAction runs later and back counts as handled.
        // Otherwise the view switcher steps back, and false lets the caller handle back when the
        // first child is showing.
        if (confirmDiscardChanges(backAction)) {
            return true;
        }

        if (this.viewSwitcher.getDisplayedChild() > 0) {
            showPreviousView();
            return true;
        }

        return false;
    }
}
