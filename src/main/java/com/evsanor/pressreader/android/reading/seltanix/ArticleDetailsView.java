package com.evsanor.pressreader.android.reading.seltanix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import app.core.ScreenNavigator;
import com.app.reader.core.R;
import app.events.EventBus;
import app.notify.ServiceReachability;
import app.notify.OrderHelper;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.notify.DialogHelper;
import analytics.AnalyticsSender;
import alsano.ReadingTimer;
import app.stats.reading.ArticleStats;
import app.stats.reading.ReportContext;
import com.app.reader.core.data.catalog.bundles.BundleRepository;
import app.article.util.AccountState;
import app.util2.AppUtils;
import app.article.util.ArticleUtils;
import app.social.FollowChangedEvent;
import app.notify.events.ServiceEvent;
import app.pdf.thumbnail.transform.TopCropTransformation;
import app.pdf.thumbnail.transform.AddVideoLogoTransformation;
import app.issue.page.Article;
import app.issue.page.ArticleSource;
import app.issue.page.ArticleLink;
import app.issue.page.ContinuationType;
import app.issue.page.Article2;
import app.issue.page.Issue;
import app.issue.page.TextBlock;
import app.issue.page.Thumbnail;
import app.issue.page.VideoItem;
import app.feed.net.RestRequest;
import app.bundle.UserBundleProduct;
import app.profile.ProfileDetails;
import app.profile.UserSocialData;
import app.resource.download.TranslationLanguages;
import com.app.reader.core.data.users.UserRepository;
import app.di.providers.PressApp;
import app.opinion.Opinion;
import app.search.data.SearchQuery;
import app.articles.details.ArticleImageTarget;
import app.articles.details.CommentComposerOpener;
import app.articles.details.IssuesResponseHandler;
import app.articles.details.TranslationCallback;
import app.reading.view.ArticleFontSizeManagerKt;
import app.reading.view.PageSizeCalculator;
import app.reading.view.VoteController;
import com.app.reader.core.ui.article.layout.parallax.toolbar.ToolbarScrollAnimator;
import com.app.reader.core.ui.article.search.SectionColors;
import app.library.model.FeedSection;
import app.articlehtml.ArticleHtmlController;
import i.a.a.a.d.gallery.GalleryPagerAdapter;
import app.util.lang.ObjectUtils;
import com.app.reader.core.widget.GestureTouchListener;
import com.app.reader.core.widget.OverScrollHandler;
import com.app.reader.core.widget.links.LinkHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;
import app.client.mobile.core.reading.article.toolbar.scroll.behavior.ToolbarScrollController;

import com.bluelinelabs.conductor.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Triple;

public class ArticleDetailsView extends ArticleLayoutBase implements TranslationCallback {
    /**
     * Translucent black laid over the header image by updateTitleAppearance through setImageTint
     * with SRC_OVER; its alpha byte is 0x1A out of 0xFF, so the image is darkened only slightly.
     */
    public static final ColorDrawable overlayTint;
    /**
     * Cap for inline image width: bindArticleText uses the smaller of this and the parent width.
     * It is computed once, when the class loads, with the display density at that time.
     */
    public static final int maxImageWidthPx;

    static {
        new ColorDrawable(Integer.MIN_VALUE);
        overlayTint = new ColorDrawable(0x1A000000);
        maxImageWidthPx = AppUtils.dpToPx(630);
    }

    /**
     * Host callbacks. Only close() checks this for null; the other paths call it directly, so it
     * must be set before an article is bound.
     */
    public ArticleDetailsListener listener;
    /**
     * Fallback returned by getAlsaNoMaxScroll while the scroll content has no measured height yet.
     */
    public int alsaNoHeight;
    public RawCommentsThreadView commentsThreadView;
    /**
     * Images still to be laid out below the text. bindArticleText removes the header image and the
     * inline picks from this list, so it is mutable and gets rebuilt from article.getImages()
     * whenever the article content changes.
     */
    public List<Article2> imageItems;
    /**
     * Images placed between text blocks. Null means "not chosen yet": bindArticleText only picks
     * when it is null, so every path that changes the article resets it to null to force a fresh
     * choice.
     */
    public List<Article2> inlineImageItems;
    public List<ImageView> galleryViews;
    /**
     * Recreated on each bindArticleText; touchHandler hit-tests these so that a tap on an inline
     * image or video does not close the view.
     */
    public List<ImageView> thumbnailViews;
    public OrderHelper loginFlow;
    public String explicitHashtag;
    /**
     * Snapshot of the article as passed to setArticle. A full-article fetch copies its fields into
     * this same object, and showOriginal restores it after a translation.
     */
    public Article originalArticle;
    /**
     * Header image chosen for the untranslated article; showOriginal puts it back into
     * articleImage.
     */
    public Article2 originalImageItem;
    public Service service;
    public VoteController voteOverlay;
    public ArticleHtmlController.ViewMode displayMode;
    public ProfileDetails socialProfile;
    /**
     * Language currently shown, or null for the original; getTranslatedLanguageIso reports its
     * code.
     */
    public TranslationLanguages.Language translationInfo;
    /**
     * Kept so that showGallery does not open a second dialog while one is still showing.
     */
    public Dialog galleryDialog;
    /**
     * True while getFullArticle's request is running; updateButtons turns it into the progress
     * view, unless a login or paywall state takes priority.
     */
    public boolean fullArticleLoading = false;

    /**
     * Cleared before each full-article fetch, so only the latest request can write into the
     * article.
     */
    public final CompositeDisposable loadDisposables = new CompositeDisposable();
    /**
     * Cleared before each translation request, so an earlier language's response cannot overwrite
     * a later one.
     */
    public final CompositeDisposable translateDisposables = new CompositeDisposable();
    /**
     * Lives as long as the view: event-bus listeners from the constructor and social-profile
     * requests from setArticle.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Cleared in onDetachedFromWindow and refilled on each attach, so only one font-change
     * listener is active while the view is attached.
     */
    private final CompositeDisposable attachedSubscriptions = new CompositeDisposable();
    /**
     * Holds the combined user and bundle stream; setArticle clears it before subscribing again, so
     * a new article drops the previous article's stream.
     */
    public CompositeDisposable bundleDisposables = new CompositeDisposable();

    /**
     * When true, hashtags are shown even if the article settings turn them off.
     */
    public boolean newspaperMode = false;

    /**
     * Decides whether a tap closes the view. A down event records whether it landed on the header
     * image, an inline thumbnail or the vote container, and a tap closes only when it did not.
     */
    public GestureTouchListener touchHandler = new GestureTouchListener() {
        public boolean touchedInside;
        public Rect visibleRect = new Rect();

        @Override
        public void onTouchDown(MotionEvent event) {
            // Reset on each down, so a previous gesture's hit never suppresses the next close.
            touchedInside = false;
            ImageView image = headerImage;
            if (image != null && hitTest(image, event)) {
                return;
            }
            // Read into a local, because bindArticleText replaces the field with a new list.
            List<ImageView> views = thumbnailViews;
            if (views != null) {
                for (ImageView iv : views) {
                    if (hitTest(iv, event)) {
                        return;
                    }
                }
            }

            // Looked up on every down. The return value is not needed, because hitTest sets
            // touchedInside itself and this is the last check.
            View voteContainer = findViewById(R.id.vote_root_view);
            if (voteContainer != null) {
                hitTest(voteContainer, event);
            }
        }

        // Compares the raw touch position with the view's global visible rectangle, reusing one
        // Rect. It sets touchedInside as a side effect so that onTap can read it later.
        public final boolean hitTest(View view, MotionEvent event) {
            view.getGlobalVisibleRect(visibleRect);
            if (visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                touchedInside = true;
                return true;
            }
            return false;
        }

        @Override
        public void onTap() {
            if (!touchedInside) {
                close();
            }
        }

        // A double tap neither closes nor does anything else.
        @Override
        public void onDoubleTap() {
        }
    };

    /**
     * Reading-time reporter. setArticle closes the previous page and starts a new one for each
     * article, so time is counted per article.
     */
    public ReadingTimer sectionAdapter =
            new ReadingTimer(new ReportContext("Articles", 1), PressApp.getInstance().getReportingService());

    /**
     * Set in setArticle when the article has a Continuation link; it gates readMoreButton and
     * onEndPulled.
     */
    public boolean continuationAvailable = false;
    /**
     * Merged result of the source owner's user data (first, carrying ownedPublications), active
     * bundle products (second) and available bundles (third). It starts Uninitialized, and
     * isContentRestricted and updateButtons read its loading, success and error state.
     */
    public Resource<Triple<UserSocialData, List<UserBundleProduct>, List<Bundle>>> bundleState = new Resource.Uninitialized<>();

    /**
     * App-wide configuration, read once at construction; useAppLogo and accountsEnabled read it
     * again on each call instead.
     */
    public final AccountState readerSettings = PressApp.getInstance().getConfiguration();
    public final ServiceReachability connectivity = PressApp.getInstance().getReachability();
    public DialogHelper notifications = PressApp.getInstance().getDialogHelper();
    public ScreenNavigator pageController = PressApp.getInstance().getPageController();

