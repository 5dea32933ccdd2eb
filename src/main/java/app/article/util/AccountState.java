package app.article.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application configuration: the feature switches and settings of this build, grouped the way
 * the screens read them. One instance per process, made from the application context; the runtime
 * configuration may later change its values.
 */
public class AccountState {

	/**
	 * Name of the main preferences file; PREFERENCES_NAME and databaseName are the same file.
	 */
	public static final String PREFS_NAME = "settings";
	public static final String PREFERENCES_NAME = PREFS_NAME;
	public static final String databaseName = PREFS_NAME;

	/**
	 * Set once at start-up, before any service reads it.
	 */
	public static String appName;

	public final Context userContext;
	public final Resources resources;

	/**
	 * Raw key/value settings of the runtime configuration.
	 */
	public final Map<String, String> values = new HashMap<>();

	public boolean useDotSeparator;
	public boolean advertsEnabled = true;
	public boolean trialAllowed = true;
	public int minCredits = 1;
	public int creditThreshold = 1;
	public String channelBase = "";
	public String titleOrder = "";
	public String providerAuthority;
	public String brandName = "";
	public Locale locale;

	public final Access access = new Access();
	public final AccountSettings accountSettings = new AccountSettings();
	public final AccountStatus accountStatus = new AccountStatus();
	public final Account account = new Account();
	public final AppFeatures appFeatures = new AppFeatures();
	public final AppInfo appInfo = new AppInfo();
	public final ArticleSettings articleSettings = new ArticleSettings();
	public final Toggle articleView = new Toggle(true);
	public final Articles articles = new Articles();
	/** Publisher analytic profiles sent with articles. */
	public final Toggle analyticProfiles = new Toggle(true);
	public final AuthProviders authProviders = new AuthProviders();
	public final Authorization authorization = new Authorization();
	public final AuthorizationConfig authorizationConfig = new AuthorizationConfig();
	public final Banners banners = new Banners();
	public final Billing billing = new Billing();
	public final Bookmarks bookmarks = new Bookmarks();
	public final Toggle books = new Toggle(false);
	public final Brand brand = new Brand();
	public final BrandSettings brandSettings = new BrandSettings();
	public final Cleanup cleanup = new Cleanup();
	public final CommentSettings commentSettings = new CommentSettings();
	public final Comments comments = new Comments();
	public final Config config = new Config();
	public final Connection connection = new Connection();
	public final DeepLinking deepLinking = new DeepLinking();
	public final ExitOption exitOption = new ExitOption();
	public final Display display = new Display();
	public final FeatureFlags featureFlags = new FeatureFlags();
	public final FeatureSettings featureSettings = new FeatureSettings();
	public final Features features = new Features();
	public final Feed feed = new Feed();
	public final FeedConfig feedConfig = new FeedConfig();
	public final Home home = new Home();
	public final Toggle hotspots = new Toggle(false);
	public final Toggle iap = new Toggle(true);
	public final Toggle inAppBilling = new Toggle(true);
	public final Legal legal = new Legal();
	public final Library library = new Library();
	public final Network network = new Network();
	public final NetworkConfig networkConfig = new NetworkConfig();
	public final NewspaperView newspaperView = new NewspaperView();
	public final Oem oem = new Oem();
	public final OemBuildParams oemParams = new OemBuildParams();
	public final Toggle offlineFeatures = new Toggle(true);
	/** Search suggestions from the server (publications, history, recommendations) besides the local index. */
	public final Toggle onlineSearch = new Toggle(true);
	public final Onboarding onboarding = new Onboarding();
	public final Toggle opinions = new Toggle(true);
	public final Options options = new Options();
	public final Permissions permissions = new Permissions();
	public final Publications publications = new Publications();
	public final Reader reader = new Reader();
	public final Reading reading = new Reading();
	public final ReadingSettings readingSettings = new ReadingSettings();
	public final Toggle region = new Toggle(true);
	public final Registration registration = new Registration();
	public final Restrictions restrictions = new Restrictions();
	public final Sdk sdk = new Sdk();
	public final ServiceOptions serviceOptions = new ServiceOptions();
	public final Session session = new Session();
	public final Settings settings = new Settings();
	public final Sharing sharing = new Sharing();
	public final SleepConfig sleepConfig = new SleepConfig();
	public final Toggle singleTitle = new Toggle(false);
	public final FeedSourceConfig sourceConfig = new FeedSourceConfig();
	public final Subscription subscription = new Subscription();
	public final SubscriptionState subscriptionState = new SubscriptionState();
	public final Support support = new Support();
	public final TextToSpeech textToSpeech = new TextToSpeech();
	public final TrialSettings trialSettings = new TrialSettings();
	public final User user = new User();
	public final Visibility visibility = new Visibility();
	public final Watermark watermark = new Watermark();

