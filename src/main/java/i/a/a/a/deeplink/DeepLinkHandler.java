/*
 * Turns an incoming deep link URI into an Intent that names a target screen, and rewrites web link
 * paths into the path names that intent resolution recognizes. rewriteUri copies the query and
 * maps the path to one such as open, order, publications, channel or news_feed, sometimes after a
 * remote catalog or publication lookup. resolveIntent reads such a path and its query parameters
 * and picks at most one intent. Along the way it changes the shared account state: a jwt or token
 * logs in and blocks until the login finishes, and shared, language, exit_button and wakelock
 * adjust session options. loginWithJwt and ResetFlagAction keep jwtPending true while a token
 * login runs.
 */
package i.a.a.a.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.deeplinking.HotspotIntent;

import app.core.ScreenNavigator;
import app.articlehtml.ArticleHtmlController;
import app.di.providers.PressApp;
import app.notify.Box;
import app.notify.ServiceRegistry;
import app.feed.net.CollectionsLoader;
import app.library.item.LibraryItem;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import io.reactivex.SingleSource;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class DeepLinkHandler {
    /**
     * Set when loginWithJwt builds its chain and cleared by ResetFlagAction when that chain ends,
     * success or failure; it is cleared from an io scheduler thread, and volatile makes the change
     * visible to other threads.
     */
    public static volatile boolean jwtPending;

    /**
     * Reads the account state from the app instance on each call; this class caches nothing, so
     * every session read or write below goes through here.
     */
    public static AccountState getSession() {
        return PressApp.instance.getAccountState();
    }

    /**
     * Chooses the intent in two stages: first login tokens and the download, order, open and
     * publications paths, then the other paths, but only if nothing matched and sharing is off.
     * The language, exit_button and wakelock parameters are applied to the session whatever the
     * path. The returned Box may hold null, either because no path matched or because the path
     * only changes state, as shared does. With a jwt or token present the calling thread blocks
     * for at least a second.
     */
    public static Box<Intent> resolveIntent(Uri data) throws Exception {
        Uri deepLinkUri = data;
        if (!TextUtils.isEmpty(data.getQueryParameter("pr_link"))) {
            String param = data.getQueryParameter("pr_link");
            if (param.contains("://")) {
                deepLinkUri = Uri.parse(param);
            } else {
                deepLinkUri = Uri.parse(data.getScheme() + "://" + data.getHost() + "/" + param);
            }
        }
        // True while sharing mode is not enabled. The second stage of paths runs only then, so
        // once a shared link enables it, later links resolve only first stage paths.
        boolean isSharingModeAvailable = getSession().sharing.enabled ^ true;
        String path = getNormalizedPath(deepLinkUri);
        ScreenNavigator navigator = PressApp.instance.appSettings;
        Intent intent = null;
        // A login token wins over every path. jwt is checked before token, the login runs to
        // completion here, and the result is a HotspotIntent whatever path the link has.
        if (!TextUtils.isEmpty(deepLinkUri.getQueryParameter("jwt"))) {
            loginWithJwt(deepLinkUri.getQueryParameter("jwt")).blockingAwait();
            intent = new HotspotIntent();
        } else if (!TextUtils.isEmpty(deepLinkUri.getQueryParameter("token"))) {
            loginWithJwt(deepLinkUri.getQueryParameter("token")).blockingAwait();
            intent = new HotspotIntent();
        } else if ("download".equalsIgnoreCase(path)) {
            if (navigator != null) {
                Intent libraryIntent = newIntentFor("MyLibraryViewController");
                putIfNotEmpty(libraryIntent, "new_order_cid", deepLinkUri.getQueryParameter("cid"));
                putIfNotEmpty(libraryIntent, "new_order_date", deepLinkUri.getQueryParameter("date"));
                intent = libraryIntent;
            } else {
                throw null;
            }
        } else if ("order".equalsIgnoreCase(path) || "open".equalsIgnoreCase(path)) {
            // spcontentid is used as the publication id when cid is empty.
            String cid = deepLinkUri.getQueryParameter("cid");
            if (TextUtils.isEmpty(cid)) {
                cid = deepLinkUri.getQueryParameter("spcontentid");
            }
            String dateParam = deepLinkUri.getQueryParameter("date");
            String ext = deepLinkUri.getQueryParameter("ext");
            Date date;
            if (!TextUtils.isEmpty(dateParam)) {
                try {
                    // Slashes and hyphens are stripped first, so yyyy-MM-dd, yyyy/MM/dd and
                    // yyyyMMdd all parse with one pattern. If parsing fails, date is null and no
                    // catalog item is looked up, but the stripped text is still passed on below as
                    // new_order_date.
                    dateParam = dateParam.replace("/", "").replace("-", "");
                    date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateParam);
                } catch (Throwable e) {
                    e.printStackTrace();
                    date = null;
                }
            } else {
                date = null;
            }
            LibraryItem item;
            // The catalog is searched only when both an id and a parsed date exist.
            if (!TextUtils.isEmpty(cid) && date != null) {
                item = PressApp.instance.getLibraryCatalog().findItemByNameAndDate(cid, date);
            } else {
                item = null;
            }
            // A downloaded issue opens directly as a newspaper, and none of the order extras below
            // are added.
            if (item != null && item.isDownloaded()) {
                intent = navigator.createNewspaperIntent(item);
            } else {
                // In this branch the item is either missing or not downloaded, so the test holds
                // only for an order link with no catalog item. That case goes to the bell landing
                // page when ext is bell and to the new order screen otherwise. An open link, or an
                // order for an item that exists but is not downloaded, goes to the library.
                if (!"open".equalsIgnoreCase(path) && (item == null || item.isDownloaded())) {
                    if ("bell".equals(ext)) {
                        if (navigator == null) {
                            throw null;
                        }
                        intent = newIntentFor("BellLandingPageViewController");
                    } else {
                        if (navigator == null) {
                            throw null;
                        }
                        intent = newIntentFor("NewOrderViewController");
                    }
                } else {
                    if (navigator == null) {
                        throw null;
                    }
                    intent = newIntentFor("MyLibraryViewController");
                }
                // forceDownload is always set, and is true only for the exact value 1.
                intent.putExtra("forceDownload", "1".equals(deepLinkUri.getQueryParameter("forceDownload")));
                putIfNotEmpty(intent, "new_order_cid", cid);
                putIfNotEmpty(intent, "new_order_date", dateParam);
            }
        } else if ("publications".equalsIgnoreCase(path)) {
            if (navigator != null) {
                Intent storeIntent = newIntentFor("LocalStoreViewController");
                List<String> seq = new ArrayList<>();
                // Each known filter parameter adds its extra and appends its key name to seq, in
                // the order the URI yields the names, so ?type=Newspapers&country=ca gives the
                // sequence publication_type, countrycode. A key joins seq even when its value is
                // empty, though then no value extra is set. Unknown names map to -1 and add
                // nothing. The sequence extra is rewritten on every pass, so it ends up holding
                // all matched keys.
                for (String name : deepLinkUri.getQueryParameterNames()) {
                    int index;
                    switch (name) {
                        case "language":
                            index = 3;
                            break;
                        case "region":
                            index = 1;
                            break;
                        case "type":
                            index = 2;
                            break;
                        case "category":
                            index = 4;
                            break;
                        case "country":
                            index = 0;
                            break;
                        default:
                            index = -1;
                            break;
                    }
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index != 3) {
                                    if (index == 4) {
                                        seq.add("category");
                                        putIfNotEmpty(storeIntent, "category", deepLinkUri.getQueryParameter(name));
                                    }
                                } else {
                                    seq.add("language_iso_code");
                                    putIfNotEmpty(storeIntent, "language_iso_code", deepLinkUri.getQueryParameter(name));
                                }
                            } else {
                                seq.add("publication_type");
                                putIfNotEmpty(storeIntent, "publication_type", deepLinkUri.getQueryParameter(name));
                            }
                        } else {
                            seq.add("region");
                            putIfNotEmpty(storeIntent, "region", deepLinkUri.getQueryParameter(name));
                        }
                    } else {
                        seq.add("countrycode");
                        putIfNotEmpty(storeIntent, "countrycode", deepLinkUri.getQueryParameter(name));
                    }
                    storeIntent.putExtra("sequence", seq.toArray(new String[seq.size()]));
                }
                intent = storeIntent;
            } else {
                throw null;
            }
        }
        // Second stage, reached only if the first stage produced no intent and sharing mode is
        // off; the path and navigator are read again from the same URI and app state.
        if (intent == null && isSharingModeAvailable) {
            String path2 = getNormalizedPath(deepLinkUri);
            ScreenNavigator navigator2 = PressApp.instance.appSettings;
            if ("opinion".equalsIgnoreCase(path2) || "opinion_trends".equalsIgnoreCase(path2)) {
                // With the opinion trends feature off, the link resolves to no intent and does not
                // fall through to another path.
                if (getSession().features.opinionTrends) {
                    if (navigator2 != null) {
                        Intent opinionIntent = newIntentFor("OpinionTrendsMapViewController");
                        putIfNotEmpty(opinionIntent, "name", deepLinkUri.getQueryParameter("name"));
                        putIfNotEmpty(opinionIntent, "trend", deepLinkUri.getQueryParameter("tag"));
                        putIfNotEmpty(opinionIntent, "search", deepLinkUri.getQueryParameter("search"));
                        // The four map bounds are optional doubles. A value that does not parse is
                        // logged and left out, so only some of the four keys may reach the screen.
                        String[] boundsKeys = {"northEastLat", "northEastLng", "southWestLat", "southWestLng"};
                        for (int i = 0; i < 4; i++) {
                            String key = boundsKeys[i];
                            if (!TextUtils.isEmpty(deepLinkUri.getQueryParameter(key))) {
                                try {
                                    opinionIntent.putExtra(key, Double.parseDouble(deepLinkUri.getQueryParameter(key)));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        intent = opinionIntent;
                    } else {
                        throw null;
                    }
                } else {
                    intent = null;
                }
            } else if ("hotspot_map".equalsIgnoreCase(path2)) {
                // Same feature gate and bounds handling as the opinion map, with search as the
                // only text extra.
                if (getSession().features.hotspotMap) {
                    if (navigator2 != null) {
                        Intent mapIntent = newIntentFor("HotspotMapViewController");
                        putIfNotEmpty(mapIntent, "search", deepLinkUri.getQueryParameter("search"));
                        String[] boundsKeys = {"northEastLat", "northEastLng", "southWestLat", "southWestLng"};
                        for (int i = 0; i < 4; i++) {
                            String key = boundsKeys[i];
                            if (!TextUtils.isEmpty(deepLinkUri.getQueryParameter(key))) {
                                try {
                                    mapIntent.putExtra(key, Double.parseDouble(deepLinkUri.getQueryParameter(key)));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        intent = mapIntent;
                    } else {
                        throw null;
                    }
                } else {
                    intent = null;
                }
            } else if ("channel".equalsIgnoreCase(path2)) {
                // channel carries the profile and bookmark ids that rewriteUri takes from
                // /@profile/bookmark links, and opens the newsfeed in Profile mode.
                if (navigator2 != null) {
                    Intent channelIntent = newIntentFor("NewsfeedViewController");
                    ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.Profile;
                    putIfNotEmpty(channelIntent, "mode", mode.name());
                    putIfNotEmpty(channelIntent, "profileId", deepLinkUri.getQueryParameter("profileId"));
                    putIfNotEmpty(channelIntent, "bookmarkId", deepLinkUri.getQueryParameter("bookmarkId"));
                    intent = channelIntent;
                } else {
                    throw null;
                }
            } else if ("sign-in".equalsIgnoreCase(path2)) {
                if (navigator2 != null) {
                    Intent signInIntent = newIntentFor("AuthorizationViewController");
                    // The link parameter user-name becomes the username extra and server becomes
                    // SERVER_URL; parameters that are absent or empty are left out.
                    putIfNotEmpty(signInIntent, "username", deepLinkUri.getQueryParameter("user-name"));
                    putIfNotEmpty(signInIntent, "password", deepLinkUri.getQueryParameter("password"));
                    putIfNotEmpty(signInIntent, "SERVER_URL", deepLinkUri.getQueryParameter("server"));
                    putIfNotEmpty(signInIntent, "provider", deepLinkUri.getQueryParameter("provider"));
                    intent = signInIntent;
                } else {
                    throw null;
                }
            } else if ("shared".equalsIgnoreCase(path2)) {
                // shared turns on sharing mode, sets the session's display and navigation options
                // and yields no intent. Because sharing is now enabled, later links skip this
                // whole second stage.
                AccountState session = getSession();
                session.sharing.enabled = true;
                session.options.autoRotate = false;
                session.options.hideNavigation = true;
                session.display.showToolbar = true;
                session.display.showTips = false;
                session.display.showStatus = false;
                session.display.showAds = false;
                intent = null;
            } else if ("issue_gift".equalsIgnoreCase(path2)) {
                if (navigator2 != null) {
                    // Same as channel, plus campaignId and cid.
                    Intent giftIntent = newIntentFor("NewsfeedViewController");
                    ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.Profile;
                    putIfNotEmpty(giftIntent, "mode", mode.name());
                    putIfNotEmpty(giftIntent, "profileId", deepLinkUri.getQueryParameter("profileId"));
                    putIfNotEmpty(giftIntent, "bookmarkId", deepLinkUri.getQueryParameter("bookmarkId"));
                    putIfNotEmpty(giftIntent, "campaignId", deepLinkUri.getQueryParameter("campaignId"));
                    putIfNotEmpty(giftIntent, "cid", deepLinkUri.getQueryParameter("cid"));
                    intent = giftIntent;
                } else {
                    throw null;
                }
            } else if ("news_feed".equals(path2)) {
                if (navigator2 != null) {
                    Intent newsFeedIntent = newIntentFor("NewsfeedViewController");
                    ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.TopNews;
                    putIfNotEmpty(newsFeedIntent, "mode", mode.name());
                    putIfNotEmpty(newsFeedIntent, "articleId", deepLinkUri.getQueryParameter("articleId"));
                    intent = newsFeedIntent;
                } else {
                    throw null;
                }
            } else if ("open-web-page".equalsIgnoreCase(path2)) {
                // Not a controller intent: a plain VIEW action whose data is the url query
                // parameter.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(deepLinkUri.getQueryParameter("url")));
            } else if ("campaign".equalsIgnoreCase(path2)) {
                if (navigator2 != null) {
                    Intent campaignIntent = newIntentFor("CampaignLandingViewController");
                    putIfNotEmpty(campaignIntent, "id", deepLinkUri.getQueryParameter("id"));
                    intent = campaignIntent;
                } else {
                    throw null;
                }
            } else if ("fensator-details".equalsIgnoreCase(path2) || "fensator-try".equalsIgnoreCase(path2)) {
                if (navigator2 != null) {
                    Intent trialIntent = newIntentFor("LocalStoreViewController");
                    // The matched path itself, fensator-details or fensator-try, is passed as
                    // trial_path, so the store screen learns which of the two was used.
                    putIfNotEmpty(trialIntent, "trial_path", path2);
                    intent = trialIntent;
                } else {
                    throw null;
                }
            } else {
                intent = null;
            }
        }
        // language is applied to the session for every path except publications, where it was
        // already used as a catalog filter. A present but empty value clears the locale. en-GB
        // becomes Locale(en, GB) and fr becomes Locale(fr). A leading hyphen, as in -x, fails the
        // index > 0 test, and the whole text is used as the language.
        String language = deepLinkUri.getQueryParameter("language");
        if (language != null && !"publications".equalsIgnoreCase(path)) {
            AccountState session = getSession();
            if (session != null) {
                if (TextUtils.isEmpty(language)) {
                    session.locale = null;
                } else {
                    // "xx-YY" is split into language and country
                    int index = StringsKt.indexOf(language, "-", 0, false);
                    if (index > 0) {
                        String languageCode = language.substring(0, index);
                        String countryCode = language.substring(index + 1);
                        session.locale = new Locale(languageCode, countryCode);
                    } else {
                        session.locale = new Locale(language);
                    }
                }
                session.applyLocale();
            } else {
                throw null;
            }
        }
        // These options are applied even when no intent was found. wakelock is only ever switched
        // on here, and any value other than on leaves it unchanged.
        String exitButton = deepLinkUri.getQueryParameter("exit_button");
        if (!TextUtils.isEmpty(exitButton)) {
            getSession().options.exitButton = exitButton;
        }
        if ("on".equals(deepLinkUri.getQueryParameter("wakelock"))) {
            getSession().options.wakeLock = true;
        }
        // reloadCatalog is added only to an actual intent, and only for the exact value 1.
        if (intent != null && "1".equals(deepLinkUri.getQueryParameter("reloadCatalog"))) {
            intent.putExtra("reloadCatalog", true);
        }
        return new Box<>(intent);
    }

    /**
     * Removes google_index and every slash, so /google_index/order becomes order and /opinion/
     * becomes opinion. Inner slashes go too, so /a/b becomes ab. A null or empty path is returned
     * unchanged and matches none of the path names.
     */
    public static String getNormalizedPath(Uri uri) {
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            return path.replace("google_index", "").replace("/", "");
        }
        return path;
    }

    /**
     * Skips null and empty values, so a missing query parameter leaves no extra at all; every
     * optional extra in this class goes through here.
     */
    public static void putIfNotEmpty(Intent intent, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    // Maps a web link path to the internal deep link path and query parameters
    public static SingleSource<Uri> rewriteUri(Uri input) throws Exception {
        // The builder gets every query parameter but no scheme or host, so the result carries only
        // a path and a query. The lookup lambdas below share this builder and add to it when their
        // result arrives.
        final Uri.Builder builder = new Uri.Builder();
        for (String param : input.getQueryParameterNames()) {
            builder.appendQueryParameter(param, input.getQueryParameter(param));
        }
        String path = input.getPath();
        // Patterns are tried in order and the first match wins. This order matters because the
        // later two-segment pattern would also match /hotspot/map, /@name/x, /opinion/x and
        // /catalog/x.
        if ("/hotspot/map".equalsIgnoreCase(path)) {
            builder.path("hotspot_map");
            return Single.just(builder.build());
        }
        // /@news/saved gives channel with profileId news and bookmarkId saved. /@news gives an
        // empty bookmarkId parameter, since group 2 then matches the empty string.
        Pattern patternChannel = Pattern.compile("/@([^/]+)/?(.*)");
        Matcher matcherChannel = patternChannel.matcher(path);
        if (matcherChannel.matches()) {
            builder.path("channel").appendQueryParameter("profileId", matcherChannel.group(1)).appendQueryParameter("bookmarkId", matcherChannel.group(2));
            return Single.just(builder.build());
        }
        // Flag 2 is Pattern.CASE_INSENSITIVE. /opinion/trends maps to opinion_trends; any other
        // tail, such as /opinion/climate, maps to opinion with that tail as the name.
        Pattern patternOpinion = Pattern.compile("/opinion/(.+)", 2);
        Matcher matcherOpinion = patternOpinion.matcher(path);
        if (matcherOpinion.matches()) {
            if (!"trends".equalsIgnoreCase(matcherOpinion.group(1))) {
                builder.path("opinion").appendQueryParameter("name", matcherOpinion.group(1));
            } else {
                builder.path("opinion_trends");
            }
            return Single.just(builder.build());
        }
        // /catalog alone becomes publications with only the copied query; a longer path is
        // resolved remotely.
        Pattern patternCatalog = Pattern.compile("/catalog/?(.*)", 2);
        Matcher matcherCatalog = patternCatalog.matcher(path);
        if (matcherCatalog.matches()) {
            builder.path("publications");
            if (!TextUtils.isEmpty(matcherCatalog.group(1))) {
                // Each element of the returned array is one step of the catalog path. Country,
                // language, category and type steps add the filter parameters that resolveIntent
                // reads for publications. The first Publication step instead switches the path to
                // order with its cid and returns at once. On any lookup error, the error is logged
                // and the builder is returned as built so far, still as publications.
                return CollectionsLoader.resolveCatalogPath(ServiceRegistry.getDefaultService(), matcherCatalog.group(1)).map(jsonElement -> {
                    if (jsonElement.isJsonArray()) {
                        for (JsonElement child : jsonElement.getAsJsonArray()) {
                            JsonObject asJsonObject = child.getAsJsonObject();
                            // A publication ends the walk and opens its order page
                            if ("Publication".equals(asJsonObject.get("itemType").getAsString())) {
                                builder.path("order");
                                builder.appendQueryParameter("cid", asJsonObject.getAsJsonObject("item").get("cid").getAsString());
                                return builder.build();
                            }
                            String rootName = asJsonObject.getAsJsonObject("root").get("name").getAsString();
                            switch (rootName) {
                                case "Countries": {
                                    JsonElement iso = asJsonObject.getAsJsonObject("item").get("iso");
                                    // A country entry with a null iso is sent as a region, by
                                    // name.
                                    if (iso.isJsonNull()) {
                                        builder.appendQueryParameter("region", asJsonObject.getAsJsonObject("item").get("name").getAsString());
                                    } else {
                                        builder.appendQueryParameter("country", iso.getAsString());
                                    }
                                    break;
                                }
                                case "Languages":
                                    builder.appendQueryParameter("language", asJsonObject.getAsJsonObject("item").get("iso").getAsString());
                                    break;
                                case "BaseContentCatalog":
                                    builder.appendQueryParameter("category", asJsonObject.getAsJsonObject("item").get("name").getAsString());
                                    break;
                                case "PublicationTypes":
                                    // Any type name other than Newspapers is sent as Magazines.
                                    if ("Newspapers".equals(asJsonObject.getAsJsonObject("item").get("name").getAsString())) {
                                        builder.appendQueryParameter("type", "Newspapers");
                                    } else {
                                        builder.appendQueryParameter("type", "Magazines");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return builder.build();
                }).onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return builder.build();
                });
            }
            return Single.just(builder.build());
        }
        // Matches two segments, then an optional third and an optional trailing textview. /x/y,
        // /x/y/123 and /x/y/123/textview all match, but /x/y/123/456 does not, so it falls through
        // to the news feed pattern.
        Pattern patternOpen = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", 2);
        Matcher matcherOpen = patternOpen.matcher(path);
        if (matcherOpen.matches()) {
            return CollectionsLoader.resolvePublication(ServiceRegistry.getDefaultService(), matcherOpen.group(1), matcherOpen.group(2)).map(jsonElement -> {
                // A JSON null result leaves the builder without a path, and that matches none of
                // the path names in resolveIntent. The third segment becomes date only when it is
                // all digits.
                if (!jsonElement.isJsonNull()) {
                    builder.path("open");
                    builder.appendQueryParameter("cid", jsonElement.getAsJsonObject().get("CID").getAsString());
                    if (!TextUtils.isEmpty(matcherOpen.group(3)) && TextUtils.isDigitsOnly(matcherOpen.group(3))) {
                        builder.appendQueryParameter("date", matcherOpen.group(3));
                    }
                }
                return builder.build();
            }).onErrorReturn(throwable -> {
                throwable.printStackTrace();
                return builder.build();
            });
        }
        // /x/y/123/456 becomes news_feed with articleId 456. A path that matches none of the
        // patterns keeps only its copied query.
        Matcher matcherNewsFeed = Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", 2).matcher(path);
        if (matcherNewsFeed.matches()) {
            builder.path("news_feed");
            builder.appendQueryParameter("articleId", matcherNewsFeed.group(4));
        }
        return Single.just(builder.build());
    }

    // Keeps the pending flag set until the token login and the follow-up call are done
    public static Completable loginWithJwt(String jwt) {
        // The flag is set when the Completable is built, not when it is subscribed to, and stays
        // true until a subscriber runs the chain to its end.
        jwtPending = true;
        // Sends the token, waits one second, then refreshes the account, all on io threads.
        // onErrorComplete turns a failure in either step into completion, so the flag reset always
        // runs and blockingAwait in resolveIntent never throws from it.
        return Completable.fromAction(() -> ArticleUtils.sendGiftedAccess("jwt", jwt)).subscribeOn(Schedulers.io()).delay(1L, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .andThen(Completable.fromAction(() -> PressApp.instance.getAccountService().refresh())).onErrorComplete().doOnComplete(ResetFlagAction.INSTANCE);
    }

    /**
     * The intent has no component or action; the target screen is named only by the
     * forceOpenViewController extra.
     */
    public static Intent newIntentFor(String controllerName) {
        Intent controller = new Intent();
        putIfNotEmpty(controller, "forceOpenViewController", controllerName);
        return controller;
    }
}