    public ScrollView scrollView;
    public ImageView headerImage;
    public final ImageView toolbarTint;
    public TextView titleView;
    public TextView titleOnImage;
    public TagsPanel tagsPanel;
    public final TextView hashtagView;
    public final TextView hashtagOnImage;
    public TextView subTitleView;
    public final TextView copyrightView;
    public ArticleText articleText;
    public final View progressView;
    public final View signInButton;
    public final View paywallButton;
    public final View tryAgainButton;
    public final Button readMoreButton;
    public ArticleImages articleImages;
    public final View postAuthorView;
    public final AvatarView authorAvatar;
    public final TextView authorTitle;
    public final TextView authorDate;
    public View sourceView;
    public TextView sourceByline;
    public final TextView sourceTitle;
    public final TextView followButton;
    public TextView toolbarTitle;
    public TextView statsMore;
    public final View statsMoreParent;
    public final TextView statsComments;
    public final View statsCommentsParent;
    public final View statsSeparator;
    public final View statsContainer;
    public LinearLayout contentLayout;
    public final Toolbar toolbar;
    public final View headerView;
    /** Moves with headerView when the scroll view is over-scrolled. */
    public View headerBackgroundView;
    /** The header layer that the scroll view moves at half the scroll speed. */
    public View parallaxView;
    /** Told when the content is pulled past its start. */
    public PullCallback pullCallback;
    public View translationDisclaimer;
    public RelatedStoriesView relatedStories;

    /**
     * A null toolbar means the layout's own toolbar, hashtag and title views are used; a non-null
     * toolbar supplies those views instead. The header view is only stored.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbar, View header) {
        super(context, attrs);

        // Wrapping the context in the light theme makes the inflated layout use that theme
        // whatever the host's theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light);
        LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
        // getLayoutId can be overridden, but the layout must still contain every id looked up
        // below; several views, such as articleImages, translationDisclaimer and the stats views,
        // are used without a null check.
        inflater.inflate(getLayoutId(), this);

        // Views
        headerBackgroundView = findViewById(R.id.details_tint);
        scrollView = findViewById(R.id.scroll_container);
        headerImage = findViewById(R.id.image);
        toolbarTint = findViewById(R.id.image_toolbar_tint);
        parallaxView = findViewById(R.id.header_containter);
        titleView = findViewById(R.id.title);
        titleOnImage = findViewById(R.id.title_onimage);
        tagsPanel = findViewById(R.id.tags_panel);
        hashtagView = toolbar == null ? findViewById(R.id.hashtag) : toolbar.findViewById(R.id.hashtag);
        hashtagOnImage = findViewById(R.id.hashtag_onimage);
        subTitleView = findViewById(R.id.subTitle);
        copyrightView = findViewById(R.id.copyright);
        articleText = findViewById(R.id.text);
        progressView = findViewById(R.id.progress);
        signInButton = findViewById(R.id.sign_in_button);
        paywallButton = findViewById(R.id.paywall_button);
        tryAgainButton = findViewById(R.id.try_again_button);
        readMoreButton = findViewById(R.id.read_more_button);
        articleImages = findViewById(R.id.articleImages);
        postAuthorView = findViewById(R.id.post_author);
        authorAvatar = findViewById(R.id.post_author_avatar);
        authorTitle = findViewById(R.id.post_author_title);
        authorDate = findViewById(R.id.post_author_date);
        sourceView = findViewById(R.id.source);
        sourceByline = findViewById(R.id.source_byline);
        sourceTitle = findViewById(R.id.source_title);
        followButton = findViewById(R.id.post_author_follow);
        toolbarTitle = toolbar == null ? findViewById(R.id.article_title) : toolbar.findViewById(R.id.article_title);
        statsMore = findViewById(R.id.stats_more);
        statsMoreParent = findViewById(R.id.stats_more_parent);
        statsComments = findViewById(R.id.stats_comments);
        statsCommentsParent = findViewById(R.id.stats_comments_parent);
        statsSeparator = findViewById(R.id.stats_separ);
        statsContainer = findViewById(R.id.stats_container);

        // Base sizes plus the user's scale; for example, a scale of 2 gives a 34 sp title over the
        // image and a 16 sp byline.
        ArticleFontSizeManagerKt.setAppearance(titleView, subTitleView, null, null);
        if (titleOnImage != null) {
            titleOnImage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 32);
            titleOnImage.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (sourceByline != null) {
            sourceByline.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 14);
        }
        if (sourceTitle != null) {
            int fontSize = PressApp.getInstance().getUserSettings().getTextViewScale();
            sourceTitle.setTypeface(null, Typeface.BOLD);
            sourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 22);
            sourceTitle.setLineSpacing(0f, 1.2f);
        }
        if (copyrightView != null) {
            copyrightView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 14);
        }

        contentLayout = findViewById(R.id.article_content);

        // Tapping an image laid out below the text opens the gallery at that image.
        articleImages.setListener(item -> showGallery(item));
        updateFontSizes();

        this.toolbar = toolbar == null ? findViewById(R.id.toolbar) : toolbar;
        headerView = header;
        // The back arrow is tinted white with SRC_ATOP, so it keeps its shape and takes the solid
        // color.
        Drawable upArrow = getResources().getDrawable(
                R.drawable.ic_arrow_back_black_24dp);
        upArrow.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        this.toolbar.setNavigationIcon(upArrow);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        translationDisclaimer = findViewById(R.id.translation_disclaimer);

        relatedStories = findViewById(R.id.related_stories);

        // translationDisclaimer is dereferenced here, so the layout must provide it.
        TextView showOriginal = translationDisclaimer.findViewById(R.id.show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        showOriginal.setOnClickListener(view -> showOriginal());

        signInButton.setOnClickListener(view -> getPageController().openAuthorization(getContext()));
        // Retry only acts in the bundle flow; it reloads the user and bundles, and the result
        // arrives through the combineLatest subscription that setArticle set up.
        tryAgainButton.setOnClickListener(view -> {
            if (requiresSubscription() && bundlesEnabled()) {
                loadBundleData();
            }
        });
        // In the bundle flow, the catalog opens filtered to the owner's publications as "cids".
        // updateButtons shows the paywall there only when bundleState succeeded, so data() is
        // expected to be present.
        paywallButton.setOnClickListener((view) -> {
            if (requiresSubscription() && bundlesEnabled()) {
                List<String> ownedPublications = bundleState.data().getFirst().ownedPublications;
                android.os.Bundle args = new android.os.Bundle();
                args.putStringArrayList("cids", new ArrayList<>(ownedPublications));
                getPageController().pushCatalog(getDialogRouter(), args);
            } else {
                // Outside the bundle flow, accounts that can purchase are sent to authorization.
                // Otherwise an order flow starts for the article's issue, which requires an
                // issue-backed article.
                if (readerSettings.accountSettings.canPurchase) {
                    getPageController().openAuthorization(getContext());
                } else {
                    loginFlow = PressApp.getInstance().createOrderHelper((Activity) ScreenNavigator.getActivityFromContext(getContext()));
                    loginFlow.setIssue(article.issue.year, service);
                    // The order flow starts by itself. A service change is adopted, and only a
                    // successful dismissal hides the paywall and fetches the full text.
                    loginFlow.orderState.autoStart = true;
                    loginFlow.serviceListener = newService -> service = newService;
                    loginFlow.dismissListener = success -> {
                        if (success) {
                            paywallButton.setVisibility(View.GONE);
                            getFullArticle();
                        }
                    };
                    loginFlow.resultListener = new IssuesResponseHandler(this);
                    loginFlow.openIssue();
                }
            }
        });

        translationDisclaimer.findViewById(R.id.translated_info).setOnClickListener((view) -> {
            getUserNotification().createAlert(
                    getContext(),
                    null,
                    getContext().getString(R.string.translation_disclaimer)
            ).show();
        });

        // Keeps the follow button in step with follows made elsewhere: an event whose name equals
        // the shown profile's id updates the cached flag and redraws the button.
        subscriptions.add(EventBus.INSTANCE.listen(FollowChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(followEvent -> {
                    ProfileDetails profile = socialProfile;
                    if (profile != null && followEvent.name.equals(profile.profileId)) {
                        socialProfile.followedByCurrentUser = followEvent.followInfo.isFollowing;
                        updateFollowButton();
                    }
                }));

        // Only events for the default service count. The login check runs against the service held
        // before the swap; rebinding then re-evaluates it with the new service, so after a sign-in
        // the preview can expand to the full text.
        subscriptions.add(EventBus.INSTANCE.listen(ServiceEvent.class)
                .filter(serviceEvent -> serviceEvent.service.equals(ServiceRegistry.getDefaultService()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceEvent -> {
                    if (requiresLogin()) {
                        service = serviceEvent.service;
                        bindArticleText();
                        updateButtons();
                    }
                })
        );
    }

    /**
     * Static accessors that take the view as an argument and give code outside the class access to
     * its header image, router, navigator, gallery and margin helpers.
     */
    public static Article2 articleImageOf(ArticleDetailsView view) {
        return view.articleImage;
    }

