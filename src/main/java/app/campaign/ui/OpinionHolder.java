/*
 * Binds an opinion header row from a LeadersBlock. The row gets a Glide-loaded map image, the
 * title, the support count and button, recent-member tags and a featured comment. Four capped
 * sections follow, built from the block's JSON data: leaders, recent followers, related opinions
 * and featured articles. Each shown list is cleared and refilled on every bind, so a recycled
 * holder keeps no stale rows. updateSupport reads the block stored by bind, so bind must run
 * first. showUserListDialog opens a paging dialog that asks the leaders or followers endpoint for
 * 50 users at a time.
 */
package app.campaign.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;

import app.article.util.ArticleUtils;
import app.articlehtml.ArticleHtmlController;
import app.collections.adapter.CommentThreadAdapter;
import app.core.ColorRes;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.notify.ServiceRegistry;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.feed.net.RestRequest;
import app.issue.page.Article;
import app.issue.page.TextBlock;
import app.library.model.IndexedList;
import app.net.ServiceUrls;
import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;
import app.opinion.OpinionItemHolder;
import app.pdf.PdfDocumentController;
import app.profile.UserProfile;
import app.reading.view.ArticleFontSizeManagerKt;
import app.reading.view.PageSizeCalculator;
import app.ui.dialogs.BaseDialogBuilder;
import app.ui.dialogs.UserViewHolder2;
import app.ui.paging.ItemList;
import app.ui.paging.LoadMoreAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import java.util.List;
import java.util.Locale;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.LeadersBlock;
import pelridor.settings.FlowBlockListener;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class OpinionHolder extends ParallaxItemViewHolder {
    public static OpinionHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.opinion_header, parent, false);
        return new OpinionHolder(v);
    }

    public final ImageView mapImage;
    public final TextView titleView;
    public final TextView countView;
    public final ButtonEx supportButton;
    public final ViewGroup tagsContainer;
    public final ViewGroup commentContainer;

    /**
     * Block from the most recent full bind, null before it; updateSupport reads its profile.
     */
    public LeadersBlock opinion;

    public OpinionHolder(View itemView) {
        super(itemView);
        mapImage = itemView.findViewById(ResourceIds2.opinion_map);
        titleView = itemView.findViewById(ResourceIds2.opinion_title);
        countView = itemView.findViewById(ResourceIds2.opinion_count);
        supportButton = itemView.findViewById(ResourceIds2.opinion_btn_support);
        tagsContainer = itemView.findViewById(ResourceIds2.opinion_tags);
        commentContainer = itemView.findViewById(ResourceIds2.opinion_featured_comment_container);
    }

    @Override
    public void bind(Service service, FlowBlock block, FlowBlockListener actions, PdfDocumentController documentController, PageSizeCalculator pageSizeCalculator, ArticleHtmlController.ViewMode viewMode) {
        opinion = (LeadersBlock) block;

        if (titleView != null) {
            // Title size in sp is the user's text scale plus a base of 28, e.g. a scale of 2 gives
            // 30sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.instance.getUserSettings().getTextViewScale() + 28);
        }
        titleView.setText(opinion.profile.text);

        RequestManager requests = Glide.with(itemView.getContext());
        Opinion profile = opinion.profile;
        int width = pageSizeCalculator.width;
        // Map height is 180 scaled by ArticleUtils.scaleToDensity; the page width from the
        // calculator is sent as both width and visibleWidth.
        int mapHeight = ArticleUtils.scaleToDensity(180);
        ServiceUrls.Companion urls = ServiceUrls.Companion;
        PressApp.instance.getServiceManager();
        // Locale.US keeps the numbers in ASCII digits on any device locale, and the base URL is
        // joined with no separator added; e.g. id 42, width 1080, height 540 gives
        // opinions/42/map?width=1080&height=540&visibleWidth=1080 after the base.
        String mapUrl = String.format(Locale.US, "%sopinions/%d/map?width=%d&height=%d&visibleWidth=%d",
                urls.getBaseUrl(ServiceRegistry.getDefaultService()), profile.id, width, mapHeight, width);
        requests.load(mapUrl).into(mapImage);

        // Each recent member is a JSON string shown as a single-line tag, and its click sends that
        // string to onTitleSelected; old tags are removed first because the holder can be rebound.
        if (opinion.recentMembers.size() > 0){
            tagsContainer.setVisibility(View.VISIBLE);
            tagsContainer.removeAllViews();
            for (JsonElement member : opinion.recentMembers){
                View titleView = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.opinion_trend_label, tagsContainer, false);
                tagsContainer.addView(titleView);
                TextView titleTextView = titleView.findViewById(ResourceIds2.title);
                titleTextView.setText(member.getAsString());
                titleTextView.setSingleLine();
                titleView.setOnClickListener(new OpinionTagClickListener(this, actions, member));

            }
        } else {
            tagsContainer.setVisibility(View.GONE);
        }

        // Only the child at index 1 is removed before a new preview is added, so when the
        // container starts with one child, a rebind replaces the previous preview instead of
        // stacking a second.
        if (opinion.comment != null){
            commentContainer.setVisibility(View.VISIBLE);
            if (commentContainer.getChildCount() > 1){
                commentContainer.removeViewAt(1);
            }
            CommentThreadAdapter.CommentHolder h = new CommentThreadAdapter.CommentHolder(LayoutInflater.from(commentContainer.getContext()).inflate(LayoutRes.article_comments_comment_preview, commentContainer, false));
            commentContainer.addView(h.itemView);
            // The preview is bound at position 0 with a transparent background, and its triangle
            // and write-comment views are hidden.
            h.bindContent(0, opinion.comment, true);
            h.commentLayout.setBackgroundResource(ColorRes.transparent);
            h.itemView.findViewById(ResourceIds2.comment_triangle).setVisibility(View.GONE);
            h.itemView.findViewById(ResourceIds2.write_comment).setVisibility(View.GONE);
        } else {
            commentContainer.setVisibility(View.GONE);
        }

        // Support count and button text are filled from opinion.profile before the toggle
        // listener, which receives this holder, is attached.
        updateSupport();
        supportButton.setOnClickListener(new FollowToggleListener(this));

        {
            // Process Leaders
            ViewGroup listView = itemView.findViewById(ResourceIds2.leader_list);
            // The list's parent is the section wrapper; it starts hidden and is shown only when
            // Leaders is a non-empty JSON array.
            View sectionView = (View) listView.getParent();
            sectionView.setVisibility(View.GONE);

            JsonArray leaders;
            JsonElement leadersElem = opinion.data.get("Leaders");
            if (leadersElem.isJsonArray() && (leaders = leadersElem.getAsJsonArray()).size() > 0) {
                sectionView.setVisibility(View.VISIBLE);

                // add `See All` logic
                View seeAll = itemView.findViewById(ResourceIds2.leader_see_all);
                // At most 3 leaders are listed inline, and See All appears only when there are
                // more; e.g. 4 leaders gives three rows plus See All, whose listener gets the full
                // array.
                seeAll.setVisibility(leaders.size() > 3 ? View.VISIBLE : View.GONE);
                seeAll.setOnClickListener(new LeadersClickListener(this, actions, leaders));

                // set leader count
                TextView countView = itemView.findViewById(ResourceIds2.leader_count);
                // The header count shows the full array size, not the number of rows drawn.
                countView.setText(String.format("(%d)", leaders.size()));

                listView.removeAllViews();
                // A divider goes before every row except the first, so n rows get n-1 dividers.
                for (int i = 0; i < leaders.size() && i < 3; i++) {
                    if (i > 0) {
                        // add separator line
                        listView.addView(ArticleUtils.createDivider(itemView.getContext()));
                    }
                    View itemLayout = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.opinion_header_leader_item, listView, false);
                    listView.addView(itemLayout);

                    // Each leader object must hold Nickname, ProfileName, PhotoUrl, UserLocation
                    // and NumberOfRecruitedPeople; a non-primitive UserLocation, such as JSON
                    // null, hides the location line.
                    JsonObject item = leaders.get(i).getAsJsonObject();
                    String nickname = item.get("Nickname").getAsString();
                    String profileName = item.get("ProfileName").getAsString();
                    ((AvatarView) itemLayout.findViewById(ResourceIds2.avatar)).setAvatar(nickname, item.get("PhotoUrl").getAsString());
                    ((TextView) itemLayout.findViewById(ResourceIds2.title)).setText(nickname);
                    JsonElement location = item.get("UserLocation");
                    TextView locationTextView = itemLayout.findViewById(ResourceIds2.location);
                    if (location.isJsonPrimitive()) {
                        locationTextView.setText(location.getAsString());
                    } else {
                        locationTextView.setVisibility(View.GONE);
                    }

                    ((TextView) itemLayout.findViewById(ResourceIds2.count)).setText(String.format("+%d", item.get("NumberOfRecruitedPeople").getAsLong()));

                    // The row's click passes ProfileName, not the displayed nickname, to
                    // SectionClickListener.
                    itemLayout.setOnClickListener(new SectionClickListener(this, actions, profileName));
                }
            }
        }

        {
            // Process most recent followers
            int followerCount = opinion.data.get("NumberOfFollowers").getAsInt();
            // The "NumberOfFollowers" key must be present; a value of zero or less hides the list
            // and See All.
            if (followerCount > 0) {
                View seeAll = itemView.findViewById(ResourceIds2.supporter_see_all);
                // See All depends on the reported follower count, not on the RecentlyJoined
                // length, so e.g. a count of 8 with three recent entries shows three avatars plus
                // See All.
                seeAll.setVisibility(followerCount > 5 ? View.VISIBLE : View.GONE);
                seeAll.setOnClickListener(new FollowersClickListener(this, actions, followerCount));

                TextView countView = itemView.findViewById(ResourceIds2.supporter_count);
                countView.setText(String.format("(%d)", followerCount));

                ViewGroup listView = itemView.findViewById(ResourceIds2.supporter_list);
                listView.setVisibility(View.VISIBLE);
                listView.removeAllViews();

                JsonArray followers = opinion.data.getAsJsonArray("RecentlyJoined");
                // The loop is capped at 5 avatars and at the RecentlyJoined length, whichever is
                // smaller.
                for (int i = 0; i < followers.size()  && i < 5; i++) {
                    if (i > 0) {
                        // add separator Space
                        View spacer = new Space(itemView.getContext());
                        // Zero-width spacers with weight 1 split the row's leftover width equally
                        // between avatars; 5 avatars get 4 spacers.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ArticleUtils.scaleToDensity(1));
                        params.weight = 1.0F;
                        spacer.setLayoutParams(params);
                        listView.addView(spacer);
                    }

                    View itemLayout = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.opinion_header_supporter_item, listView, false);
                    listView.addView(itemLayout);

                    JsonObject item = followers.get(i).getAsJsonObject();
                    String nickname = item.get("Nickname").getAsString();
                    String profileName = item.get("ProfileName").getAsString();
                    ((AvatarView) itemLayout.findViewById(ResourceIds2.avatar)).setAvatar(nickname, item.get("PhotoUrl").getAsString());

                    // As with leaders, the click passes ProfileName to NameClickListener.
                    itemLayout.setOnClickListener(new NameClickListener(this, actions, profileName));
                }
            } else {
                // With no followers, See All and the list are hidden and the count label text is
                // set to (0).
                itemView.findViewById(ResourceIds2.supporter_see_all).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds2.supporter_count)).setText("(0)");
                itemView.findViewById(ResourceIds2.supporter_list).setVisibility(View.GONE);
            }
        }

        {
            // Process related opinions
            ViewGroup listView = itemView.findViewById(ResourceIds2.related_list);
            View sectionView = (View) listView.getParent();
            sectionView.setVisibility(View.GONE);

            // RelatedOpinions must be an object with Total and Items; the section shows when Total
            // is above zero, and at most the first 3 Items are drawn even when Total is larger.
            JsonObject relatedOpinions = opinion.data.getAsJsonObject("RelatedOpinions");
            int total = relatedOpinions.get("Total").getAsInt();
            if (total > 0) {
                TextView countView = itemView.findViewById(ResourceIds2.related_count);
                countView.setText(String.format("(%d)", total));
                sectionView.setVisibility(View.VISIBLE);
                listView.removeAllViews();

                JsonArray opinions = relatedOpinions.getAsJsonArray("Items");
                for (int i = 0; i < opinions.size() && i < 3; i++) {
                    if (i > 0) {
                        // add separator line
                        listView.addView(ArticleUtils.createDivider(itemView.getContext()));
                    }

                    // This local opinion shadows the holder's field for the rest of the loop body.
                    Opinion opinion = new Opinion(opinions.get(i).getAsJsonObject());
                    // Inflated with a null root, so the root's layout_ attributes from XML are not
                    // turned into layout params; addView below gives it the list's default params.
                    OpinionItemHolder holder = new OpinionItemHolder(LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.opinion_listview_item, null));
                    holder.bind(opinion);
                    OpinionItemBinder.bindClickListener(holder, new IssueCallbackAdapter(this, actions, holder, opinion));
                    TextView holderTitle = holder.titleView;
                    if (holderTitle != null) {
                        // Related titles use the user's text scale plus 18sp with 1.2x line
                        // spacing, e.g. a scale of 2 gives 20sp.
                        holderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                PressApp.instance.getUserSettings().getTextViewScale() + 18);
                        holderTitle.setLineSpacing(0.0F, 1.2F);
                    }
                    listView.addView(holder.itemView);
                }
            }
        }

        {
            // Process featured articles
            ViewGroup listView = itemView.findViewById(ResourceIds2.featured_list);
            View sectionView = (View) listView.getParent();
            sectionView.setVisibility(View.GONE);

            JsonArray mostPopularArticles = opinion.data.getAsJsonArray("MostPopularArticles");
            // The total Articles count sets how many popular articles show: under 3 gives none, 3
            // to 5 gives one, over 5 gives two, e.g. 6 articles gives 2; the loop is also capped
            // by the MostPopularArticles length.
            int totalArticleCount = opinion.data.getAsJsonArray("Articles").size();
            int count = 0;
            if (totalArticleCount >= 3) {
                count = totalArticleCount > 5 ? 2 : 1;
            }

            if (count > 0) {
                sectionView.setVisibility(View.VISIBLE);
                listView.removeAllViews();

                for (int i = 0; i < count && i < mostPopularArticles.size(); i++) {
                    if (i > 0) {
                        // add separator line
                        listView.addView(ArticleUtils.createDivider(itemView.getContext()));
                    }
                    // Only the id, the title and the featured flag are set on the built Article; a
                    // JSON null Title leaves title unset.
                    JsonObject articleObj = mostPopularArticles.get(i).getAsJsonObject();
                    Article article = new Article();
                    article.articleId = articleObj.get("ArticleId").getAsString();
                    JsonElement titleElem = articleObj.get("Title");
                    if (!titleElem.isJsonNull()) {
                        article.title = new TextBlock(titleElem);
                    }
                    article.featured = true;
                    View item = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.opinion_featured_article_item, listView, false);
                    TextView titleView = item.findViewById(ResourceIds2.title);
                    TextView statusView = item.findViewById(ResourceIds2.status);
                    TextView countView = item.findViewById(ResourceIds2.count);

                    // setAppearance receives only the title and status views, with null for the
                    // other two arguments.
                    ArticleFontSizeManagerKt.setAppearance(titleView, null, statusView, null);
                    titleView.setText(article.getTitle().text);
                    // Status shows the newspaper name and issue date on two lines; the count adds
                    // a plus sign, e.g. 12 recruited people shows +12.
                    statusView.setText(String.format("%s\n%s", articleObj.get("NewspaperName").getAsString(), articleObj.get("IssueDate").getAsString()));
                    countView.setText(String.format("+%d", articleObj.get("NumberOfRecruitedPeople").getAsInt()));
                    // The click passes this built article to ItemClickListener.
                    item.setOnClickListener(new ItemClickListener(this, actions, article));
                    listView.addView(item);
                }
            }
        }
    }

    /**
     * The no-argument bind only clears mapImage through PRAppGlideModule.clear, dropping the map
     * load started by the full bind; the other views keep their state.
     */
    @Override
    public void bind() {
        PRAppGlideModule.clear(itemView.getContext(), mapImage);
    }

    /**
     * Reads opinion.profile, so a full bind must come first; followed chooses between the
     * supporting and support_now texts and is also passed as setContent's third argument.
     */
    public final void updateSupport() {
        countView.setText(String.valueOf(opinion.profile.count));
        supportButton.setContent(opinion.profile.followed ? StringResourceIds.supporting : StringResourceIds.support_now, 0, opinion.profile.followed);
    }

    /**
     * Builds a dialog listing one opinion's users, where query chooses the endpoint and leaders
     * and followers are the handled values. users seeds the list and count goes to ItemList's
     * constructor. The title and adapter are assigned before build is called.
     */
    public final void showUserListDialog(Context context, int titleResId, long opinionId, FlowBlockListener actions, IndexedList<UserProfile> users, int count, String query) {
        final BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(context);
        dialogBuilder.builder.setTitle(titleResId);

        ItemList<UserProfile> itemList = new ItemList<UserProfile>(count, users) {

            @Override
            public io.reactivex.Completable createObservable() {
                io.reactivex.Single<JsonElement> request;

                switch (query) {
                    case "leaders": {
                        // skip is the number of users already held and take is fixed at 50, so
                        // with 50 loaded the next request asks for skip=50 and take=50.
                        int skip = items.size();
                        RestRequest restRequest = new RestRequest(ServiceRegistry.getDefaultService(), "Opinions/" + opinionId + "/leaders");
                        restRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
                        restRequest.uriBuilder.appendQueryParameter("skip", String.valueOf(skip));
                        restRequest.uriBuilder.appendQueryParameter("take", String.valueOf(50));
                        restRequest.uriBuilder.appendQueryParameter("opinionId", String.valueOf(opinionId));
                        restRequest.uriBuilder.appendQueryParameter("orderBy", "2");
                        request = restRequest.get();
                        break;
                    }
                    case "followers": {
                        int skip = items.size();
                        RestRequest restRequest = new RestRequest(ServiceRegistry.getDefaultService(), "Opinions/" + opinionId + "/followers");
                        restRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
                        restRequest.uriBuilder.appendQueryParameter("skip", String.valueOf(skip));
                        restRequest.uriBuilder.appendQueryParameter("take", String.valueOf(50));
                        restRequest.uriBuilder.appendQueryParameter("opinionId", String.valueOf(opinionId));
                        restRequest.uriBuilder.appendQueryParameter("orderBy", "2");
                        request = restRequest.get();
                        break;
                    }
                    default:
                        request = null;
                        break;
                }

                // Each response appends its Items to the shared items list and writes its Total
                // into fixedCount. CompletableFromSingle drops the mapped list, so callers see
                // only completion, with the data already in items.
                io.reactivex.Single<List> mapped = request
                        .map((io.reactivex.functions.Function<JsonElement, List>) element -> {
                            JsonObject json = element.getAsJsonObject();
                            fixedCount = json.get("Total").getAsInt();
                            for (JsonElement i : json.getAsJsonArray("Items")) {
                                items.add(new UserProfile(i));
                            }
                            return items;
                        });
                return new CompletableFromSingle<>(mapped);
            }
        };

        // A user tap dismisses the dialog when one exists, then forwards the nickname to
        // onUserClick.
        UserViewHolder2.UserClickListener callback = nickname -> {
            if (dialogBuilder.dialog != null) {
                dialogBuilder.dialog.dismiss();
            }
            actions.onUserClick(nickname);
        };

        // Every row is a UserViewHolder2 bound with the shared callback, and the adapter wraps
        // itemList.
        dialogBuilder.adapter = new LoadMoreAdapter<UserProfile, RecyclerView.ViewHolder>(itemList) {

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return new UserViewHolder2(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.simple_user_layout, parent, false));
            }

            @Override
            public void bindItem(UserProfile item, RecyclerView.ViewHolder holder, int position) {
                ((UserViewHolder2) holder).bind(item, callback);
            }
        };

        dialogBuilder.build();
    }
}
