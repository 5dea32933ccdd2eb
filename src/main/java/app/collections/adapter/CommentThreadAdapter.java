/*
 * Feeds a RecyclerView with an article's comment thread. Position 0 is a header with the article
 * title and the thread's vote tallies, and each later position p shows the comment at flat index p
 * - 1 of the thread. CommentHolder renders one comment: author, post time, text cut down with a
 * "more" toggle, vote state, a background tinted by the vote balance, reply indentation, image and
 * video attachments and an optional moderation opinion. It also gives its vote, reply and menu
 * buttons listener objects built with the adapter's Handler. formatTime and bindVoteState are
 * static helpers used by both the header and the comment rows.
 */
package app.collections.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;

import app.article.util.ArticleUtils;
import app.core.ColorRes;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.issue.page.Article2;
import app.library.model.Artifact;
import app.library.model.ArticleComments;
import app.library.model.Comment;
import app.library.model.ImageRequest;
import app.library.model.VideoArtifact;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.PageViewHolder;
import app.util.StringUtils;
import i.a.a.a.d.gallery.GalleryPagerAdapter;
import app.links.LinkClickHandler;
import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;
import app.opinion.OpinionItemHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class CommentThreadAdapter extends BaseFlowAdapter {
    /**
     * Created once when the class loads, from the application context, so they follow the locale
     * and the 12/24-hour setting in force at that moment.
     */
    public static final java.text.DateFormat mediumDateFormat = DateFormat
            .getMediumDateFormat(PressApp.instance.appContext);

    public static final java.text.DateFormat timeFormat = DateFormat
            .getTimeFormat(PressApp.instance.appContext);

    public ArticleComments thread;
    public Service service;
    public Handler handler;

    public CommentThreadAdapter(ArticleComments thread, Handler handler, Service service) {
        this.thread = thread;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 is the header. Types 2 and 3 get SpacerHolder rows: an inflated show-more layout,
        // or a blank view 100 dp tall. Every other type, including 0, gets a CommentHolder.
        switch (viewType) {
            case 1: {
                holder = new HeaderHolder(inflater.inflate(app.core.LayoutRes.article_comments_header, parent, false));
                break;
            }
            case 2: {
                holder = new SpacerHolder(inflater.inflate(app.core.LayoutRes.article_comment_show_more, parent, false));
                break;
            }
            case 3: {
                View view = new View(parent.getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ArticleUtils.scaleToDensity(100)));
                holder = new SpacerHolder(view);
                break;
            }
            default: {
                holder = new CommentHolder(inflater.inflate(app.core.LayoutRes.article_comments_comment, parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public String toString() {
        // Gives e.g. " Adapter app.collections.adapter.CommentThreadAdapter CommentThreadAdapter
        // Count 12".
        String adapterName = StringUtils.newBuilder(" Adapter ").append(CommentThreadAdapter.class.getName()).append(" CommentThreadAdapter").toString();
        String count = " Count " + getItemCount();
        return adapterName + count;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header at position 0, so an empty thread still shows the header.
        return 1 + thread.getFlatCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) { // Header
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h.getItemViewType() == 1) {
            HeaderHolder holder = (HeaderHolder) h;
            holder.title.setText(thread.articleTitle);
            bindVoteState(thread.currentVote, thread.likeVotes, thread.hateVotes,
                    holder.voteUpImage,
                    holder.voteDownImage,
                    holder.voteUpCount,
                    holder.voteDownCount,
                    app.core.ColorRes.black);

            // Weights split the bar in proportion to the tallies: 30 likes and 10 hates give the
            // up bar three quarters and the down bar one quarter of the weighted space.
            LinearLayout.LayoutParams lpUp = (LinearLayout.LayoutParams) holder.voteBarUp.getLayoutParams();
            lpUp.weight = thread.likeVotes;
            holder.voteBarUp.setLayoutParams(lpUp);

            LinearLayout.LayoutParams lpDown = (LinearLayout.LayoutParams) holder.voteBarDown.getLayoutParams();
            lpDown.weight = thread.hateVotes;
            holder.voteBarDown.setLayoutParams(lpDown);

            ((ViewGroup) holder.voteUpImage.getParent()).setOnClickListener(new StepUpClickListener(holder));
            ((ViewGroup) holder.voteDownImage.getParent()).setOnClickListener(new StepDownClickListener(holder));
        } else {
            CommentHolder holder = (CommentHolder) h;
            // Shifts by one to skip the header: adapter position 1 binds flat comment 0.
            holder.bind(position - 1, thread.getFlatPost(position - 1), handler, service);
        }
    }

    /**
     * Looks up the header's title, tallies, vote icons and proportional vote bars once, for reuse
     * on each bind.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView voteUpCount;
        public TextView voteDownCount;
        public ImageView voteUpImage;
        public ImageView voteDownImage;
        public ImageView voteBarUp;
        public ImageView voteBarDown;

        public HeaderHolder(View v) {
            super(v);
            title = v.findViewById(app.core.ResourceIds2.article_title);

            voteUpCount = v.findViewById(app.core.ResourceIds2.vote_up_count);
            voteDownCount = v.findViewById(app.core.ResourceIds2.vote_down_count);

            voteUpImage = v.findViewById(app.core.ResourceIds2.vote_up_image);
            voteDownImage = v.findViewById(app.core.ResourceIds2.vote_down_image);

            voteBarUp = v.findViewById(app.core.ResourceIds2.vote_bar_up);
            voteBarDown = v.findViewById(app.core.ResourceIds2.vote_bar_down);
        }

        /** The adapter that holds this header, whose thread and handler the vote buttons use. */
        public CommentThreadAdapter adapter() {
            return CommentThreadAdapter.this;
        }
    }

    /**
     * Picks one of three forms from the time elapsed: at least 24 whole hours gives "• date time",
     * 1 to 23 hours gives the hours-ago string, and less than an hour gives minutes-ago. Hours are
     * truncated, so 90 minutes reads as 1 hour and 23h59m still reads as 23 hours.
     */
    public static String formatTime(long time) {
        long userTime = time;

        long duration = System.currentTimeMillis() - userTime;
        int hours = (int) (duration / (1000L * 60L * 60L));

        if (hours > 23) {
            // The no-break space keeps the date and the time on one line.
            return String.format("\u2022 %s\u00A0%s", mediumDateFormat.format(time), timeFormat.format(time));
        } else if (hours > 0) {
            return PressApp.instance.appContext.getResources().getString(StringResourceIds.hours_ago, hours);
        } else {
            // Reads the clock again instead of reusing duration. A timestamp in the future makes
            // the count zero or negative.
            int minutes = (int) ((System.currentTimeMillis() - userTime) / (1000L * 60L));
            return PressApp.instance.appContext.getResources().getString(StringResourceIds.minutes_ago, minutes);
        }
    }

    /**
     * Shared by header and comment rows. Both icons start in defaultColor; a currentVote of 1
     * tints the up icon green, -1 tints the down icon red, and any other value leaves both in the
     * default.
     */
    public static void bindVoteState(int currentVote, int likes, int hates,
                                     ImageView voteUpImage, ImageView voteDownImage,
                                     TextView voteUpCount, TextView voteDownCount,
                                     int defaultColor) {
        Resources res = PressApp.instance.appContext.getResources();
        int upColor = res.getColor(defaultColor);
        int downColor = res.getColor(defaultColor);

        voteUpCount.setText(res.getString(StringResourceIds.bump_it_counter, likes));
        voteDownCount.setText(res.getString(StringResourceIds.dump_it_counter, hates));

        if (currentVote == 1) {
            upColor = res.getColor(ColorRes.green);
        }

        if (currentVote == -1) {
            downColor = res.getColor(ColorRes.red);
        }

        // mutate() gives each icon its own drawable state, so the tint does not spread to other
        // views that use the same drawable resource.
        voteDownImage.getDrawable().mutate().setColorFilter(downColor, PorterDuff.Mode.SRC_IN);
        voteUpImage.getDrawable().mutate().setColorFilter(upColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Common base for comment rows, so header-free rows can be bound with a position, comment,
     * Handler and Service.
     */
    public static abstract class BaseCommentHolder extends PageViewHolder {
        public BaseCommentHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, Comment comment, Handler h, Service service);
    }
    /**
     * Placeholder row for the show-more and blank types; both bind methods leave the view as it
     * is.
     */
    public static class SpacerHolder extends BaseCommentHolder {

        public SpacerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, Comment comment, Handler h,  Service service) {
           // do nothing
        }

        @Override
        public void bind() {
            // do nothing
        }
    }

    /**
     * One comment row. Views are looked up once in the constructor and reused when the holder is
     * recycled, so every bind resets each visibility and listener it may have changed before.
     */
    public static class CommentHolder extends BaseCommentHolder {
        public final View headerLayout;
        public final TextView textMore;
        public final View actionFrame;
        public final View contextMenu;
        public final ViewGroup opinionContainer;
        /**
         * Read once when the holder is built; later changes to the account setting do not reach
         * this holder.
         */
        public final boolean allowModeration = PressApp.instance.getAccountState().commentSettings.allowModeration;

        public View divider;
        public View commentLayout;

        public TextView username;
        public TextView postDate;
        public TextView text;
        public CommentsImages imagesView;
        public CommentsImages videosView;
        public AvatarView avatar;

        public ImageView voteUpImage;
        public ImageView voteDownImage;
        public TextView voteUpCount;
        public TextView voteDownCount;
        public View replyContainer;

        /**
         * Set by bindContent only when moderation is allowed and the comment has an opinion; bind
         * reads it afterwards.
         */
        public OpinionItemHolder opinionBinder;

        public CommentHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(app.core.ResourceIds2.divider);

            headerLayout = itemView.findViewById(app.core.ResourceIds2.comment_layout_header);
            commentLayout = itemView.findViewById(app.core.ResourceIds2.comment_layout);
            imagesView = itemView.findViewById(app.core.ResourceIds2.comment_images);
            videosView = itemView.findViewById(app.core.ResourceIds2.comment_videos);
            avatar = itemView.findViewById(app.core.ResourceIds2.avatar);
            username = itemView.findViewById(app.core.ResourceIds2.username);
            postDate = itemView.findViewById(app.core.ResourceIds2.post_date);
            contextMenu = itemView.findViewById(app.core.ResourceIds2.context_menu);

            text = itemView.findViewById(app.core.ResourceIds2.text);
            textMore = itemView.findViewById(app.core.ResourceIds2.text_more);

            opinionContainer = itemView.findViewById(app.core.ResourceIds2.opinion_root_container);
            actionFrame = itemView.findViewById(app.core.ResourceIds2.comment_action_frame);
            // Without the action frame the reply and vote fields stay null, and bind(int, ...)
            // uses them without checks, so it needs a layout that has this frame.
            if (actionFrame != null) {
                replyContainer = (View) itemView.findViewById(app.core.ResourceIds2.reply).getParent();
                voteUpImage = itemView.findViewById(app.core.ResourceIds2.vote_up);
                voteDownImage = itemView.findViewById(app.core.ResourceIds2.vote_down);

                voteUpCount = itemView.findViewById(app.core.ResourceIds2.vote_up_count);
                voteDownCount = itemView.findViewById(app.core.ResourceIds2.vote_down_count);
            }
        }

        @Override
        public void bind() {
            PRAppGlideModule.clear(itemView.getContext(), avatar);
        }

        @Override
        public void bind(int position, Comment comment, Handler h,  Service service) {
            // Must run first: bindContent sets opinionBinder, which the check below depends on.
            bindContent(position, comment, false);

            ((View) voteUpImage.getParent()).setOnClickListener(new PageUpClickListener(this, comment, h, position));
            ((View) voteDownImage.getParent()).setOnClickListener(new PageDownClickListener(this, comment, h, position));

            // New listeners on each bind, so they hold this bind's comment and position, not those
            // of an earlier recycled use.
            replyContainer.setOnClickListener(new CollectionClickListener(this, h, comment));
            contextMenu.setOnClickListener(new CommentMenuListener(this, h, comment, service));

            if (opinionBinder != null) {
                // Binds the opinion control again, now with an ActionCallback, after bindContent
                // bound it with a callback that clicks the row.
                OpinionItemBinder.bind(opinionBinder, new ActionCallback(this, h));
            }

            bindVoteState(comment.currentVote, comment.likeCount, comment.hateCount,
                    voteUpImage,
                    voteDownImage,
                    voteUpCount,
                    voteDownCount,
                    app.core.ColorRes.grey_1);

            // Count colours follow the same rule as the icon tint: green for an up vote, red for a
            // down vote, grey otherwise.
            voteUpCount.setTextColor(comment.currentVote == 1 ? itemView.getResources().getColor(ColorRes.green) : itemView.getResources().getColor(ColorRes.grey_1));
            voteDownCount.setTextColor(comment.currentVote == -1 ? itemView.getResources().getColor(ColorRes.red) : itemView.getResources().getColor(ColorRes.grey_1));

            // Same own-comment test as the menu. Voting is disabled on the user's own comments.
            boolean isOwn = service.expireTime == comment.userAccountNumber;
            ((View) voteUpImage.getParent()).setEnabled(!isOwn);
            ((View) voteDownImage.getParent()).setEnabled(!isOwn);
        }

        /**
         * Fills a comment's text, header, media and colours. With compactMode true the text is
         * neither linkified nor truncated and media clicks are not wired.
         */
        public void bindContent(int position, Comment comment, boolean compactMode) {
            if (divider != null) {
                // INVISIBLE, not GONE, so rows after the first keep the divider's space.
                divider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            if (username != null) {
                // Base sizes are 14 sp for name and date and 16 sp for the text and "more" label,
                // passed through StringUtils.textViewScalePlus.
                username.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 14));
            }

            if (postDate != null) {
                postDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 14));
            }

            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 16));
            }

            if (textMore != null) {
                textMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance, "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 16));
            }

            String name = comment.getAuthorName();
            long timestamp = comment.postTimeStamp;

            username.setText(name);
            // A timestamp of -1 shows the not-posted-yet string in place of a time.
            postDate.setText(timestamp != -1 ? CommentThreadAdapter.formatTime(timestamp) : postDate.getResources().getString(StringResourceIds.not_posted_yet));

            int avatarVisibility = comment.deleted ? View.GONE : View.VISIBLE;
            avatar.setVisibility(avatarVisibility);
            // An empty photo URL is passed when the comment has no author object.
            avatar.setAvatar(name, comment.author != null ? comment.author.photoUrl : "");
            headerLayout.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            if (actionFrame != null) {
                actionFrame.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            }

            // Reset on each bind, since a recycled holder may still show "more" from an earlier
            // comment.
            textMore.setVisibility(View.GONE);
            text.setEllipsize(TextUtils.TruncateAt.END);

            if (!compactMode) {
                text.setAutoLinkMask(Linkify.WEB_URLS);
                // Links are found but not followed directly; the movement method below sends taps
                // to onUrlClick.
                text.setLinksClickable(false);
                text.setMovementMethod(LinkClickHandler.createMovementMethod(new LinkClickHandler.UrlClickListener() {
                    @Override
                    public void onUrlClick(final String url) {
                        // Asks before leaving the app; only the yes button opens the URL with
                        // ACTION_VIEW.
                        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext(), app.core.StyleRes.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(app.core.StringResourceIds.app_name);

                        String message = itemView.getContext().getString(app.core.StringResourceIds.navigate_external_link, url);
                        builder.setMessage(message);

                        builder.setNegativeButton(app.core.StringResourceIds.btn_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(app.core.StringResourceIds.btn_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    itemView.getContext().startActivity(intent);
                                } catch (Exception e) {
                                    // A failed launch, such as no app that can open the URL, is
                                    // only printed, so the tap does nothing.
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    }
                }));
            }

            String mainText;
            if (comment.deleted) {
                // A deleted comment shows only an italic placeholder, whatever its stored text.
                mainText = String.format("<i>%s</i>", itemView.getResources().getString(StringResourceIds.deleted_comment));
            } else if (comment.parent != null && !comment.parent.deleted) {
                String parentAuthor = comment.parent.getAuthorName();
                // Replies to a comment that is not deleted get a bold @author prefix. The parent's
                // name is HTML-escaped, but comment.text goes in unescaped and is read as HTML by
                // Html.fromHtml.
                mainText = String.format("<b>@%s</b> %s", parentAuthor != null ? TextUtils.htmlEncode(parentAuthor) : null, comment.text);
            } else {
                mainText = comment.text;
            }

            // Kept untruncated for the "more" click, which restores the whole text.
            final String fullText = mainText;

            if (!compactMode) {
                int lineLimit = 10;
                // Before the first layout the text view's width is 0, so the loop walks up the
                // parents until one reports a positive width less its padding.
                int availWidth = text.getWidth();

                View el = (View) text.getParent();
                while (availWidth <= 0 && el != null) {
                    availWidth = el.getWidth() - el.getPaddingLeft() - el.getPaddingRight();
                    el = el.getParent() instanceof View ? (View) el.getParent() : null;
                }

                if (availWidth <= 0) {
                    // Last fallback: the real screen width less commentLayout's padding.
                    // availWidth is zero or negative here, so adding it can only narrow the
                    // result.
                    availWidth = ArticleUtils.getRealScreenSize(PressApp.instance.appContext).x -
                            commentLayout.getPaddingLeft() - commentLayout.getPaddingRight() + availWidth;
                }

                // Measures the text at that width to count lines before anything is shown.
                StaticLayout layout = new StaticLayout(mainText, text.getPaint(), availWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
                if (layout.getLineCount() > lineLimit) {
                    // Past 10 lines, the text is cut at the last space before the end of line
                    // index 7, so roughly the first eight lines stay. A 15-line comment keeps
                    // those lines plus an ellipsis, and "more" appears.
                    int nextSpace = mainText.lastIndexOf(" ", layout.getLineEnd(lineLimit - 3) - 1);
                    if (nextSpace < 0) {
                        // no space to break at: cut at the line end
                        nextSpace = layout.getLineEnd(lineLimit - 3);
                    }
                    textMore.setVisibility(View.VISIBLE);
                    mainText = StringUtils.appendAndGet(new StringBuilder(), mainText.substring(0, nextSpace), "\u2026");
                    text.setText(Html.fromHtml(mainText));
                } else {
                    text.setText(Html.fromHtml(mainText));
                }

                textMore.setOnClickListener(v -> {
                    textMore.setVisibility(View.GONE);
                    text.setText(Html.fromHtml(fullText));
                });
            } else {
                text.setText(Html.fromHtml(mainText));
            }

            // Deleted comments are grey. Equal likes and hates keep the comment's own
            // backgroundColor; otherwise the larger side wins, e.g. 3 likes and 5 hates give
            // comment_hate.
            int bgColor;
            if (comment.deleted) {
                bgColor = ColorRes.grey_9;
            } else {
                if (comment.likeCount == comment.hateCount) {
                    bgColor = comment.backgroundColor;
                } else if (comment.likeCount > comment.hateCount) {
                    bgColor = ColorRes.comment_like;
                } else {
                    bgColor = ColorRes.comment_hate;
                }
            }

            commentLayout.setBackgroundResource(bgColor);

            // Top-level comments sit at level 1 and replies at level 2; the thread goes no deeper.
            int level = comment.parent == null ? 1 : 2;
            // The cast applies to density before the multiply, so a density of 2.75 becomes 2,
            // giving 40 px left padding at level 1 and 80 px at level 2.
            commentLayout.setPadding((int) ArticleUtils.density * 20 * level, commentLayout.getPaddingTop(), commentLayout.getPaddingRight(), commentLayout.getPaddingBottom());

            // Taken after the padding above is set, so media fit the row's indented width.
            int screenWidth = ArticleUtils.getRealScreenSize(PressApp.instance.appContext).x - commentLayout.getPaddingLeft() - commentLayout.getPaddingRight();

            // Cleared first so a recycled row shows no media from an earlier comment.
            imagesView.removeAllViews();
            videosView.removeAllViews();

            // Media are laid out only when the comment has at least one artifact; images then need
            // non-empty attachments and videos non-empty videoArtifacts.
            if (comment.artifacts != null && comment.artifacts.size() > 0) {
                if (comment.attachments != null && comment.attachments.size() > 0) {
                    List<Article2> imageList = new ArrayList<>(comment.attachments.size());
                    for (Artifact image : comment.attachments) {
                        imageList.add(new ImageRequest(image));
                    }

                    if (!compactMode) {
                        imagesView.setListener(new ArticleImages.OnImageClickListener() {
                            @Override
                            public void onImageClick(Article2 imageRequest) {
                                final List<Article2> images = imageList;
                                if (imageRequest != null) {
                                    // Opens a full-screen gallery over all of the comment's
                                    // images, starting at the tapped one.
                                    Dialog gallery = new Dialog(itemView.getContext(), android.R.style.Theme_Black_NoTitleBar);
                                    final ArticleGallery articleGallery = new ArticleGallery(itemView.getContext(), null);
                                    gallery.setContentView(articleGallery);
                                    gallery.setOnDismissListener(new GalleryDismissListener(CommentHolder.this, articleGallery));

                                    articleGallery.setAdapter(new GalleryPagerAdapter(articleGallery, images, null));
                                    articleGallery.setCurrentItem(images.indexOf(imageRequest));
                                    gallery.show();
                                }
                            }

                        });
                    }
                    imagesView.layoutImages(imageList, null, null, screenWidth);
                }

                if (comment.videoArtifacts != null && comment.videoArtifacts.size() > 0) {
                    List<Article2> videoList = new ArrayList<>();
                    for (Artifact video : comment.videoArtifacts) {
                        videoList.add(new ImageRequest(video));
                    }

                    if (!compactMode) {
                        videosView.setListener(new ArticleImages.OnImageClickListener() {
                            @Override
                            public void onImageClick(Article2 imageRequest) {
                                // Every entry in videoList was built from a video artifact, so the
                                // casts hold for items from this list.
                                VideoArtifact videoArtifact = (VideoArtifact) ((ImageRequest) imageRequest).artifact;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoArtifact.videoUrl));
                                // Started from the application context, which is not an Activity,
                                // so the new-task flag is needed.
                                PressApp.instance.appContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }

                        });
                    }
                    videosView.layoutImages(videoList, null, null, screenWidth);
                }
            }

            // The opinion area is handled only when the layout has it and moderation is allowed;
            // otherwise it and opinionBinder are left as they were.
            if (opinionContainer != null && allowModeration) {
                if (comment.opinion != null) {
                    opinionContainer.setVisibility(View.VISIBLE);

                    // A new OpinionItemHolder on each bind; its result makes the whole row perform
                    // a click.
                    opinionBinder = new OpinionItemHolder(opinionContainer);
                    opinionBinder.bind(comment.opinion);

                    OpinionItemBinder.bind(opinionBinder, new OpinionItemBinder.Callback() {
                        @Override
                        public void onResult(Opinion opinion) {
                            itemView.performClick();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // Hidden in a posted runnable, so the change applies on a later pass of the UI
                    // thread rather than during the current bind.
                    opinionContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            opinionContainer.setVisibility(View.GONE);
                        }
                    });
                    // Cleared so bind skips the ActionCallback binding for a comment with no
                    // opinion.
                    opinionBinder = null;
                }
            }
        }
    }

    /**
     * Message payload naming a comment plus an index and a position; the menu's delete entry
     * builds one with index 0.
     */
    public static class CommentTarget {
        public Comment vote;
        public int index;
        public int position;

        public CommentTarget(Comment vote, int index, int position) {
            this.vote = vote;
            this.index = index;
            this.position = position;
        }
    }
}