    public static Router dialogRouterOf(ArticleDetailsView view) {
        return view.getDialogRouter();
    }

    public static ScreenNavigator pageControllerOf(ArticleDetailsView view) {
        return view.getPageController();
    }

    public static void showGalleryFor(ArticleDetailsView view, Article2 item) {
        view.showGallery(item);
    }

    public static void applySourceTitleMargin(ArticleDetailsView view, int margin) {
        view.setSourceTitleMargin(margin);
    }

    public static void openSignInFor(ArticleDetailsView view) {
        view.getPageController().openAuthorization(view.getContext());
    }

    /**
     * Opens the video URL with ACTION_VIEW in a new task; the flag allows starting from a context
     * that is not an activity.
     */
    public static void openVideo(ArticleDetailsView view, Thumbnail video) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.url))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public int getLayoutId() {
        return R.layout.article_flow_layout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedSubscriptions.add(EventBus.INSTANCE.listen(ArticleFontSizeManagerKt.FontSettingChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(fontSizeEvent -> {
                    updateFontSizes();
                }));
    }

    @Override
    public void onDetachedFromWindow() {
        attachedSubscriptions.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Every event goes to touchHandler before normal dispatch, so tap detection also sees events
     * that children consume; the dispatch result itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchHandler.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        // Each new touch clears the text highlights; interception is otherwise left to the
        // superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            articleText.clearHighlights();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private ScreenNavigator getPageController() {
        return pageController;
    }

    private Router getDialogRouter() {
        return ScreenNavigator.getRouterFromContext(getContext());
    }

    private UserRepository getUserRepository() {
        return PressApp.getInstance().getUserRepository();
    }

    private BundleRepository getBundleRepository() {
        return PressApp.getInstance().getBundleRepository();
    }

    /**
     * Fetches the complete article and merges it into the current one. The loading flag is set and
     * the buttons are refreshed first, so the progress view shows while the request runs.
     */
    public void getFullArticle() {
        fullArticleLoading = true;
        updateButtons();
        loadDisposables.clear();
        loadDisposables.add(ArticleUtils.getArticle(service, String.valueOf(article.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Article article) -> {
                    fullArticleLoading = false;

                    // Fields are copied into the existing article object instead of replacing it.
                    // The id, issue, links and counts therefore stay, and originalArticle, which
                    // is this same object after setArticle, receives the full text too. Reading
                    // progress restarts at 0.
                    this.article.readProgress = 0;
                    this.article.coverImage = article.coverImage;
                    this.article.pdfUrl = article.pdfUrl;
                    this.article.pageCount = article.pageCount;
                    this.article.subtitle = article.subtitle;
                    this.article.copyright = article.copyright;
                    this.article.byline = article.byline;
                    this.article.authorLine = article.authorLine;
                    this.article.annotation = article.annotation;
                    this.article.images = article.images;
                    this.article.blocks = article.blocks;
                    this.article.textLength = article.textLength;
                    this.article.isPreview = article.isPreview;
                    this.article.sections = article.sections;
                    this.article.authors = article.authors;
                    this.article.keywords = article.keywords;
                    // The image list is rebuilt and the inline choice cleared, so bindArticleText
                    // picks inline images again against the new blocks.
                    imageItems = this.article.getImages();
                    inlineImageItems = null;

                    // Region and language are kept unless the fetched article carries a non-empty
                    // value.
                    if (!TextUtils.isEmpty(article.region)) {
                        this.article.region = article.region;
                    }

                    if (!TextUtils.isEmpty(article.language)) {
                        this.article.language = article.language;
                    }

                    // The current header image is passed as the target, so it stays when set; only
                    // a null one is recomputed from the new images.
                    initArticleImage(this.article, articleImage);
                    loadHeaderImage(getImageMaxWidth());
                    bindArticleInfo();
                    bindArticleText();

                    if (voteOverlay != null) {
                        voteOverlay.refreshCounts();
                    }

                    // Images left after bindArticleText removed the header and inline picks are
                    // laid out below the text.
                    articleImages.layoutImages(imageItems, articleImage, pdfController, getImageMaxWidth());

                    // Analytics run separately; a failure is only printed and does not affect the
                    // view.
                    PressApp.getInstance().getAnalyticsSender()
                            .fetchArticleProfiles(article)
                            .subscribe(alsaNo -> AnalyticsSender.sendArticleDetailed(article, alsaNo),
                                    Throwable::printStackTrace);

                    listener.onFullArticleLoaded(this.article);
                    updateButtons();
                }, error -> {
                    fullArticleLoading = false;
                    updateButtons();
                    if (!(error instanceof IssueBuyingRequiredException)) {
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }));
    }

    public DialogHelper getUserNotification() {
        return notifications;
    }

    /**
     * Width of the nearest ancestor that has one, or 0 when the view has no parent or nothing is
     * sized yet; loadHeaderImage treats 0 as "retry after layout".
     */
    public int getImageMaxWidth() {
        if (getParent() instanceof View) {
            return findViewWidth((View) getParent());
        }
        return 0;
    }

    public ArticleHtmlController.ViewMode getMode() {
        return displayMode;
    }

    /**
     * Height of the scroll view's first child once it has been measured; otherwise alsaNoHeight.
     */
    public int getAlsaNoMaxScroll() {
        // Before the content has been measured, the last known alsaNoHeight is used.
        int fallbackHeight = alsaNoHeight;
        View content;
        if (scrollView.getChildCount() > 0) {
            content = scrollView.getChildAt(0);
        } else {
            content = null;
        }
        return content != null && content.getHeight() > 0 ? content.getHeight() : fallbackHeight;
    }

    @Override
    public String getTranslatedLanguageIso() {
        TranslationLanguages.Language info = translationInfo;
        return info != null ? info.code : null;
    }

    public void onOriginalShown() {
    }

    public void bindArticleInfo() {
        if (article.getTitle() != null
                && article.getTitle().text != null
                && !TextUtils.isEmpty(article.getTitle().text)) {
            bindTitle();
        } else {
            titleView.setVisibility(View.GONE);
            titleOnImage.setVisibility(View.GONE);
        }

        if (article.subtitle != null &&
                article.subtitle.text != null &&
                !TextUtils.isEmpty(article.subtitle.text)) {
            subTitleView.setText(article.subtitle.text);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        // Reset to 22 dp on each bind; the branches below set it to 0 when a logo drawable
        // replaces the source-title text.
        setSourceTitleMargin(AppUtils.dpToPx(22));
        boolean showSocialSource = readerSettings.articleSettings.showSocialSource;

        // With no issue, the source line shows only when social sources are enabled and a source
        // exists. Outside PelriDor it also shows without a byline.
        if (article.issue == null && (!showSocialSource || article.source == null)) {
            sourceView.setVisibility(View.GONE);
        } else if (hasByline() || displayMode != ArticleHtmlController.ViewMode.PelriDor) {
            if (sourceView != null) {
                sourceView.setVisibility(View.VISIBLE);
            }

            if (sourceByline != null) {
                if (hasByline()) {
                    // For example, a byline "By Ann" gives "By Ann · " followed by the formatted
                    // date, with links in the byline made clickable.
                    sourceByline.setText(article.byline.text + " \u00b7 " + getDate());
                    LinkHelper.linkify(sourceByline);
                } else {
                    sourceByline.setText(getDate());
                }
            }

            // The source title is rewritten only when the creator is not shown and the title is
            // visible. The text is the issue title, or the source's creator name when there is no
            // issue.
            if (!showSourceCreator() && sourceTitle != null && sourceTitle.getVisibility() == View.VISIBLE) {
                sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                sourceTitle.setText(article.issue == null ? article.source.creatorName : article.issue.title);
                if (!showAppLogo() && article.issue != null) {
                    // A local color masthead file is decoded into a drawable below the title. A
                    // null decode throws, and the catch leaves the text title and the 22 dp margin
                    // in place.
                    if ((article.issue.getRecord() != null && article.issue.getRecord().getColorMastheadFile().exists())) {
                        try {
                            Bitmap logoBitmap = BitmapFactory.decodeFile(article.issue.getRecord().getColorMastheadFile().getAbsolutePath());
                            if (logoBitmap == null) {
                                throw new IllegalStateException("Masthead could not be decoded");
                            }
                            Drawable logoDrawable = new BitmapDrawable(toolbarTitle.getResources(), logoBitmap);
                            sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, logoDrawable);
                            sourceTitle.setText(null);
                            setSourceTitleMargin(0);
                        } catch (Throwable ignored) {
                        }
                    } else if (article.issue.colorImageUrl != null) {
                        int iconSize = AppUtils.dpToPx(24);
                        String url = article.issue.getColorImageUrl(iconSize);
                        // Without a local file, a 24 dp color image is fetched, and
                        // ArticleImageTarget receives the bitmap.
                        Glide.with(toolbarTitle.getContext()).asBitmap().load(url).into(new ArticleImageTarget(this));
                    }
                } else {
                    // Reached when the app logo is shown or there is no issue: the toolbar logo,
                    // tinted with the theme's colorPrimary, replaces the title text.
                    Drawable toolbarLogoDrawable = getResources().getDrawable(R.drawable.logo_toolbar).mutate();
                    int colorPrimary = R.attr.colorPrimary;
                    TypedValue typedValue = new TypedValue();
                    // The true argument follows attribute references, so typedValue.data ends up
                    // holding the resolved color.
                    getContext().getTheme().resolveAttribute(colorPrimary, typedValue, true);
                    toolbarLogoDrawable.setTint(typedValue.data);
                    sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, toolbarLogoDrawable);
                    sourceTitle.setText(null);
                    setSourceTitleMargin(0);
                }
            }
        } else {
            sourceView.setVisibility(View.GONE);
        }

        if (tagsPanel != null) {
            // The panel is hidden when there are no tags; a tap on a tag opens that tag as a feed
            // section through the host.
            boolean panelHidden = article.tags.size() == 0;
            tagsPanel.setClickable(true);
            tagsPanel.setListener(tag -> listener.onFeedSectionSelected(new FeedSection(tag)));
            tagsPanel.setTags(article.tags);
            tagsPanel.setVisibility(panelHidden ? View.GONE : View.VISIBLE);
        }

        if (article.copyright != null && !TextUtils.isEmpty(article.copyright.text)) {
            copyrightView.setText(article.copyright.text);
            copyrightView.setVisibility(View.VISIBLE);
            LinkHelper.linkify(copyrightView);
        } else {
            copyrightView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the issue date when there is an issue, otherwise the source's creation date. The
     * article needs one of the two, or this dereferences null.
     */
    private String getDate() {
        String datePattern = getResources().getString(R.string.date_format_3);
        String date;
        if (article.issue != null) {
            date = article.issue.formatDate(datePattern, Locale.getDefault());
        } else {
            date = new SimpleDateFormat(datePattern, Locale.getDefault())
                    .format(article.source.created);
        }
        return date;
    }

    /**
     * The app logo stands in for source branding only when accounts are on, the brand uses the app
     * logo and the mode is not PelriDor.
     */
    public final boolean showAppLogo() {
        return accountsEnabled() && useAppLogo() && displayMode != ArticleHtmlController.ViewMode.PelriDor;
    }

    /**
     * Creator branding needs accounts on, the app logo off, and a source on the article.
     */
    public final boolean showSourceCreator() {
        return accountsEnabled() && !useAppLogo() && hasSource();
    }

    /**
     * Rebuilds articleText from scratch: an optional annotation, the text blocks with inline
     * images spread among them, video thumbnails, and the selection listener.
     */
    public void bindArticleText() {
        // 0 until a parent is sized, which gives zero-width inline images.
        final int maxWidth = Math.min(maxImageWidthPx, getImageMaxWidth());
        try {
            articleText.removeAllViews();
            // A login requirement or restricted content renders only the first block, so the
            // article must have at least one text block.
            boolean displayPreview = requiresLogin() || isContentRestricted();
            List<TextBlock> textBlocks = displayPreview ? article.getTextBlocks().subList(0, 1) : article.getTextBlocks();

            // The header image is taken out of the list so that it is not shown a second time
            // below the text.
            if (articleImage != null) {
                removeImageItem(articleImage);
            }

            thumbnailViews = new ArrayList<>();

            // Inline images are chosen once per article and only for full text. At most blocks-1
            // are chosen, so a block comes before each one. An image qualifies when its scaled
            // height is under 90% of the window height and its height exceeds a quarter of its
            // width.
            if (inlineImageItems == null && !article.isPreview && !displayPreview) {
                int itemsCount = imageItems.size();
                inlineImageItems = new ArrayList<>(itemsCount);

                int height = getImageMaxHeight();

                for (Article2 item : imageItems) {
                    if (inlineImageItems.size() >= textBlocks.size() - 1) {
                        break;
                    }

                    // For example, with maxWidth 1000 and a 2000 px window, an 800x600 image
                    // scales to 750, under 1800, and 600 > 200, so it goes inline. An 800x150
                    // strip fails, because 150 < 200.
                    float itemHeight = maxWidth * 1f / item.rect.width * item.rect.height;
                    if (itemHeight < height * .9) {
                        if (item.rect.height > (item.rect.width * 0.25)) {
                            inlineImageItems.add(item);
                        }
                    }
                }
                // Chosen images leave the below-text list, so each image appears only once.
                for (Article2 item : inlineImageItems)
                    imageItems.remove(item);
            }

            if (article.annotation != null && !TextUtils.isEmpty(article.annotation.text)) {
                addAnnotation(article.annotation);
            }

            // Blocks per slot. With 6 blocks and 2 images this is 6/3 = 2: after block 2,
            // (int)(2/2) = 1 > 0 places image 0, and after block 4, (int)(4/2) = 2 > 1 places
            // image 1.
            float multiplier = 0;
            if (inlineImageItems != null && inlineImageItems.size() > 0) {
                multiplier = textBlocks.size() * 1f / (inlineImageItems.size() + 1);
            }

            float currentPos = 0;
            int currentThumbnailView = 0;

            for (final TextBlock block : textBlocks) {
                // Role 1 renders as an annotation box, role 2 as a bold heading, and anything else
                // as a paragraph.
                if (block.role == 1) {
                    addAnnotation(block);
                } else if (block.role == 2) {
                    addHeading(block);
                } else {
                    addParagraph(block);
                }

                currentPos++;

                // Spread the inline images evenly between the text blocks
                if (inlineImageItems != null && inlineImageItems.size() > 0
                        && multiplier != 0 && (int) (currentPos / multiplier) > currentThumbnailView &&
                        currentThumbnailView < inlineImageItems.size()) {
                    // The break lets each block add at most one image, starting from the next
                    // unused index.
                    for (int i = currentThumbnailView; i < inlineImageItems.size(); i++) {
                        final Article2 item = inlineImageItems.get(i);

                        ViewGroup thumbLayout = (ViewGroup)
                                LayoutInflater.from(getContext()).inflate(R.layout.article_flow_layout_text_image,
                                        articleText, false);
                        final ImageView thumbImage = thumbLayout.findViewById(R.id.image);
                        // The height follows the image's aspect ratio at maxWidth; without a width
                        // the image falls back to match-parent and wrap-content.
                        if (maxWidth > 0) {
                            int targetHeight = (int) (maxWidth * 1f / item.rect.width * item.rect.height);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(maxWidth, targetHeight);
                            thumbImage.setLayoutParams(lp);
                        } else {
                            thumbImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        thumbLayout.setOnClickListener(v -> showGallery(item));

                        Glide.with(thumbImage).load(ArticleUtils.getSizedArticleImageModel(pdfController, item, maxWidth)).into(thumbImage);
                        thumbnailViews.add(thumbImage);
                        articleText.addView(thumbLayout);

                        currentThumbnailView = i + 1;
                        break;
                    }
                }
            }

            // Each video gets a tappable thumbnail with a video logo, except one that is already
            // the header image.
            if (article.videos != null) {
                for (final Thumbnail thumb : article.videos) {
                    if (articleImage instanceof VideoItem && ((VideoItem) articleImage).video.equals(thumb)) {
                        continue;
                    }

                    galleryViews = new LinkedList<>();
                    ViewGroup galleryImageLayout = (ViewGroup) LayoutInflater
                            .from(getContext())
                            .inflate(R.layout.article_flow_layout_text_image, articleText, false);
                    ImageView galleryImage = galleryImageLayout.findViewById(R.id.image);
                    galleryImage.setLayoutParams(new FrameLayout.LayoutParams(
                            maxWidth,
                            (int) (maxWidth * 1f / thumb.width * thumb.height)));
                    galleryViews.add(galleryImage);
                    thumbnailViews.add(galleryImage);
                    galleryImageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openVideo(ArticleDetailsView.this, thumb);
                        }
                    });
                    Glide.with(getContext()).load(thumb.thumbnailUrl)
                            .apply(RequestOptions.bitmapTransform(new AddVideoLogoTransformation())).into(galleryImage);
                    articleText.addView(galleryImageLayout);
                }
            }

            // Selecting text opens the comment composer on the article's comment thread; without a
            // thread (comments off or offline) nothing opens.
            articleText.setListener(selection -> {
                articleText.clearHighlights();

                final Activity activity = ScreenNavigator.getActivityFromContext(getContext());
                final Service currentService = service;
                final Article articleCopy = article;
                final Issue issueCopy = articleCopy.issue;

                if (commentsThreadView != null)
                    new CommentComposerOpener(ArticleDetailsView.this).showAddComment(null, 0);
            });

            // Hands the surrounding views to articleText after the children are rebuilt.
            articleText.setArticleViews(titleView, subTitleView, sourceByline, copyrightView);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Visible window height, or the display height while the frame still reports 0, for example
     * before the window is laid out.
     */
    private int getImageMaxHeight() {
        final Rect windowRect = new Rect();
        ScreenNavigator.getActivityFromContext(getContext())
                .getWindow()
                .getDecorView()
                .getWindowVisibleDisplayFrame(windowRect);
        final int frameHeight = windowRect.height();
        return frameHeight == 0
                ? getResources().getDisplayMetrics().heightPixels
                : frameHeight;
    }

    /**
     * Opens a full-screen gallery over all of the article's images at the chosen one. It is
     * ignored for null, or while a gallery is already showing.
     */
    public final void showGallery(final Article2 image) {
        if (image != null) {
            if (galleryDialog == null || !galleryDialog.isShowing()) {
                galleryDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
                final ArticleGallery gallery = new ArticleGallery(getContext(), null);
                galleryDialog.setContentView(gallery);
                galleryDialog.setOnDismissListener(dialog -> {
                });

                // Taken from article.getImages() rather than imageItems, which bindArticleText has
                // pruned.
                final List<Article2> imageItems = article.getImages();
                final app.pdf.PdfDocumentController pdf = pdfController;
                gallery.setAdapter(new GalleryPagerAdapter(gallery, imageItems, pdf));
                gallery.setCurrentItem(imageItems.indexOf(image));
                galleryDialog.show();
            }
        }
    }

    public void bindTitle() {
        String title = article.getTitle().text;
        titleView.setText(title);
        titleOnImage.setText(title);
        updateTitleAppearance();
    }

    public void onTranslated() {
    }

    /**
     * Restores the snapshot taken in setArticle and rebinds everything. inlineImageItems is
     * cleared so the inline choice is redone for the original text.
     */
    public void showOriginal() {
        translationDisclaimer.setVisibility(View.GONE);
        article = originalArticle;
        imageItems = article.getImages();
        inlineImageItems = null;
        articleImage = originalImageItem;
        translationInfo = null;

        loadHeaderImage(getImageMaxWidth());
        bindArticleInfo();
        bindArticleText();
        onOriginalShown();
    }

    @Override
    public void onTranslationSelected(TranslationLanguages.Language language) {
        translate(language);
    }

    /**
     * Fetches the article in the given language through articles/GetArticle. When the original is
     * full text already in that language, it shows the original instead of making a request.
     */
    public void translate(TranslationLanguages.Language language) {
        Article original = originalArticle;
        if (original != null && !original.isPreview && original.language.equals(language.code)) {
            showOriginal();
            return;
        }

        translationInfo = language;

        listener.onProgressChanged(true);
        translateDisposables.clear();

        String articleKey = String.valueOf(article.getId());
        String languageIso = language.code;
        RestRequest request = new RestRequest(service, "articles/GetArticle");
        request.uriBuilder.appendQueryParameter("key", articleKey);
        request.uriBuilder.appendQueryParameter("options", "1");
        // A null language code is sent as an empty lng parameter.
        request.uriBuilder.appendQueryParameter("lng", languageIso == null ? "" : languageIso);
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");

        // The response is parsed on an io thread and applied on the main thread.
        translateDisposables.add(request.get()
                .observeOn(Schedulers.io())
                .map(ArticleUtils::parseArticle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Article content) -> {
                    // The translated copy keeps the current article's language code instead of the
                    // one in the response.
                    content.language = article.language;

                    article = content;

                    ArrayList<Article2> thumbnails = new ArrayList<>();

                    // Translated captions and bylines go onto copies. The header image matches by
                    // id and is reloaded; inline images match by regionKey and are collected. The
                    // below-text images afterwards are only the translated copies of formerly
                    // inline images.
                    for (Article2 item : article.getImages()) {
                        if (articleImage != null && item.id == articleImage.id) {
                            Article2 translatedHeader = new Article2(articleImage);
                            translatedHeader.caption = item.caption;
                            translatedHeader.byline = item.byline;
                            articleImage = translatedHeader;
                            loadHeaderImage(getImageMaxWidth());
                        }
                        if (inlineImageItems != null) {
                            for (Article2 target : inlineImageItems) {
                                if (ObjectUtils.areEqual(target.regionKey, item.regionKey)) {
                                    Article2 copy = new Article2(target);
                                    copy.caption = item.caption;
                                    copy.byline = item.byline;
                                    thumbnails.add(copy);
                                }
                            }
                        }
                    }

                    article.images = thumbnails;
                    imageItems = article.getImages();

                    // Cleared so that bindArticleText picks inline images again from the
                    // translated list.
                    inlineImageItems = null;

                    bindArticleInfo();
                    bindArticleText();
                    updateButtons();

                    // thumbnails is the list assigned to article.images; the header is prepended
                    // only after bindArticleText has run.
                    if (articleImage != null) {
                        thumbnails.add(0, articleImage);
                    }

                    // Shows the target language's name in the device locale; for example, code
                    // "fr" shows "French" on an English device.
                    TextView additionalInfo = findViewById(R.id.translated_into);
                    additionalInfo.setText(getContext().getString(R.string.translated_into,
                            new Locale(language.code).getDisplayLanguage(Locale.getDefault())));

                    onTranslated();

                    listener.onProgressChanged(false);
                }, error -> {
                    listener.onProgressChanged(false);
                    getUserNotification().createAlert(
                            getContext(),
                            getContext().getResources().getString(R.string.error_connection),
                            error.getMessage()
                    ).show();
                }));
    }

    public final boolean hasSource() {
        return article != null && article.source != null;
    }

    public final boolean useAppLogo() {
        return PressApp.getInstance().getConfiguration().brandSettings.useAppLogo;
    }

    public final boolean accountsEnabled() {
        return PressApp.getInstance().getConfiguration().accountSettings.enabled;
    }

    public void setExplicitHashtag(String hashTagName) {
        explicitHashtag = hashTagName;
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    /**
     * True only for articles with a source when the configured access requirement is 2.
     */
    public final boolean requiresSubscription() {
        if (hasSource()) {
            // 2 = AccessRequirement.RequiresSubscription
            if (readerSettings.articleSettings.accessRequirement == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bundles need accounts on, the app logo off, both repositories present, and the brand flag.
     */
    public final boolean bundlesEnabled() {
        return accountsEnabled() && !useAppLogo() && getBundleRepository() != null && getUserRepository() != null
                && PressApp.getInstance().getConfiguration().brandSettings.bundlesEnabled;
    }

    /**
     * Never true in PelriDor, or for articles without a source. Otherwise it needs requirement 1
     * and an anonymous service that is not signed in.
     */
    public final boolean requiresLogin() {
        AccountState.ArticleSettings settings = readerSettings.articleSettings;
        if (displayMode != ArticleHtmlController.ViewMode.PelriDor && hasSource()) {
            // 1 = AccessRequirement.RequiresLogin
            if (settings.accessRequirement == 1 && service.isDeviceAccount() && !service.isRegisteredUser()) {
                return true;
            }
        }
        return false;
    }

    /**
     * In the bundle flow outside PelriDor, the content is restricted unless bundleState succeeded
     * and the owner's publications appear in the available bundles or the active purchased
     * products. While loading or after an error it is restricted. In every other case only an
     * accessType other than 2 restricts.
     */
    public final boolean isContentRestricted() {
        if (displayMode != ArticleHtmlController.ViewMode.PelriDor && requiresSubscription() && bundlesEnabled()) {
            return !(AppUtils.isSuccess(bundleState)
                    && ((bundleState.data() != null
                    && AppUtils.hasTitleInBundles((List) bundleState.data().getThird(), bundleState.data().getFirst().ownedPublications, false))
                    || (bundleState.data() != null
                    && AppUtils.haveAnyTitleInActiveBundles((List) bundleState.data().getSecond(), bundleState.data().getFirst().ownedPublications, false,
                    (List) bundleState.data().getThird()))));
        }

        return article.accessType != 2;
    }

    /**
     * Expects sourceTitle to sit in a LinearLayout, because its params are cast to
     * LinearLayout.LayoutParams.
     */
    private void setSourceTitleMargin(int margin) {
        if (sourceTitle != null) {
            LinearLayout.LayoutParams sourceTitleLp = (LinearLayout.LayoutParams) sourceTitle.getLayoutParams();
            sourceTitleLp.topMargin = margin;
            sourceTitle.setLayoutParams(sourceTitleLp);
        }
    }

    private void setImageTint(ColorDrawable drawable) {
        headerImage.setColorFilter(new PorterDuffColorFilter(drawable.getColor(), PorterDuff.Mode.SRC_OVER));
    }

    /**
     * The measured width first, then a fixed width from the layout params, then the same checks on
     * the parent. For example, a width of 0 with MATCH_PARENT (-1) params moves up one level.
     */
    public int findViewWidth(View parent) {
        if (parent != null) {
            int maxWidth = parent.getWidth();
            if (maxWidth > 0) {
                return maxWidth;
            }

            if (parent.getLayoutParams() != null && parent.getLayoutParams().width > 0) {
                return parent.getLayoutParams().width;
            }

            if (parent.getParent() instanceof View) {
                return findViewWidth((View) parent.getParent());
            }
        }
        return 0;
    }

    /**
     * After the comments below the article changed: shows the article's comment count again.
     */
    public void refresh() {
        int commentsCount = article.commentCount;
        statsComments.setText(String.valueOf(commentsCount));
        statsCommentsParent.setVisibility(commentsCount > 0 && readerSettings.commentSettings.showCount ? VISIBLE : GONE);
    }

    public void setListener(ArticleDetailsListener listener) {
        this.listener = listener;
    }

    public void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Only a ParallaxOverScrollView receives the toolbar panel; a plain ScrollView is left as it
     * is.
     */
    public void setupCoordinator(Toolbar toolbar) {
        ScrollView view = scrollView;
        if (view instanceof ParallaxOverScrollView) {
            ((ParallaxOverScrollView) view).setListener(new ToolbarPanel(toolbar));
        }
    }

    /** The scroll view's listener set by setupCoordinator, with the toolbar's panel animator. */
    public class ToolbarPanel extends OverScrollHandler {
        public final ArticleDetailsView articleDetailsView = ArticleDetailsView.this;
        public com.app.reader.core.widget.OverScrollHandler scrollHandler;

        /**
         * The toolbar may collapse only when the header image has a rect; the current scroll
         * offset is captured once, at creation.
         */
        public ToolbarPanel(Toolbar toolbar) {
            super(ArticleDetailsView.this, new ToolbarScrollController(toolbar));
            scrollHandler = new ToolbarPanelAnimator(toolbar,
                    articleImageOf(ArticleDetailsView.this) != null
                            && ArticleDetailsView.this.articleImage.rect != null,
                    ArticleDetailsView.this.scrollView.getScrollY(),
                    new LinkedList<View>() {});
        }

        public class ToolbarPanelAnimator extends ToolbarScrollAnimator {
            public ToolbarPanelAnimator(Toolbar toolbar, boolean collapsible, int startScrollY, List<View> followingViews) {
                super(toolbar, collapsible, startScrollY, followingViews);
            }

            /**
             * The panel this animator belongs to. A method, not a field: the tinter reads it while
             * the animator's super constructor runs, before fields are assigned.
             */
            public ToolbarPanel getOuterPanel() {
                return ToolbarPanel.this;
            }
        }
    }

    /** Pulled past the end: the continuation is followed, as the read-more button does. */
    public void onEndPulled() {
        // Has no effect when no continuation link was found, because readMoreButton then has no
        // click listener from setArticle.
        if (continuationAvailable) {
            readMoreButton.performClick();
        }
    }

    /**
     * Reapplies the base sizes plus the user's scale. Only direct TextView children of articleText
     * are restyled, so the image layouts are skipped.
     */
    public void updateFontSizes() {
        ArticleFontSizeManagerKt.setAppearance(titleView, subTitleView, null, null);
        if (titleOnImage != null) {
            titleOnImage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 32);
            titleOnImage.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (copyrightView != null) {
            copyrightView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 14);
        }
        if (authorTitle != null) {
            authorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 14);
        }
        if (authorDate != null) {
            authorDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 14);
        }
        if (sourceByline != null) {
            sourceByline.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PressApp.getInstance().getUserSettings().getTextViewScale() + 14);
        }

        for (int i = 0; i < articleText.getChildCount(); ++i) {
            View child = articleText.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                ArticleFontSizeManagerKt.setAppearance(null, null, null, textView);
            }
        }
    }

    /**
     * Removes by equality first. Otherwise a single remaining image is removed whatever it is.
     * Otherwise the first image with the same id or the same regionGuid is removed. The break
     * stops after one removal, so the loop never continues over the changed list.
     */
    public final void removeImageItem(final Article2 additionalImage) {
        if (imageItems.contains(additionalImage)) {
            imageItems.remove(additionalImage);
        } else if (imageItems.size() == 1) {
            imageItems.clear();
        } else for (Article2 item : imageItems) {
            if (item.id == additionalImage.id ||
                    (item.regionGuid != null && item.regionGuid.equals(additionalImage.regionGuid))) {
                imageItems.remove(item);
                break;
            }
        }
    }

    /**
     * Body text at 16 sp plus the user's scale, with 1.3 line spacing, clickable links, and 16 dp
     * side and bottom padding.
     */
    public final void addParagraph(final TextBlock block) {
        TextView textView = new TextView(articleText.getContext(), null,
                R.style.TextAppearanceAppCompatBody1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                PressApp.getInstance().getUserSettings().getTextViewScale() + 16);
        textView.setLineSpacing(0f, 1.3f);
        textView.setText(block.text);
        LinkHelper.linkify(textView);
        int paddingPx = AppUtils.dpToPx(16);
        textView.setPadding(paddingPx, 0, paddingPx, paddingPx);
        articleText.addView(textView);
    }

    /**
     * Bold heading at 22 sp plus the user's scale.
     */
    public final void addHeading(final TextBlock block) {
        TextView textView = new TextView(articleText.getContext(), null,
                R.style.TextAppearance_AppCompat_Title);
        int fontSize =
                PressApp.getInstance().getUserSettings().getTextViewScale();
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                fontSize + 22);
        textView.setLineSpacing(0f, 1.2f);
        textView.setText(block.text);
        int paddingPx = AppUtils.dpToPx(16);

        textView.setPadding(paddingPx, 20, paddingPx, paddingPx);
        articleText.addView(textView);
    }

    /**
     * Full-width boxed text with a 16 dp margin on the sides and bottom and 16 dp left padding
     * inside the box.
     */
    public final void addAnnotation(final TextBlock block) {
        TextView textView = new TextView(articleText.getContext(), null,
                R.style.TextAppearanceAppCompatBody1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                PressApp.getInstance().getUserSettings().getTextViewScale() + 16);
        textView.setLineSpacing(0f, 1.2f);
        textView.setText(block.text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginPx = AppUtils.dpToPx(16);
        lp.setMargins(marginPx, 0, marginPx, marginPx);
        textView.setLayoutParams(lp);
        textView.setBackgroundResource(R.drawable.annotation_background);

        textView.setPadding(AppUtils.dpToPx(16), 0, 0, 0);

        articleText.addView(textView);
    }

    // Adds a bottom spacer unless the last child already is one
    public final void addBottomSpacer(int heightDp) {
        ViewGroup container = contentLayout;
        boolean hasEmptyCount = false;
        int childCount = container.getChildCount();

        if (childCount > 0) {
            Object tag = container.getChildAt(childCount - 1).getTag();
            if (tag instanceof String && tag.equals("Empty")) {
                hasEmptyCount = true;
            }
        }

        if (hasEmptyCount) return;

        View emptyView = new View(getContext());
        emptyView.setTag("Empty");
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(heightDp)));
        contentLayout.addView(emptyView);
    }

    /**
     * Puts the title below the image and dims the image. It then picks the hashtag in this order:
     * the feed section name, then the explicit hashtag, then the first element of the hashtag set,
     * whose order depends on the set.
     */
    public void updateTitleAppearance() {
        setImageTint(overlayTint);
        toolbarTint.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleOnImage.setVisibility(View.GONE);

        String explicitTag;

        if (newspaperMode || readerSettings.articleSettings.showHashtags) {
            if (article.feedSection != null) {
                explicitTag = article.feedSection.name;
                int color = SectionColors.resolve(article.feedSection.name, getContext());
            } else if (explicitHashtag != null) {
                explicitTag = explicitHashtag;
                int color = getResources().getColor(R.color.pressreader_main_green);
            } else {
                Set<String> hashtags = article.hashtags;
                if (hashtags != null && !hashtags.isEmpty()) {
                    explicitTag = (String) article.hashtags.toArray()[0];

                    int color = getResources().getColor(
                            R.color.pressreader_main_green);
                } else {
                    explicitTag = null;
                }
            }
        } else {
            explicitTag = null;
        }

        if (explicitTag != null) {
            // For example, tag "news" with the prefix setting on shows "#news". Each hashtag view
            // copies the visibility of the title view it sits with.
            String tagText = String.format("%s%s", readerSettings.articleSettings.hashtagPrefix ? "#" : "", explicitTag);
            hashtagView.setText(tagText);
            hashtagOnImage.setText(tagText);
            hashtagView.setVisibility(titleView.getVisibility());
            hashtagOnImage.setVisibility(titleOnImage.getVisibility());

        } else {
            hashtagView.setVisibility(View.GONE);
            hashtagOnImage.setVisibility(View.GONE);
        }
        // The parent must be a FrameLayout; the cast fails otherwise. Its params are set to fill
        // in both directions.
        ViewGroup.LayoutParams articleLp = ((FrameLayout) getParent()).getLayoutParams();
        articleLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        articleLp.width = ViewGroup.LayoutParams.MATCH_PARENT;

    }

    /**
     * Binds a new article into this reused view. A non-null target fixes the header image; a
     * non-null translatedInfo opens the article translated. The order matters: state is reset
     * before anything is bound.
     */
    public void setArticle(Article article, Service service, String issueId, Article2 target, ArticleHtmlController.ViewMode mode, TranslationLanguages.Language translatedInfo) {
        ArticleStats stats = new ArticleStats();

        stats.addItem(article.getArticleKey(), 0.0F, 1.0F, 1.0F, true,
                article.language, article.region, null);

        // The previous article's reading page is closed before this article's stats start
        // counting.
        this.sectionAdapter.closePage();
        this.sectionAdapter.currentPage = stats;
        this.sectionAdapter.startPage();

        // Captured once; it may be 0 before layout, and loadHeaderImage then retries after layout.
        final int maxWidth = getImageMaxWidth();

        this.displayMode = mode;
        this.issueId = issueId;
        this.article = article;
        this.originalArticle = article;
        this.translationInfo = null;

        this.service = service;
        scrollView.scrollTo(0, 0);

        // The previous article's comment thread is removed before a new one may be added.
        if (commentsThreadView != null) {
            contentLayout.removeView(commentsThreadView);
        }

        this.imageItems = this.article.getImages();
        inlineImageItems = null;

        continuationAvailable = false;

        initArticleImage(article, target);
        loadHeaderImage(maxWidth);

        if (hasSource()) {

            // With social sources off, the source line gives way to an author block: name, date
            // and avatar, a tap that searches the profile, and a follow button whose state arrives
            // from a profile request.
            if (!readerSettings.articleSettings.showSocialSource) {

                sourceView.setVisibility(View.GONE);
                postAuthorView.setVisibility(View.VISIBLE);
                postAuthorView.setOnClickListener(v -> listener.onSearch(SearchQuery.forProfile(article.source.channelId)));
                authorTitle.setText(article.source.creatorName);
                authorDate.setText(DateFormat.getMediumDateFormat(PressApp.getInstance().getAppContext())
                        .format(article.source.created));
                authorAvatar.setAvatar(article.source.creatorName, article.source.iconUrl);

                final String profileChannelId = article.source.channelId;

                // The channel id is URL-encoded into the path; the request goes to the default
                // service rather than the article's service.
                subscriptions.add(new RestRequest(ServiceRegistry.getDefaultService(),
                        "social/profiles/" + URLEncoder.encode(profileChannelId) + "/full")
                        .get()
                        .map(json -> new UserSocialData().parse(json).socialInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(profile -> {
                            socialProfile = profile;
                            updateFollowButton();
                        }));

                // The follow flag flips at once, without waiting for the follow or unfollow
                // request, whose result is not observed.
                followButton.setOnClickListener(v -> {
                    if (socialProfile != null) {
                        if (socialProfile.followedByCurrentUser) {
                            ArticleUtils.getSocialProfile(this.service, "unfollow", profileChannelId).subscribe();
                        } else {
                            ArticleUtils.getSocialProfile(this.service, "follow", profileChannelId).subscribe();
                        }

                        socialProfile.followedByCurrentUser = !socialProfile.followedByCurrentUser;
                        updateFollowButton();
                    }
                });
            }

            if (requiresSubscription() && bundlesEnabled()) {
                ArticleSource source = article.source;
                // The previous stream is dropped, and user and bundle loads are started before
                // subscribing, so the subjects receive fresh values.
                bundleDisposables.clear();
                loadBundleData();

                final BehaviorSubject userSubject =
                        getUserRepository().getUser(source.channelId);

                final BehaviorSubject bundlesSubject =
                        getBundleRepository().availableBundles;

                final BehaviorSubject ownedSubject =
                        getBundleRepository().purchasedBundles;

                // combineLatest emits only after all three subjects have a value. Each emission
                // replaces bundleState, rebinds the text on success so a preview can expand, and
                // refreshes the buttons.
                bundleDisposables.add(Observable.combineLatest(
                        userSubject,
                        bundlesSubject,
                        ownedSubject,
                        (Function3<Resource, Resource, Resource, Resource>) AppUtils::merge)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<Resource>) bundleStateUpdate -> {
                            bundleState = bundleStateUpdate;

                            if (AppUtils.isSuccess(bundleState)) {
                                bindArticleText();
                            }

                            updateButtons();
                        }));
            }
        }

        // Only the first Continuation link is used; read-more fetches that article and hands it to
        // the host as a new selection.
        for (ArticleLink link : this.article.links) {
            if (link.type == ContinuationType.Continuation) {
                continuationAvailable = true;
                readMoreButton.setText(link.title);
                readMoreButton.setOnClickListener(v -> {
                    String id = link.articleId;
                    ArticleUtils.getArticle(service, id).observeOn(AndroidSchedulers.mainThread()).subscribe(listener::onArticleSelected, Throwable::printStackTrace);
                });
                break;
            }
        }

        // Without an issue, voting is hidden and an 80 dp spacer is added. Online with comments
        // on, a commentable article gets a thread, otherwise a 110 dp spacer, and voting is set
        // up. Offline or with comments off, voting is hidden. The remaining case, comments on, no
        // network and reachability not offline, sets up voting only.
        if (article.issue == null) {
            findViewById(R.id.vote_root_view).setVisibility(View.GONE);
            addBottomSpacer(80);
        } else {
            if (AppUtils.isNetworkConnected() && !connectivity.isOffline() && readerSettings.commentSettings.enabled) {
                if (this.article.isCommentable()) {
                    commentsThreadView = new RawCommentsThreadView(getContext(), null, new CommentComposerOpener(this), service);
                    contentLayout.addView(commentsThreadView);

                    commentsThreadView.loadThread(service, article, null);
                } else {
                    addBottomSpacer(110);
                }

                setupVoting();
            } else if (connectivity.isOffline() || !readerSettings.commentSettings.enabled) {
                findViewById(R.id.vote_root_view).setVisibility(View.GONE);
                addBottomSpacer(80);
            } else {
                setupVoting();
            }
        }

        scrollView.requestLayout();

        bindArticleInfo();
        bindArticleText();

        updateButtons();

        // A requested translation takes over loading. Otherwise full text that needs no login is
        // laid out and reported, with images skipped while restricted, and previews or login-gated
        // articles fetch the full article.
        if (translatedInfo != null) {
            translate(translatedInfo);
        } else {
            if (!article.isPreview && !requiresLogin()) {
                if (!isContentRestricted()) {
                    articleImages.layoutImages(imageItems, articleImage, pdfController, maxWidth);
                }

                PressApp.getInstance().getAnalyticsSender()
                        .fetchArticleProfiles(article)
                        .subscribe(alsaNo -> AnalyticsSender.sendArticleDetailed(article, alsaNo),
                                Throwable::printStackTrace);
            } else {
                getFullArticle();
            }
        }

        relatedStories.bindStories(article.relatedArticles, maxWidth, new RelatedStoriesView.StoryListener() {
            @Override
            public void onStoryClick(Article story) {
                listener.onArticleSelected(story);
            }

            @Override
            public void onStoryMenuClick(Article story, View view) {
                listener.onArticleClicked(story, 0, 0, view, false);
            }
        });

        // The stats row shows when either count is allowed. Each half is then hidden on its own,
        // and the separator goes with either. For example, 5 comments with 0 similar articles
        // shows only the comment count.
        if ((readerSettings.commentSettings.showCount &&
                this.article.commentCount != 0) ||
                readerSettings.articleSettings.showMoreArticles &&
                        this.article.similarsCount != 0) {

            statsContainer.setVisibility(VISIBLE);
            statsSeparator.setVisibility(VISIBLE);
            statsMoreParent.setVisibility(VISIBLE);
            statsMore.setVisibility(VISIBLE);
            statsCommentsParent.setVisibility(VISIBLE);

            if (this.article.similarsCount > 0 && readerSettings.articleSettings.showMoreArticles) {
                statsMore.setText(getResources().getString(R.string.more_articles, Integer.valueOf(this.article.similarsCount)));
                statsMoreParent.setOnClickListener(v -> listener.onMoreArticles(this.article));
            } else {
                statsMore.setVisibility(GONE);
                statsMoreParent.setVisibility(GONE);
                statsSeparator.setVisibility(GONE);
            }

            int commentsCount = this.article.commentCount;
            if (commentsCount > 0 && readerSettings.commentSettings.showCount) {
                statsComments.setText(String.valueOf(commentsCount));
                statsCommentsParent.setOnClickListener(v -> listener.onCommentsClicked(this.article));
            } else {
                statsCommentsParent.setVisibility(GONE);
                statsSeparator.setVisibility(GONE);
            }
        } else {
            statsContainer.setVisibility(GONE);
        }
    }

    /**
     * Sizes and loads the header image, or hides it and resets the title when there is none. A
     * width of 0 posts a retry with the width measured after layout.
     */
    public void loadHeaderImage(final int maxWidth) {
        if (maxWidth == 0) {
            post(() -> loadHeaderImage(getImageMaxWidth()));
            return;
        }

        Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        final Article2 image = articleImage;
        if (image != null && image.rect != null) {
            // The height is the aspect-scaled height capped at 67% of the screen. For example,
            // width 1080 with an 800x600 image gives 810, under a 1340 cap on a 2000 px screen.
            int targetHeight = (int) Math.min(
                    (int) (maxWidth * 1.f * image.rect.height / image.rect.width),
                    outMetrics.heightPixels * 0.67f);

            headerImage.setVisibility(View.VISIBLE);
            headerImage.getLayoutParams().height = targetHeight;
            headerImage.requestLayout();
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGalleryFor(ArticleDetailsView.this, image);
                }
            });

            // A video header gets a logo overlay, and its tap opens the video instead of the
            // gallery.
            if (image instanceof VideoItem) {
                ArticleUtils.glideWith(headerImage)
                        .load(ArticleUtils.getArticleImageModel(pdfController, image))
                        .apply(RequestOptions.bitmapTransform(new AddVideoLogoTransformation()))
                        .into(headerImage);
                headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(ArticleDetailsView.this, ((VideoItem) image).video);
                    }
                });
                return;
            }
            // Integer division: a width of 1080 over an image 500 wide gives 2, so the image is
            // loaded sized to the width with the unsized image as a quick thumbnail. Over 600 it
            // gives 1, which takes the plain path.
            if (maxWidth / (int) image.rect.width > 1 && pdfController == null) {
                RequestBuilder<Drawable> request = ArticleUtils.glideWith(headerImage)
                        .load(ArticleUtils.getSizedArticleImageModel(pdfController, image, maxWidth)).priority(Priority.IMMEDIATE).apply(
                                RequestOptions.bitmapTransform(new TopCropTransformation()));
                request.thumbnail(Glide.with(headerImage).load(ArticleUtils.getArticleImageModel(pdfController, image)).apply(
                        RequestOptions.bitmapTransform(new TopCropTransformation())));
                request.into(headerImage);
                return;
            }
            // The default path loads the unsized image with top-crop and a cross-fade.
            ArticleUtils.glideWith(headerImage)
                    .load(ArticleUtils.getArticleImageModel(pdfController, image))
                    .priority(Priority.IMMEDIATE)
                    .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(headerImage);
            return;
        }
        headerImage.setVisibility(View.GONE);
        updateTitleAppearance();
    }

    /**
     * Hidden for no profile, the user's own profile, or a private one; otherwise the label and
     * style follow the follow flag.
     */
    public final void updateFollowButton() {
        if (socialProfile == null || socialProfile.isCurrentUser || socialProfile.isPrivate) {
            followButton.setVisibility(View.GONE);
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        if (socialProfile.followedByCurrentUser) {
            followButton.setText(R.string.following);
            followButton.setTextAppearance(followButton.getContext(), R.style.TextAppearance_AppCompat_Widget_Button);
        } else {
            followButton.setText(R.string.follow);
            followButton.setTextAppearance(followButton.getContext(), R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
        }
    }

    /**
     * Shows at most one of paywall, progress and retry. Restricted content with a source and
     * bundles shows progress while loading, retry on error, and the paywall on success. Restricted
     * content without a source always shows the paywall. Unrestricted content shows progress
     * during a full fetch when no login is needed. Read-more shows only when none of these and no
     * sign-in applies.
     */
    public final void updateButtons() {
        boolean loginRequired = requiresLogin();
        boolean restricted = isContentRestricted();
        boolean loading = !restricted && !loginRequired && fullArticleLoading;
        boolean showPaywall = false;
        boolean showProgress = false;
        boolean showRetry = false;

        signInButton.setVisibility(loginRequired ? View.VISIBLE : View.GONE);

        if (restricted) {
            if (hasSource()) {
                if (bundlesEnabled()) {
                    if (AppUtils.isLoading(bundleState)) {
                        showProgress = true;
                    } else if (!AppUtils.isSuccess(bundleState)) {
                        showRetry = AppUtils.isError(bundleState);
                    } else {
                        showPaywall = true;
                    }
                }
            } else {
                showPaywall = true;
            }
        } else {
            showProgress = loading;
        }

        paywallButton.setVisibility(showPaywall ? View.VISIBLE : View.GONE);
        progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        tryAgainButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        readMoreButton.setVisibility(continuationAvailable
                && !showPaywall
                && !showProgress
                && !showRetry
                && !loginRequired ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the toolbar's icon or text. gotIcon allows icons; without it the plain title is always
     * used.
     */
    public void updateToolbarTitle(boolean gotIcon) {
        int headerSize;
        String headerUri;
        String title = null;
        if (article.issue != null) {
            // A local white masthead is decoded and shown as the icon. When decoding throws,
            // headerUri becomes null, and the title text is used below unless the app logo
            // applies.
            if (article.issue.getRecord() != null && article.issue.getRecord().getWhiteMastheadFile().exists()) {
                if (gotIcon) {
                    try {
                        Bitmap logoBitmap = BitmapFactory.decodeFile(article.issue.getRecord().getWhiteMastheadFile().getAbsolutePath());
                        Drawable logoDrawable = new BitmapDrawable(toolbarTitle.getResources(), logoBitmap);
                        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(logoDrawable, null, null, null);
                        toolbarTitle.setText("");
                        return;
                    } catch (Throwable ignored) {
                    }
                }
                headerUri = null;
            } else if (article.issue.whiteImageUrl != null) {
                headerSize = AppUtils.dpToPx(24);
                headerUri = article.issue.getWhiteImageUrl(headerSize);
            } else {
                headerUri = null;
            }
            // Falls back from the issue title to the article title, or to null.
            title = article.issue.title != null ? article.issue.title : article.getTitle() != null ? article.getTitle().text : null;
        } else if (showSourceCreator()) {
            title = article.source.creatorName;
            headerUri = null;
        } else {
            headerUri = null;
        }

        // A remote masthead is fetched at 24 dp; it replaces the text only when the bitmap
        // arrives.
        if (headerUri != null && gotIcon) {
            Glide.with(toolbarTitle.getContext()).asBitmap().load(headerUri).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap gotBitmap = resource;
                    toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                            new BitmapDrawable(toolbarTitle.getResources(), gotBitmap), null, null, null);
                    toolbarTitle.setText("");
                }
            });
        } else if (showAppLogo() && gotIcon) {
            Drawable toolbarLogoDrawable = getResources().getDrawable(
                    R.drawable.logo_toolbar);
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(toolbarLogoDrawable, null, null, null);
            toolbarTitle.setText(null);
        } else {
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            toolbarTitle.setText(title);
        }
    }

    public final boolean hasByline() {
        return article.byline != null && !TextUtils.isEmpty(article.byline.text);
    }

    /**
     * A new controller is created on each call, bound to the current article and the vote view.
     */
    public final void setupVoting() {
        voteOverlay = new VoteController(article, findViewById(R.id.vote_root_view), new CompositeDisposable(), false);
    }

    /**
     * Without a target, the best image for the screen size minus the status bar is chosen and
     * stored on the article. Both the shown and the original header then point to that image or to
     * the target.
     */
    public final void initArticleImage(Article article, Article2 target) {
        if (target == null) {
            Context context = getContext();
            Point point = ArticleUtils.getScreenSize(context);
            int height = point.y -= ArticleUtils.getStatusBarHeight(context);
            article.computedHeaderImage = new PageSizeCalculator(context, point.x, height).selectBestImage(article);
        }
        if (target != null) {
            this.articleImage = target;
            originalImageItem = target;
        } else {
            originalImageItem = this.articleImage = article.computedHeaderImage;
        }
    }

    /**
     * Starts loading the owner's user data and refreshing the bundles. Results arrive only through
     * the subjects that setArticle combines, and the article must have a source.
     */
    public final void loadBundleData() {
        final String ownerId = article.source.channelId;
        final UserRepository userRepo = getUserRepository();
        final Service service = this.service;

        userRepo.loadUser(service, ownerId);
        getBundleRepository().refresh();
    }

    /** Told when the article is pulled past the start of its content. */
    public interface PullCallback {
        void onPulled();
    }

    /**
     * What the parallax scroll view drives while it scrolls: this details view and its toolbar
     * with the bottom bars.
     */
    public static class OverScrollHandler implements ParallaxOverScrollView.OverScrollListener {
        public final ArticleDetailsView detailsView;
        public final ToolbarScrollController toolbarController;

        public OverScrollHandler(ArticleDetailsView detailsView, ToolbarScrollController toolbarController) {
            this.detailsView = detailsView;
            this.toolbarController = toolbarController;
        }
    }

    /**
     * Calls to the host for navigation, progress, comments and article actions.
     */
    public interface ArticleDetailsListener {
        void onClose();

        void onAddComment(AddCommentViewFlow flow);

        void onSearch(SearchQuery query);

        void onFeedSectionSelected(FeedSection section);

        void onArticleSelected(Article article);

        void onArticleClicked(Article article, int x, int y, View view, boolean menuEnabled);

        void onOpinionSelected(Opinion opinion);

        void onProgressChanged(boolean inProgress);

        void onPrimaryAction();

        void onMoreArticles(Article article);

        void onSecondaryAction();

        void onArticleOptions(Article article);

        void onFullArticleLoaded(Article article);

        void onArticleShared(Article article);

        void onArticleSaved(Article article);

        void onCommentsClicked(Article article);

        /** The page preview under the article was tapped. */
        void onPageClicked(Article article);

        /** Listen was picked in the article tools. */
        void onListen(Article article);
    }
}
