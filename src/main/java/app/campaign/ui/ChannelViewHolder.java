/*
 * Binds a channel header in a feed. A RankingBlock's profile fills the name, job title, location,
 * contact links, cover image and avatar. bindState then sets the follow button and the count rows,
 * and up to three collections are listed inline with a dialog for the rest. The constructor
 * inflates one row per ChannelRowType in enum order, so rows.get(type.ordinal()) finds each row.
 * bind(...) stores the channel that bindState, showCollectionsDialog, openCollection and
 * CollectionsAdapter later read, so it must run before any of them. coverDisposable holds the
 * pending cover request and is disposed on rebind and in the no-argument bind.
 */
package app.campaign.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.reading.seltanix.views.SocialNetworksView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;

import app.core.ColorRes;
import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.di.providers.PressApp;
import app.article.util.ArticleUtils;
import app.articlehtml.ArticleHtmlController;
import app.library.model.ImageServerConfig;
import app.pdf.PdfDocumentController;
import app.pdf.thumbnail.transform.TopInsideCropTransformation;
import app.profile.FollowStats;
import app.profile.UserProfile;
import app.profile.ProfileDetails.PublicInfo;
import app.publications.flow.BaseFlowAdapter;
import app.reading.misc.CollectionRef;
import app.reading.view.PageSizeCalculator;
import app.ui.dialogs.UserRelationsDialog;
import app.ui.dialogs.UserViewHolder;
import app.util.StringUtils;
import app.util2.AppUtils;
import app.events.EventBus;
import app.social.FollowChangedEvent;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.RankingBlock;
import pelridor.settings.FlowBlockListener;
import app.reading.view.DialPhoneClickListener;
import app.reading.view.EmailClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ChannelViewHolder extends ParallaxItemViewHolder {

    public final SocialNetworksView socialView;
    public final TextView titleView;
    public final TextView nameView;
    public final AvatarView avatarView;
    public final ImageView coverView;
    public final TextView addressView;
    public final View privateView;
    public final View postsHeader;
    public final ButtonEx followButton;
    public final View followDivider;

    public final TextView collectionsCountView;
    public final View seeAllView;
    public final ViewGroup collectionsList;

    /**
     * One holder per ChannelRowType, added in the constructor in values() order, which is why an
     * ordinal indexes its row.
     */
    public List<ChannelRowHolder> rows = new ArrayList<>();
    /**
     * Set on every bind. Click listeners, dialogs and CollectionsAdapter read this field when they
     * run, so they see whichever channel was bound last, not necessarily the one shown when they
     * were created.
     */
    public RankingBlock channel;
    public Service service;
    /**
     * Kept so the next bind can remove this listener before adding a new one. Without that, a
     * recycled item view would gain one more listener on every bind.
     */
    public View.OnAttachStateChangeListener attachListener;

    public io.reactivex.disposables.Disposable loadDisposable;
    /**
     * Disposed before each new cover request, so a config emission for a previously bound channel
     * cannot load its image into the reused coverView.
     */
    public io.reactivex.disposables.Disposable coverDisposable;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ResourceIds2.channel_title);
        nameView = itemView.findViewById(ResourceIds2.channel_name);
        avatarView = itemView.findViewById(ResourceIds2.avatar);
        coverView = itemView.findViewById(ResourceIds2.channel_cover);
        addressView = itemView.findViewById(ResourceIds2.channel_address);
        privateView = itemView.findViewById(ResourceIds2.channel_private);
        postsHeader = itemView.findViewById(ResourceIds2.posts_header);
        socialView = itemView.findViewById(ResourceIds2.socialNetworks);
        followButton = itemView.findViewById(ResourceIds2.follow);
        followButton.setTextAllCaps(true);
        followDivider = itemView.findViewById(ResourceIds2.followDivider);

        ViewGroup rowsList = itemView.findViewById(ResourceIds2.channelInfoList);
        collectionsCountView = itemView.findViewById(ResourceIds2.collections_count);
        seeAllView = itemView.findViewById(ResourceIds2.collections_see_all);
        collectionsList = itemView.findViewById(ResourceIds2.collections_list);
        // Every row starts GONE. Only bindRow, for a positive count, and bindState, for the
        // private row, make a row visible.
        for (ChannelRowType rowType : ChannelRowType.values()) {
            View rowView;
            // The private row has its own layout and gets no title. The other three use the count
            // layout, and their titles are set just below.
            if (rowType == ChannelRowType.isPrivate) {
                rowView = LayoutInflater.from(this.itemView.getContext()).inflate(LayoutRes.channel_items_private, rowsList, false);
            } else {
                rowView = LayoutInflater.from(this.itemView.getContext()).inflate(LayoutRes.channel_items_count, rowsList, false);
            }
            rowsList.addView(rowView);
            ChannelRowHolder rowHolder = new ChannelRowHolder(rowView);
            rows.add(rowHolder);
            if (rowType.equals(ChannelRowType.following))
                rowHolder.titleView.setText(StringResourceIds.following);
            else if (rowType.equals(ChannelRowType.followers))
                rowHolder.titleView.setText(StringResourceIds.followers);
            else if (rowType.equals(ChannelRowType.collections))
                rowHolder.titleView.setText(StringResourceIds.collections);
            rowView.setVisibility(View.GONE);
        }
    }
    @Override
    public void bind(final Service service, FlowBlock item, final FlowBlockListener navigator, final PdfDocumentController pdfController, PageSizeCalculator pageSetHolder, ArticleHtmlController.ViewMode viewMode) {
        // Only a RankingBlock can be bound here; any other FlowBlock makes this cast throw
        // ClassCastException.
        final RankingBlock channel = (RankingBlock) item;
        this.service = service;
        this.channel = channel;
        // Swap the attach listener rather than stacking it. The new AttachStateSubscriber gets
        // this holder and the navigator of the current bind.
        if (attachListener != null)
            itemView.removeOnAttachStateChangeListener(attachListener);
        attachListener = new AttachStateSubscriber(this, navigator);
        itemView.addOnAttachStateChangeListener(attachListener);

        // Base sizes of 28sp for the name and 18sp for title and address are passed through
        // StringUtils.textViewScalePlus, and the result is applied in SP units. Title and address
        // also get a 1.2 line-spacing multiplier.
        if (nameView != null) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance,
                    "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 28));
        }
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance,
                    "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));
            titleView.setLineSpacing(0.0f, 1.2f);
        }
        if (addressView != null) {
            addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textViewScalePlus(PressApp.instance,
                    "ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18));
            addressView.setLineSpacing(0.0f, 1.2f);
        }

        String name = channel.ranking.socialInfo.nickname;
        nameView.setText(name);

        PublicInfo pi = channel.ranking.socialInfo.publicInfo;
        String title = pi.title;
        String company = pi.company;
        // Reset to VISIBLE first because a recycled holder may have hidden it for an earlier
        // channel. An empty title hides the line even when a company is set. Title plus company go
        // through the channel_full_title format string; a title alone is shown as is.
        titleView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(title))
            titleView.setVisibility(View.GONE);
        else if (TextUtils.isEmpty(company))
            titleView.setText(title);
        else
            titleView.setText(itemView.getContext().getString(StringResourceIds.channel_full_title, title, company));

        String location = channel.ranking.socialInfo.location;
        // Same reset-then-hide pattern as the title, so an empty location never leaves a previous
        // channel's address showing.
        addressView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(location))
            addressView.setText(location);
        else
            addressView.setVisibility(View.GONE);

        // For each social network, an empty id passes null to bindLink; a non-empty id is inserted
        // into that network's profile URL pattern with String.format.
        String fb_id = pi.facebook;
        socialView.bindLink(socialView.facebookButton, TextUtils.isEmpty(fb_id) ? null : Uri.parse(String.format("https://www.facebook.com/%s", fb_id)));
        String g_id = pi.google;
        socialView.bindLink(socialView.googleButton, TextUtils.isEmpty(g_id) ? null : Uri.parse(String.format("https://plus.google.com/%s", g_id)));
        String t_id = pi.twitter;
        socialView.bindLink(socialView.twitterButton,
                TextUtils.isEmpty(t_id) ? null : Uri.parse(String.format("https://twitter.com/intent/user?user_id=%s", t_id)));
        String web = pi.website;
        socialView.bindLink(socialView.webButton,
                TextUtils.isEmpty(web) ? null :
                        web.toLowerCase().startsWith("http") ? Uri.parse(web) : Uri.parse(StringUtils.newBuilder("http://", web)));
        String tel = pi.tel;
        // Phone and email buttons are hidden when their value is empty. Otherwise they are shown
        // with a click listener that carries the number or address.
        if (TextUtils.isEmpty(tel)) {
            socialView.phoneButton.setVisibility(View.GONE);
        } else {
            socialView.phoneButton.setVisibility(View.VISIBLE);
            socialView.phoneButton.setOnClickListener(new DialPhoneClickListener(socialView, tel));
        }
        String email = pi.email;
        if (!TextUtils.isEmpty(email)) {
            socialView.emailButton.setVisibility(View.VISIBLE);
            socialView.emailButton.setOnClickListener(new EmailClickListener(socialView, email));
        } else {
            socialView.emailButton.setVisibility(View.GONE);
        }
        final String backgroundImageId = channel.ranking.socialInfo.backgroundImageId;
        // Any earlier cover subscription is cancelled before deciding on the new one, including
        // when the new channel has no cover.
        if (coverDisposable != null)
            coverDisposable.dispose();
        if(!TextUtils.isEmpty(backgroundImageId)) {
            // The cover URL needs the image server config, so each config emission, observed on
            // the main thread, builds imageServerUrl + backgroundImageId + "?width=" + a width,
            // and Glide loads it with TopInsideCropTransformation.
            coverDisposable = ImageServerConfig.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ImageServerConfig>() {
                        @Override
                        public void accept(ImageServerConfig config) {
                            StringBuilder builder = new StringBuilder();
                            StringUtils.appendAll(
                                    builder,
                                    config.imageServerUrl,
                                    backgroundImageId,
                                    "?width="
                            );
                            // Before the item view has been laid out its width is 0, so the real
                            // screen width is used instead. For example, a fresh view on a
                            // 1080-pixel-wide screen requests width=1080.
                            String url = builder
                                    .append(itemView.getWidth() > 0 ? itemView.getWidth() : ArticleUtils.getRealScreenSize(itemView.getContext()).x)
                                    .toString();

                            // Glide is started with the application context, so the request
                            // follows the app's lifecycle rather than an activity's; coverView is
                            // still the target.
                            Glide.with(PressApp.instance.appContext)
                                    .load(url).apply(new RequestOptions().transform(new TopInsideCropTransformation()))
                                    .into(coverView);
                        }
                    });
            // The cover view is made visible right away, before the image arrives.
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }


        UserProfile profile = channel.ranking.socialInfo;
        avatarView.setAvatar(profile.nickname, profile.photoUrl);
        bindState(navigator);

        // Inline collection views from the previous bind are removed before the new ones are
        // added.
        collectionsList.removeAllViews();

        // With no collections, the parent of seeAllView, the whole collections header, is hidden.
        if (channel.ranking.stats.isEmpty()) {
            ((View) seeAllView.getParent()).setVisibility(View.GONE);
        } else {
            // The header shows stats.limit in parentheses, for example "(12)". This is a separate
            // value from stats.size(), which bounds the inline list.
            collectionsCountView.setText(String.format("(%s)", channel.ranking.stats.limit));
            // The inline list shows at most three collections, so "See all" is hidden when stats
            // holds fewer than four.
            if (channel.ranking.stats.size() < 4)
                seeAllView.setVisibility(View.GONE);

            final Context context = itemView.getContext();
            seeAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCollectionsDialog(context, navigator);
                }
            });
            // For example, with 5 collections, items 0 to 2 are inflated and two dividers are
            // added, one before item 1 and one before item 2.
            int maxCollectionToShow = 3;
            for (int i = 0; i < channel.ranking.stats.size() && i < maxCollectionToShow; i++) {
                if (i > 0)
                    collectionsList.addView(ArticleUtils.createDivider(context));

                final Collection collection = channel.ranking.stats.get(i);
                ViewGroup collectionsLayout = (ViewGroup) LayoutInflater.from(context).inflate(LayoutRes.collections_listview_item, collectionsList, false);
                TextView collectionTitleView = collectionsLayout.findViewById(ResourceIds2.title);
                collectionTitleView.setText(collection.name);
                TextView countView = collectionsLayout.findViewById(ResourceIds2.count);
                countView.setText(collection.contentCount);
                // When online, a tap opens this collection if stats is still non-empty. When
                // offline, it opens an info dialog that lists every collection name.
                collectionsLayout.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            Context context = seeAllView.getContext();
                            if (AppUtils.isNetworkConnected()) {
                                if (ChannelViewHolder.this.channel.ranking.stats != null
                                        && ChannelViewHolder.this.channel.ranking.stats.size() > 0)
                                    openCollection(navigator, collection);
                            } else {
                                // The anonymous RecyclerView sets its vertical layout manager and
                                // CollectionsAdapter in an instance initializer. Those rows have
                                // no click handlers, so the offline dialog only lists names.
                                new AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert)
                                        .setTitle(context.getString(StringResourceIds.collections))
                                        .setView(new RecyclerView(context) {
                                            {
                                                setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                                setAdapter(new CollectionsAdapter(ChannelViewHolder.this));
                                            }
                                        })
                                        .setPositiveButton(StringResourceIds.btn_ok, null)
                                        .show();
                            }
                        }
                });

                collectionsList.addView(collectionsLayout);
            }
            collectionsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unbinding resets the avatar and cancels a pending cover request.
     */
    @Override
    public void bind() {
        avatarView.reset();
        if (coverDisposable != null)
            coverDisposable.dispose();
    }

    /**
     * Inflated without attaching to the parent, because the RecyclerView adds the item view
     * itself.
     */
    public static ChannelViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.channel_header, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Finds the row by ordinal. A count above zero shows the row with the count formatted for the
     * default locale, tinted green when enabled and grey otherwise. Zero or a negative count hides
     * it. The click listener is set only when enabled.
     */
    public final void bindRow(ChannelRowType rowType, int count, boolean enabled, View.OnClickListener click) {
        ChannelRowHolder row = rows.get(rowType.ordinal());
        if (count > 0) {
            row.itemView.setVisibility(View.VISIBLE);
            row.countView.setText(String.format(Locale.getDefault(), "%d", count));
            int colorId = enabled ? ColorRes.pressreader_main_green : ColorRes.grey_15;
            row.countView.setTextColor(row.countView.getContext().getResources().getColor(colorId));
            if (enabled)
                row.itemView.setOnClickListener(click);
        }
        else
            row.itemView.setVisibility(View.GONE);
    }

    /**
     * Order matters: the constructor creates rows in values() order, and bindRow and bindState
     * look rows up by ordinal.
     */
    public enum ChannelRowType {
        following, followers, collections, isPrivate
    }

    /**
     * Holds a row view with its count and title text views, so bindRow can update a row without
     * repeated findViewById calls.
     */
    public static class ChannelRowHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView titleView;

        public ChannelRowHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(ResourceIds2.count);
            titleView = itemView.findViewById(ResourceIds2.title);
        }
    }

    /**
     * Visibility follows two flags. A leader hides the follow button, shows the divider and posts
     * header, and sees the private row only if its profile is private. A non-leader with a public
     * profile shows the follow button and posts header. A non-leader with a private profile hides
     * the follow button and posts header and shows privateView.
     */
    public final void bindState(final FlowBlockListener navigator) {
        final boolean isLeader = channel.isLeader;
        int followVisibility = (isLeader || channel.ranking.socialInfo.isPrivate) ? View.GONE : View.VISIBLE;
        followButton.setVisibility(followVisibility);
        followDivider.setVisibility(isLeader ? View.VISIBLE : View.GONE);
        privateView.setVisibility((isLeader || !channel.ranking.socialInfo.isPrivate) ? View.GONE : View.VISIBLE);
        postsHeader.setVisibility((isLeader || !channel.ranking.socialInfo.isPrivate) ? View.VISIBLE : View.GONE);

        // The following and followers rows are enabled, and so clickable, only for a leader. The
        // isLeader check inside the listener repeats that gate. A tap opens UserRelationsDialog
        // with that list and routes user taps to navigator.onUserClick.
        bindRow(ChannelRowType.following, channel.ranking.followInfo.follows.limit, isLeader, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLeader) {
                    Context context = itemView.getContext();
                    new UserRelationsDialog(context, channel.title, StringResourceIds.following, channel.ranking.followInfo.follows, navigator::onUserClick);
                }
            }
        });
        bindRow(ChannelRowType.followers, channel.ranking.followInfo.followers.limit, isLeader, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLeader) {
                    Context context = itemView.getContext();
                    new UserRelationsDialog(context, channel.title, StringResourceIds.followers, channel.ranking.followInfo.followers, navigator::onUserClick);
                }
            }
        });
        // The collections row is always enabled and opens the full collections dialog.
        bindRow(ChannelRowType.collections, channel.ranking.stats.limit, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectionsDialog(itemView.getContext(), navigator);
            }
        });
        // Only a leader whose own profile is private sees this row; a non-leader sees privateView
        // instead.
        boolean isPrivate = isLeader && channel.ranking.socialInfo.isPrivate;
        // The private row only toggles its visibility, it has no count
        ChannelRowHolder privateRow = rows.get(ChannelRowType.isPrivate.ordinal());
        if (isPrivate)
            privateRow.itemView.setVisibility(View.VISIBLE);
        else
            privateRow.itemView.setVisibility(View.GONE);

        // A leader's follow button is already hidden above, so its label, icon and click listener
        // are left as they were.
        if (isLeader)
            return;
        // A followed channel gets the "following" label, a boxed-following icon tinted green and
        // true as the last argument. An unfollowed one gets the "follow" label, a boxed-follow
        // icon tinted white and false.
        if (channel.ranking.socialInfo.followedByCurrentUser) {
            followButton.setContent(StringResourceIds.following, DrawableIds.ic_following_boxed, true);
            followButton.iconView.setColorFilter(itemView.getResources().getColor(ColorRes.pressreader_main_green), PorterDuff.Mode.SRC_ATOP);
        } else {
            followButton.setContent(StringResourceIds.follow, DrawableIds.ic_follow_boxed, false);
            followButton.iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        // The click disables the button and shows progress. followedByCurrentUser is read at click
        // time to choose "unfollow" or "follow". The answer is posted as the channel's
        // FollowChangedEvent, on which AttachStateSubscriber ends the progress and rebinds; a
        // failure only ends the progress.
        final View.OnClickListener followFactory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first keeps repeated taps from starting a second request
                // while one is pending.
                followButton.setEnabled(false);
                followButton.setProgressVisible(true);
                final String title = channel.title;
                Consumer<FollowStats> followed = stats -> EventBus.EventBus.events.post(new FollowChangedEvent(title, stats));
                Consumer<Throwable> failed = error -> {
                    followButton.setEnabled(true);
                    followButton.setProgressVisible(false);
                };
                // The two branches differ only in the action string passed to
                // ArticleUtils.getSocialProfile; both deliver on the main thread to the same
                // callbacks.
                if (channel.ranking.socialInfo.followedByCurrentUser) {
                    ArticleUtils.getSocialProfile(
                            service,
                            channel.title,
                            "unfollow")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(followed, failed);
                } else {
                    ArticleUtils.getSocialProfile(
                            service,
                            channel.title,
                            "follow")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(followed, failed);
                }
            }
        };
        followButton.setOnClickListener(followFactory);
    }

    /**
     * The dialog is shown before its adapter is attached. Rows read channel.ranking.stats
     * when they bind. A tap opens the collection and dismisses the dialog only when online.
     * Offline taps do nothing.
     */
    public final void showCollectionsDialog(Context context, final FlowBlockListener navigator) {
        final RecyclerView collectionsView = new RecyclerView(context);
        collectionsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(context.getString(StringResourceIds.collections))
                .setView(collectionsView)
                .setPositiveButton(StringResourceIds.btn_ok, null);
        // show() returns the dialog, which the row listeners capture so a tap can dismiss it.
        final AlertDialog dialog2 = dialogBuilder.show();
        collectionsView.setAdapter(new BaseFlowAdapter() {
            @Override
            public int getItemCount() {
                // Count and rows read the holder's channel field when the adapter runs, not a copy
                // taken when the dialog opened.
                return channel.ranking.stats.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.simple_user_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Collection collection = channel.ranking.stats.get(position);
                ((UserViewHolder) holder).usernameView.setText(collection.name);
                holder.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (AppUtils.isNetworkConnected()) {
                                    openCollection(navigator, collection);
                                    dialog2.dismiss();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Gives the navigator the channel title, the whole stats list and the chosen collection. A
     * CollectionRef with 6 is posted on the event bus only when the collection is non-null.
     */
    public final void openCollection(FlowBlockListener navigator, Collection collection) {
        navigator.onCollectionsLoaded(channel.title, channel.ranking.stats, collection);
        if (collection != null)
            EventBus.EventBus.subject.post(new CollectionRef(6, collection));
    }
}