	public AccountState(Context context) {
		userContext = context;
		resources = context.getResources();
		providerAuthority = context.getPackageName() + ".fileprovider";
		banners.positions = resources.getString(app.core.StringResourceIds.pubhub_banners_order);
	}

	/**
	 * The application name set at start-up.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * The configuration is usable as soon as it is built; a runtime load only changes values.
	 */
	public boolean isReady() {
		return resources != null;
	}

	public boolean isFeatureEnabled() {
		return features.isEnabled;
	}

	/**
	 * Reads a raw setting; a missing key gives the default, any other text than "true" (any case)
	 * gives false.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		String value = values.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * Applies locale to the application resources; null leaves them as they are.
	 */
	@SuppressWarnings("deprecation")
	public void applyLocale() {
		if (locale == null) {
			return;
		}
		Locale.setDefault(locale);
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	public static class Toggle {
		public boolean enabled;

		public Toggle(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}

		/** The web article's name for isEnabled (the text view toggle). */
		public boolean isAvailable() {
			return enabled;
		}
	}

	public static class Access {
		public boolean installed = true;
		public boolean signedIn;
	}

	public static class AccountSettings {
		public boolean enabled = true;
		public boolean canPurchase = true;
	}

	public static class AccountStatus {
		public boolean isSubscribed;
	}

	public static class Account {
		public String email = "";
	}

	public static class AppFeatures {
		public boolean hasWebSignUp;
	}

	public static class AppInfo {
		public boolean isInstantApp;
	}

	public static class ArticleSettings {
		public boolean showSocialSource = true;
		public boolean showMoreArticles = true;
		public boolean showHashtags = true;
		public boolean hashtagPrefix = true;
		/**
		 * 2 means an article needs a signed-in account.
		 */
		public int accessRequirement;
		public boolean restrictArticleSharing;
	}

	public static class Articles {
		public boolean imagesDisabled;
		public boolean showCopyright = true;
	}

	public static class AuthProviders {
		public String bellToken = "";
		public String socialToken = "";
	}

	public static class Authorization {
		public boolean allowExternalServices = true;
		public boolean socialSignInEnabled = true;
		public boolean useAuthorizationScreen = true;
		public boolean signUpHidden;
	}

	public static class AuthorizationConfig {
		public boolean forceAuthorization;
		public boolean requestAuthorization;
	}

	public static class Banners {
		/**
		 * Comma-separated banner positions.
		 */
		public String positions = "";
	}

	public static class Billing {
		public boolean googleStoreEnabled = true;
	}

	public static class Bookmarks {
		public boolean enabledForGuests;
	}

	public static class Brand {
		public boolean customBrand;
	}

	public static class BrandSettings {
		public boolean bundlesEnabled = true;
		public boolean useAppLogo;
	}

	public static class Cleanup {
		/**
		 * Days after which downloaded issues are removed; 0 keeps them.
		 */
		public int defaultAutoCleanup;
	}

	public static class CommentSettings {
		public boolean enabled = true;
		public boolean showCount = true;
		public boolean hideShare;
		public boolean allowModeration;
	}

	public static class Comments {
		public boolean bubblesEnabled = true;
	}

	public static class Config {
		public boolean isSingleUser;
	}

	public static class Connection {
		public boolean offline;
		public boolean offlineOnly;
	}

	public static class DeepLinking {
		public boolean useAppScheme = true;
	}

	public static class Display {
		public boolean showToolbar = true;
		public boolean showTips = true;
		public boolean showStatus = true;
		public boolean showAds = true;
	}

	/**
	 * The page viewer's button that switches to the text view.
	 */
	public static class ExitOption {
		public boolean enabled;
		public String text = "";
	}

	public static class FeatureFlags {
		public boolean hasFollowFeature = true;
	}

	public static class FeatureSettings {
		public boolean ixnotorHidden;
		/** Whether the feed shows recommendation blocks (type 26). */
		public boolean recommendationsEnabled = true;
	}

	public static class Features {
		public boolean isEnabled = true;
		public boolean bookmarksSupported = true;
		public boolean commentsSupported = true;
		public boolean favoritesEnabled = true;
		public boolean hotspotEnabled;
		public boolean hotspotMap;
		public boolean offlineOnly;
		public boolean opinionsEnabled = true;
		public boolean opinionTrends = true;
		public boolean showAccount = true;
		public boolean showSubscriptions = true;
		public boolean signInRequired;
		public boolean singleTapZoom;
		public boolean useLocalTts;
		/** Collections: an article is saved into named collections rather than only read later. */
		public boolean enabled = true;
		/** Page sets: pages saved and shared without an article. */
		public boolean premium;
		/** The app's own sign-in screen (AuthorizationViewController) instead of the Piano one. */
		public boolean newStartPage = true;
	}

	public enum FeedType {
		Default,
		PublicationsRSSFeed
	}

	public static class Feed {
		public FeedType type = FeedType.Default;
	}

	public static class FeedConfig {
		public boolean showForYou = true;
	}

	public enum NewsFeedAPIMode {
		None,
		PublicationsRSSFeed
	}

	public static class Home {
		public NewsFeedAPIMode newsFeedApiMode = NewsFeedAPIMode.None;
		public boolean singleTitleMode;
	}

	public static class Legal {
		public String privacyUrl = "";
		public String termsOfUseUrl = "";
	}

	public static class Library {
		public final List<String> items = new ArrayList<>();
	}

	public static class Network {
		public boolean connected = true;
	}

	public static class NewspaperView {
		public boolean showMoreButton = true;
		public boolean showPageThumbnails = true;
	}

	public static class NetworkConfig {
		public boolean networkCheckDisabled;
	}

	public static class Oem {
		public boolean explorerEnabled;
		public boolean explorer;
	}

	/**
	 * Parameters of an OEM build.
	 */
	public static class OemBuildParams {
		public boolean isConfigured;
		public String socialProfileId = "";
	}

	public static class Onboarding {
		public boolean enabled = true;
		public boolean showOnboardingExperiment;
		/**
		 * 1 shows the onboarding text on the sign-in screen.
		 */
		public int mode;
	}

	public static class Options {
		public boolean autoRotate = true;
		public boolean hideNavigation;
		public String exitButton;
		public boolean wakeLock;
	}

	public static class Permissions {
		public boolean listening = true;
		public boolean pageViewing = true;
		public boolean bookmarksAllowed = true;
		public boolean commentingAllowed = true;
		public boolean voteAllowed = true;
		public boolean sharingDisabled;
	}

	public static class Publications {
		public boolean enabled = true;
		public boolean booksEnabled;
		public boolean presentIssueAsExemplar;
		public boolean freeRibbonEnabled = true;
		/**
		 * Titles whose covers carry the sample-issue ribbon.
		 */
		public String[] sampleIssueCids = new String[0];
	}

	public static class Reader {
		public boolean onlineReadingEnabled = true;
	}

	public static class Reading {
		public boolean copyAllowed = true;
		public boolean listenAllowed = true;
	}

	public static class ReadingSettings {
		public boolean fullscreen;
		/**
		 * Format of a link to a service page.
		 */
		public String template = "%s";
	}

	public static class Registration {
		public boolean enabled = true;
		public boolean disabled;
		public boolean requiresSignin;
		public boolean usePiano;
	}

	public static class Restrictions {
		public boolean restricted;
		public boolean limited;
	}

	public static class Sdk {
		public boolean allowAddAccount = true;
	}

	public static class ServiceOptions {
		public boolean singleService;
	}

	public static class Session {
		/** A restricted session is on: ActionsConfig then turns the article's permission-based actions off. */
		public boolean active;
	}

	public static class Settings {
		public boolean enabled = true;
		/** When on, every server counts as reachable without a ping (ConnectionChecker); off by default. */
		public boolean offlineEnabled;
		public boolean opinionsEnabled = true;
		public boolean showTags = true;
	}

	public static class Sharing {
		/** Shared mode (a "shared" deep link turns it on); off by default, so links open every screen. */
		public boolean enabled;
		public boolean allowAnonymous;
	}

	/**
	 * The screen sleep of the reading screens.
	 */
	public static class SleepConfig {
		public boolean sleepDisabled;
		public boolean finishOnEvent;
	}

	public enum FeedSourceType {
		None,
		Collection,
		Profile
	}

	/**
	 * Where the home feed comes from.
	 */
	public static class FeedSourceConfig {
		public FeedSourceType sourceType = FeedSourceType.None;
		public boolean isSingle;
		public boolean useDirectLink;
		public String directLink = "";
		public String collectionId = "";
		public String collectionName = "";
		public String userKey = "";

		public FeedSourceType getType() {
			return sourceType;
		}
	}

	public static class Subscription {
		public boolean enabled = true;
		public boolean hasAccess;
		public int tier;
	}

	public static class SubscriptionState {
		public String defaultCountry = "";
		public boolean isSuspended;
	}

	public static class Support {
		public boolean visible = true;
		public String email = "";
	}

	public static class TextToSpeech {
		public boolean isEnabled = true;
	}

	public static class TrialSettings {
		public boolean isUnlimited;
	}

	public static class User {
		/**
		 * 0 starts on the news feed, any other value on My Library.
		 */
		public int accountType;
		public boolean canSignUp = true;
	}

	public static class Visibility {
		public boolean showTips = true;
		public boolean showStorage = true;
		public boolean showIxnoTor = true;
	}

	public static class Watermark {
		public boolean enabled;
		public String text = "";
	}
}
