/*
 * Connects a WebView running a JavaScript text view (reached through the global TextViewAPI) to
 * the native reader screen. The page calls the JsBridge, registered as "jwindow", mostly through
 * call() with a query string whose "cmd" key picks the action. The controller answers by posting
 * scripts through runJavaScript on the main thread. A loopback ThumbServer serves page thumbnails
 * and article region images to the page. The flags initialized, onlineStateSent, ready, loaded and
 * dataLoaded track the page's start-up in order ("init", then the online state, "ready",
 * "textviewupdate", then "gettoc" after loadTocData has filled tocData), and several methods
 * re-post themselves until their flag is set or the controller is destroyed.
 */
package app.articlehtml;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.core.SleepTimerActivity;
import app.core.DimenRes;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.notify.TaskExecutor;
import app.notify.OrderHelper;
import app.notify.ServiceRegistry;
import app.notify.ServiceReachability;
import app.core.TranslationSettings;
import app.analytics.tracking.Tracker;
import analytics.AnalyticProfile;
import analytics.AnalyticProfileRepository;
import analytics.PixelTracker;
import alsano.PageRecord;
import alsano.AlsaNoService;
import alsano.SaveMapTask;
import alsano.DeleteSessionTask;
import app.stats.reading.ReportContext;
import app.library.item.LibraryItem;
import app.catalog.Language;
import app.notify.log.Logger;
import app.issue.page.Article;
import app.issue.page.ArticleIdList;
import app.issue.page.Article2;
import app.core.model.IssuePurchase;
import app.issue.page.Page;
import app.issue.page.TextBlock;
import app.feed.net.ArticleFeedApi;
import app.feed.net.RestRequest;
import app.pdf.thumbnail.PageThumbnails;
import app.resource.download.ResourceEntry;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystem;
import app.externalauth.ExternalSystemsManager;
import app.mylibrary.IssueOpener.IssueRequest;
import app.reader.article.ActionsConfig;
import app.reader.article.ArticleTarget;
import app.search.data.FullTextSearchDatabase;
import app.search.data.SearchQuery;
import app.net.url.QueryParser;
import app.server.ThumbServer;
import app.server.ThumbServerTask;

import app.util2.AppUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Also acts as a reachability observer: accept() runs when the reachable service list changes and
 * picks a service again, telling the page when it changed.
 */
public class ArticleHtmlController implements ServiceReachability.ReachabilityObserver {
    /**
     * Preference keys for hiding parts of the PelriDor view; isTooltipEnabled reads the bookmark
     * and expand-gesture keys by their literal names rather than through this array.
     */
    public static String[] pelriDorHiddenKeys = {"pelridor_expand_gestures_invisibility", "pelridor_action_menu_invisibility",
            "pelridor_bookmark_invisibility", "pelridor_switch_pageview_invisibility"};
    /**
     * The highlight task waiting on the handler, or null; highlightSearchDelayed cancels it before
     * scheduling another, so only the latest text gets highlighted.
     */
    public Runnable highlightRunnable;
    /**
     * Articles found by the last "ftsquery" command, streamed to the page by "getftsresults";
     * reset to null at the start of each query, and a null value streams nothing.
     */
    public List<Article> searchResults;
    /**
     * Set by the "init" command; updateOnlineState does nothing before then, because the page
     * cannot take the online state yet.
     */
    public boolean initialized;
    /**
     * Set on the main thread once a SetOnlineState script has been evaluated; from then on
     * addPendingScript runs scripts at once and runJavaScript drains the pending queue.
     */
    public boolean onlineStateSent;
    public ExternalSystemsManager externalSystems;
    /**
     * Set by the first "textviewupdate" command; openArticle waits for it and isTooltipEnabled
     * requires it.
     */
    public boolean loaded;
    /**
     * Set by the "ready" command; setReadingStatsRunning and showView poll until it is true.
     */
    public boolean ready;
    /**
     * Last article passed to jumpToArticle; findArticle checks it before searching the issue's
     * article list.
     */
    public Article currentArticle;
    /**
     * Set after pushTocData has sent every TOC chunk; jumpToArticle only scrolls the page and
     * updateDynamicArtInfo only runs once it is true.
     */
    public boolean dataLoaded;
    public Timer timer;
    public Runnable refreshRunnable;
    /**
     * Search text to highlight; kept so that pushTocData can apply it again after the article data
     * reaches the page.
     */
    public String highlightText;
    /**
     * When true, runJavaScript drops every script and the self-reposting waits stop re-posting.
     */
    public boolean destroyed;
    /**
     * Host screen callbacks; may be null, so the paths that use it check it first.
     */
    public ArticleViewListener listener;
    /**
     * PDF document the thumbnail server uses to render pages and cut region images; when null,
     * pages are rendered without an opened document.
     */
    public app.pdf.PdfDocumentController document;
    /**
     * Object exposed to the page as "jwindow"; its annotated methods are what the page can call.
     */
    public final JsBridge jsBridge;
    /**
     * Handler bound to the constructing thread's looper; used for the delayed retries and for
     * posting listener callbacks off the bridge thread.
     */
    public final Handler handler;
    /**
     * Shared by loadTocData and pushTocData; pushTocData reads it under its monitor.
     */
    public final TocData tocData;
    /**
     * Navigation depth reported by the page in updateUI's "deep" value; starts at 1.
     */
    public int deepLevel;
    /**
     * Scripts held back until the online state has been sent, in arrival order; every access locks
     * the list itself.
     */
    public final List<String> pendingScripts;
    /**
     * Asks the page for the positions of tooltip targets; the answer comes back through getResults
     * with the name "getTooltipElements".
     */
    public Runnable tooltipRunnable;
    /**
     * Mirrors the translation setting; sent to the page in ActionsConfig scripts.
     */
    public boolean translationEnabled;
    /**
     * Holds the reachability, translation, network-request and analytics subscriptions made by
     * this controller.
     */
    public io.reactivex.disposables.CompositeDisposable compositeDisposable;
    public final WebView webView;
    public final SleepTimerActivity context;
    /**
     * Loopback HTTP server that hands files to the page; its base URL is put into article JSON and
     * the ThumbsPath parameter.
     */
    public final ThumbServer thumbServer;
    public final LibraryItem issue;
    /**
     * Article to open first in TopNews mode; the "ready" command uses it once and then clears it.
     */
    public String articleId;
    /**
     * Article list of the issue, or null when the target has no issue.
     */
    public final ArticleIdList articles;
    /**
     * View shown by the page; changed by showView and by updateUI when the page reports a known
     * view name.
     */
    public ViewMode viewMode;
    /**
     * Service used for auth tickets, requests and sharing; chosen by refreshService when the issue
     * gives none or the current one stops being reachable.
     */
    public Service service;
    public FileChooserClient chromeClient;
    /**
     * Subscription to network connection changes, kept apart from compositeDisposable.
     */
    public final io.reactivex.disposables.Disposable onlineStateDisposable;

    /**
     * Builds the thumbnail server, picks the service, subscribes to reachability and translation
     * changes, and sets up the WebView; must run on a thread with a looper, since it creates a
     * Handler.
     */
    public ArticleHtmlController(WebView webView, ArticleTarget articleTarget, ViewMode viewMode) {
        // Stays null when the target has no issue, so articles is null in that case.
        ArticleIdList articleIdList = null;
        this.jsBridge = new JsBridge();
        this.handler = new Handler();
        this.tocData = new TocData();
        this.deepLevel = 1;
        this.pendingScripts = new ArrayList<>();
        // The task removes its own queued copies before asking the page, so only one request runs
        // even if it was posted twice; tooltips turned off in the meantime make it do nothing.
        this.tooltipRunnable = () -> {
            if (isTooltipEnabled()) {
                this.handler.removeCallbacks(this.tooltipRunnable);
                runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
            }
        };
        this.translationEnabled = false;
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.webView = webView;
        // The activity behind the WebView's context must be a SleepTimerActivity, or this cast
        // fails.
        this.context = (SleepTimerActivity) ScreenNavigator.getActivityFromContext(webView.getContext());
        this.thumbServer = new ThumbServer() {

            // Called for each request with its query string; returns the file to send, or null
            // when it cannot produce one.
            @Override
            public File handleRequest(String query) {
                ArticleHtmlController controller = ArticleHtmlController.this;
                app.pdf.PdfDocumentController document = controller.document;
                ArticleIdList articleIdList = controller.articles;
                HashMap<String, String> parse = (HashMap) QueryParser.parse(query);
                Article2 region = null;
                File file = null;
                // Page thumbnail request, e.g. "page=3&width=200" returns page 3 rendered 200
                // pixels wide.
                if (parse.containsKey("page") && parse.containsKey("width")) {
                    int width = Integer.parseInt(parse.get("width"));
                    int page = Integer.parseInt(parse.get("page"));
                    // The thumbnail path depends on page and width, so each width has its own
                    // cached file that later requests reuse.
                    File thumbnailFile = articleIdList.document.getThumbnailFile(true, page, width, 0);
                    // A zero-length file counts as missing, so an empty thumbnail is rendered
                    // again instead of being served.
                    if (!thumbnailFile.exists() || thumbnailFile.length() <= 0L) {
                        PageThumbnails.RenderOptions renderOptions = new PageThumbnails.RenderOptions();
                        renderOptions.cacheEnabled = false;
                        renderOptions.saveScaled = true;
                        renderOptions.decodeOptions = new BitmapFactory.Options();
                        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, halving bitmap
                        // memory; it has no alpha channel.
                        renderOptions.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        if (document != null) {
                            renderOptions.document = document.openDocument(page);
                        }
                        // The pages archive is opened for this one render and closed by
                        // try-with-resources; an IOException gives null, so no file is served.
                        try (ZipFile zipFile = new ZipFile(articleIdList.document.getPagesDir())) {
                            PageThumbnails.getOrRenderThumbnail(thumbnailFile, articleIdList.document, page, zipFile, width, 0, renderOptions);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                    file = thumbnailFile;
                } else if (parse.containsKey("regid") && parse.containsKey("artId")) {
                    String articleKey = parse.get("artId");
                    String regionId = parse.get("regid");
                    int scale = 100;
                    if (parse.containsKey("scale")) {
                        scale = Integer.parseInt(parse.get("scale"));
                    }
                    // Scans the article's regions for the one whose GUID text equals regid; with
                    // no match, region stays null and is still passed on.
                    for (Article2 candidate : (ArrayList<Article2>) (ArrayList) articleIdList.findArticle(articleKey).getRegions()) {
                        if (regionId.equals(candidate.regionGuid.toString())) {
                            region = candidate;
                            break;
                        }
                    }
                    // Returns directly: region images are not cached in the thumbnail file.
                    return ArticleUtils.getArticleImageFile(document, region, scale);
                }
                // Queries with neither key pair give null.
                return file;
            }
        };
        if (this.thumbServer.serverSocket == null) {
            // take the first free port starting at 10000
            int port = 10000;
            // Tries ports upward from 10000 until a bind succeeds; e.g. with 10000 and 10001
            // taken, the server binds 10002. Binding to the loopback address keeps it off external
            // interfaces.
            while (port < 65535) {
                try {
                    // Tags this thread's socket traffic so Android's network statistics can
                    // attribute it.
                    TrafficStats.setThreadStatsTag(99);
                    this.thumbServer.serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
                    this.thumbServer.port = port;
                    break;
                } catch (IOException e) {
                    // A port already in use throws IOException and the loop goes on to the next
                    // one.
                    port++;
                }
            }
            // The task serves requests on its own thread, so requests do not block the
            // constructing thread.
            new Thread(new ThumbServerTask(this.thumbServer)).start();
        }
        this.issue = articleTarget.source;
        this.articleId = articleTarget.text;
        if (this.issue != null) {
            articleIdList = this.issue.articleIdList;
        }
        this.articles = articleIdList;
        this.viewMode = viewMode;
        if (this.issue != null) {
            // The service is looked up by the issue's service name; an unknown name leaves it null
            // for refreshService below.
            this.service = PressApp.instance.getServiceManager().getService(this.issue.serviceName);
        }
        // accept() gets reachability changes until the disposable is disposed.
        this.compositeDisposable.add(PressApp.instance.getReachability().subscribe(this));
        TranslationSettings translationSettings = PressApp.instance.translationSettings;
        // Reads the current value first, so the "ready" command has it before the first change
        // arrives.
        this.translationEnabled = translationSettings.enabled.get().booleanValue();
        this.compositeDisposable.add(translationSettings.enabled.subscribe((Consumer<Boolean>) enabled -> {
            this.translationEnabled = enabled.booleanValue();
            // E.g. translation on sends "TextViewAPI.ActionsConfig( {actionsSupported:{
            // translation:true  }})".
            runJavaScript(String.format("TextViewAPI.ActionsConfig( {actionsSupported:{ translation:%s  }})",
                    Boolean.valueOf(this.translationEnabled)));
        }));
        if (this.service == null) {
            // Passes false because the page is not loaded yet, so there is no one to tell about
            // the choice.
            refreshService(false);
        }
        WebSettings settings = this.webView.getSettings();
        // The page runs on TextViewAPI, so JavaScript is needed; DOM storage lets it keep state in
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets a page loaded from a file URL read content from any origin, including the loopback
        // thumbnail server.
        settings.setAllowUniversalAccessFromFileURLs(true);
        // The name "jwindow" is what the scripts sent below call back into, e.g.
        // jwindow.getResults.
        this.webView.addJavascriptInterface(this.jsBridge, "jwindow");
        this.chromeClient = new FileChooserClient(this.context);
        this.webView.setWebChromeClient(this.chromeClient);
        // ExternalLinkClient gets this controller, so it can reach the controller's state when it
        // handles navigation.
        this.webView.setWebViewClient(new ExternalLinkClient(this));
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        this.webView.setOnTouchListener(new ArticleTouchListener(this));
        // Any connection change re-sends the online state without forcing a ticket refresh.
        this.onlineStateDisposable = AppUtils.subscribeConnectionChanges((Consumer<Boolean>) online -> updateOnlineState(false));
    }

    public void openFilter(Map map) {
        // The page's "filter" value picks what the hot spots screen shows.
        PressApp.instance.appSettings.openHotSpots(currentIssueInfo(), (String) map.get("filter"));
    }

    @Override
    public void accept(List<Service> services) throws Exception {
        refreshService(true);
    }

    public void setReadingStatsRunning(final boolean running) {
        // Polls every 500 ms until the page is ready; once destroyed, the else branch runs and
        // runJavaScript drops the script, which ends the polling.
        if (!this.ready && !this.destroyed) {
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ArticleHtmlController.this.setReadingStatsRunning(running);
                }
            }, 500L);
        } else {
            // E.g. true sends "TextViewAPI.ReadingStatStartStop(true)".
            runJavaScript(String.format("TextViewAPI.ReadingStatStartStop(%s)", Boolean.valueOf(running)));
        }
    }

    public void openCatalog() {
        PressApp.instance.appSettings.showCatalog(currentIssueInfo());
    }

    public void startSignIn() {
        PressApp.instance.appSettings.openSignIn(ScreenNavigator.getRouterFromContext(this.context), null, 1984);
    }

    public void showAccount() {
        // The router may be null, in which case nothing opens.
        com.bluelinelabs.conductor.Router router = currentIssueInfo();
        if (router != null) {
            PressApp.instance.appSettings.openAccount(router);
        }
    }

    /**
     * Fills tocData with the pages as one JSON text and the articles as a list of JSON objects for
     * pushTocData to send; an issue without articles gives "[]" and an empty list.
     */
    public void loadTocData() throws Exception {
        TocData data = this.tocData;
        JSONArray pagesJson = new JSONArray();
        ArticleIdList articleIdList = this.articles;
        if (articleIdList != null) {
            for (Page next : articleIdList.getPages()) {
                JSONObject pageJson = new JSONObject();
                try {
                    // Each page becomes an object such as
                    // {"PageNumber":1,"PageName":"A1","w":800,"h":1200,"SectionName":"News"}.
                    pageJson.put("PageNumber", next.number);
                    pageJson.put("PageName", next.label);
                    pageJson.put("w", next.bounds.width);
                    pageJson.put("h", next.bounds.height);
                    pageJson.put("SectionName", next.section);
                    pagesJson.put(pageJson);
                } catch (JSONException e) {
                    // A page that fails to serialize is left out and the rest are still listed.
                    e.printStackTrace();
                }
            }
        }
        data.tocJson = pagesJson.toString();
        this.tocData.articleList = this.articles != null ? buildArticleJson(this.articles.getArticles()) : new ArrayList<>();
        // Set last, so pushTocData never sees the flag before both fields are filled.
        this.tocData.tocReady = true;
    }

    public final boolean isTooltipEnabled() {
        // Tooltips show once the page has loaded, unless both the bookmark and expand-gesture
        // parts are hidden; e.g. only the bookmark hidden still enables them.
        return this.loaded && !this.destroyed
                && (!PressApp.instance.getUserSettings().preferences.getBoolean("pelridor_bookmark_invisibility", false)
                || !PressApp.instance.getUserSettings().preferences.getBoolean("pelridor_expand_gestures_invisibility", false));
    }

    public final void pushTocData() {
        // Without loadTocData having run, the page's request is logged and dropped.
        synchronized (this.tocData) {
            if (!this.tocData.tocReady) {
                Logger.error("ArticleHtmlController", "Unable to load data", new Object[0]);
                return;
            }
        }
        // Posted to the handler so the many scripts are queued from one thread in order.
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (ArticleHtmlController.this.tocData) {
                    // Pages go in one call, before any article chunk.
                    ArticleHtmlController.this.runJavaScript("TextViewAPI.putTOCPages( " + ArticleHtmlController.this.tocData.tocJson + " )");
                    // Articles go in chunks of at most 20, e.g. 45 articles give calls for 0-20,
                    // 20-40 and 40-45.
                    int size = ArticleHtmlController.this.tocData.articleList.size();
                    int start = 0;
                    int chunk = 20;
                    while (start < size) {
                        try {
                            int end = start + chunk;
                            ArticleHtmlController.this.runJavaScript("TextViewAPI.putTOCArticles( "
                                    + new JSONArray(ArticleHtmlController.this.tocData.articleList.subList(start, Math.min(end, size)))
                                    + " )");
                            start = end;
                        } catch (OutOfMemoryError e) {
                            // retry with a smaller chunk
                            if (chunk > 1) {
                                chunk /= 2;
                            }
                        }
                    }
                    // Tells the page that all TOC data has arrived; dataLoaded then allows jumps
                    // and art info updates.
                    ArticleHtmlController.this.runJavaScript("TextViewAPI.dataLoadReady()");
                    ArticleHtmlController.this.dataLoaded = true;
                    // Applies the stored search text again after 2 s, once the page has built the
                    // articles.
                    ArticleHtmlController.this.highlightSearchDelayed(ArticleHtmlController.this.highlightText, 2000L);
                }
            }
        });
    }

    public void openArticle(final Article article) {
        // Re-posts itself every 500 ms until the page has loaded or the controller is destroyed.
        if (!this.loaded && !this.destroyed) {
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ArticleHtmlController.this.openArticle(article);
                }
            }, 500L);
        } else {
            // Passes true so the page scrolls to the article, which happens only once dataLoaded
            // is set.
            jumpToArticle(article, true);
        }
    }

    public void onPurchaseError(Throwable th) throws Exception {
        // The 0 after false matches the second argument sent on success by purchaseIssue.
        runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
    }

    public void sendAnalyticProfile(List<AnalyticProfile> list) throws Exception {
        // The issue id and issue hash form the key string that the page matches the profiles to.
        runJavaScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', %s)",
                this.issue.getId(), this.issue.getIssueHash(), toAnalyticsJson(list)));
    }

    public void openOpinionHub(Map map) {
        ScreenNavigator navigator = PressApp.instance.appSettings;
        String filter = (String) map.get("trendTextFilter");
        navigator.openOpinionHub();
        throw null;
    }

    /**
     * Turns analytic profiles into a JSON array text for TextViewAPI.analyticProfile; profiles
     * without config get no "config" entry.
     */
    public final String toAnalyticsJson(List<AnalyticProfile> list) {
        JsonArray jsonArray = new JsonArray();
        for (AnalyticProfile analyticProfile : list) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", analyticProfile.id);
            jsonObject.addProperty("type", Integer.valueOf(analyticProfile.type));
            jsonObject.addProperty("trackerId", analyticProfile.trackerID);
            jsonObject.addProperty("version", Long.valueOf(analyticProfile.version));
            if (analyticProfile.config != null) {
                JsonObject configJson = new JsonObject();
                configJson.addProperty("version", Long.valueOf(analyticProfile.version));
                // The config gets a fixed ttl of "1440" as a string, and the same version as its
                // profile.
                configJson.addProperty("ttl", "1440");
                JsonArray eventsJson = new JsonArray();
                for (String eventName : analyticProfile.config.events.keySet()) {
                    // These three event names are kept out of the config sent to the page; every
                    // other event is passed on with its pattern.
                    if (!eventName.equals("pageview.preview") && !eventName.equals("pageview.zoom") && !eventName.equals("issue.open")) {
                        JsonObject eventJson = new JsonObject();
                        eventJson.addProperty("name", eventName);
                        eventJson.addProperty("pattern", analyticProfile.config.events.get(eventName));
                        eventsJson.add(eventJson);
                    }
                }
                configJson.add("events", eventsJson);
                jsonObject.add("config", configJson);
            }
            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    public void openSearch(Map map) {
        Intent intent = new Intent();
        if (map.containsKey("filter")) {
            // Without a "filter" value the catalog search opens with no preset text.
            intent.putExtra("search_text", (String) map.get("filter"));
        }
        PressApp.instance.appSettings.showCatalogSearch(currentIssueInfo(), intent);
    }

    // Scripts wait until the online state has been sent; a newer script replaces queued ones with the same key.
    public final void addPendingScript(String script, String key) {
        // Removes every queued script containing the key; the index stays put after a removal
        // because the next script moves into that slot. E.g. with [showTopNewsView(),
        // showBookmarksView()] queued, key "showTopNewsView" leaves only the bookmarks script.
        synchronized (this.pendingScripts) {
            int i = 0;
            while (i < this.pendingScripts.size()) {
                // Matching is by substring of the script text, so the key must be text that
                // appears only in scripts of that kind.
                if (this.pendingScripts.get(i).contains(key)) {
                    this.pendingScripts.remove(i);
                    continue;
                }
                i++;
            }
            // Before the online state has been sent, the script waits in the queue; runJavaScript
            // runs it later.
            if (this.onlineStateSent) {
                runJavaScript(script);
            } else {
                this.pendingScripts.add(script);
            }
        }
    }

    public void onAnalyticConfig(List<AnalyticProfile> list) throws Exception {
        // Sends the app-wide profiles under the 'getConfiguration' key.
        runJavaScript(String.format("TextViewAPI.analyticProfile('getConfiguration', %s)", toAnalyticsJson(list)));
    }

    public void onAnalyticConfigError(Throwable th) throws Exception {
        // On failure the page still gets an answer for this issue's key, with an empty list.
        runJavaScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', [])",
                this.issue.getId(), this.issue.getIssueHash()));
    }

    public void openPublications(Map map) {
        // Passes true only when the page asks for the "publications" sub-view.
        this.listener.showPublications("publications".equals(map.get("subview")));
    }

    /**
     * Keeps the current service if it is still registered and reachable; otherwise takes the
     * default service, else the only registered one, else the first reachable one, else leaves it
     * as it is. The page is told only when notifyChange is true and the result is a different,
     * non-null service.
     */
    public final void refreshService(boolean notifyChange) {
        List<Service> services = PressApp.instance.getServiceManager().getServices();
        // A service that is no longer registered is dropped first, so a later pick counts as a
        // change.
        if (!services.contains(this.service)) {
            this.service = null;
        }
        Service previous = this.service;
        try {
            List<Service> reachableServices = PressApp.instance.getReachability().getReachableServices();
            if (reachableServices.contains(this.service)) {
                // Returning still runs the finally block, but nothing has changed, so the page is
                // not told.
                return;
            }
            PressApp.instance.getServiceManager();
            Service defaultService = ServiceRegistry.getDefaultService();
            if (defaultService != null) {
                this.service = defaultService;
            } else {
                ArrayList<Service> arrayList = new ArrayList<>(PressApp.instance.getServiceManager().getServices());
                if (arrayList.size() == 1) {
                    this.service = arrayList.get(0);
                } else if (reachableServices.size() > 0) {
                    this.service = reachableServices.get(0);
                }
            }
        } finally {
            // Runs on every exit, including a return or an exception from the reachability calls.
            Service current = this.service;
            if (previous != current && current != null && notifyChange) {
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})",
                        current == null || current.isDeviceAccount() ? "1" : "0"));
                // The new service needs its own ticket, so the online state is sent again.
                updateOnlineState(false);
            }
        }
    }

    public final void highlightSearchText() {
        if (this.destroyed) {
            return;
        }
        String text = this.highlightText;
        // Text shorter than 3 characters after trimming clears the highlight; e.g. " ab " clears
        // it and "ship" sends HighlightString(["ship"]).
        if (text != null && text.trim().length() >= 3) {
            // JSONObject.quote wraps the text as a string literal and escapes its quotes and
            // backslashes.
            runJavaScript(String.format("TextViewAPI.HighlightString([%s])", JSONObject.quote(this.highlightText)));
        } else {
            runJavaScript("TextViewAPI.HighlightString([''])");
        }
    }

    public final void updateOnlineState(final boolean refresh) {
        // Before "init" the page cannot take the online state, so nothing is sent.
        if (!this.initialized) {
            return;
        }
        // Goes online only if the service list is reachable, the app is not configured offline and
        // a network is connected; any other case sends "offline" at once.
        if (!PressApp.instance.getReachability().isUnreachable() && !PressApp.instance.getConfig().connection.offline && AppUtils.isNetworkConnected()) {
            this.compositeDisposable.add(io.reactivex.Single.fromCallable(new Callable<JsonObject>() {

                @Override
                public JsonObject call() throws Exception {
                    JsonObject jsonObject = new JsonObject();
                    // refresh is passed on to both the ticket and the preload calls, which run on
                    // an io thread.
                    String authTicket = ArticleUtils.getAuthTicket(refresh, ArticleHtmlController.this.service);
                    JsonElement preload = ArticleFeedApi.preload(refresh, ArticleHtmlController.this.service);
                    // An empty ticket reports "offline" even though the network is up.
                    if (!TextUtils.isEmpty(authTicket)) {
                        jsonObject.addProperty("state", "online");
                        jsonObject.addProperty("ticket", authTicket);
                        // The preload data is added only when there is some.
                        if (preload != null) {
                            jsonObject.add("preload", preload);
                        }
                    } else {
                        jsonObject.addProperty("state", "offline");
                    }
                    return jsonObject;
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).retry(3L).subscribe((Consumer<JsonObject>) state -> {
                // A successful result goes to the page as a JSON object, e.g.
                // {"state":"online","ticket":"...","preload":...}.
                runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", state.toString()));
            }, (Consumer<Throwable>) th -> {
                th.printStackTrace();
                // After the last retry fails, the page is told it is offline, so it always gets an
                // answer.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("state", "offline");
                runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", jsonObject.toString()));
            }));
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("state", "offline");
            runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", jsonObject.toString()));
        }
    }

    public final void runJavaScript(final String script) {
        // Every script sent to the page passes through here; after destroy nothing reaches the
        // WebView.
        if (this.destroyed) {
            return;
        }
        // the online state carries the auth ticket, so it is not logged
        String logged = script.contains("SetOnlineState") ? "TextViewAPI.SetOnlineState(...)" : script;
        Logger.debug("ArticleHtmlController", "runJavaScript:" + logged, new Object[0]);
        // Callers run on bridge, io and main threads, and WebView methods must be called on the UI
        // thread, so evaluation is posted to the main handler.
        AppUtils.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                ArticleHtmlController.this.webView.evaluateJavascript(script, null);
                // Any SetOnlineState script, online or offline, counts as sent and opens the
                // pending queue.
                if (script.contains("SetOnlineState")) {
                    ArticleHtmlController.this.onlineStateSent = true;
                }
                // Each evaluation takes at most one script from the queue and sends it through
                // runJavaScript, whose evaluation takes the next; e.g. with [A, B] queued,
                // SetOnlineState sends A, A sends B, and B finds the queue empty.
                if (ArticleHtmlController.this.onlineStateSent) {
                    synchronized (ArticleHtmlController.this.pendingScripts) {
                        if (!ArticleHtmlController.this.pendingScripts.isEmpty()) {
                            ArticleHtmlController.this.runJavaScript(ArticleHtmlController.this.pendingScripts.remove(0));
                        }
                    }
                }
            }
        });
    }

    public final List<JSONObject> buildArticleJson(List<Article> list) {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (list != null && !list.isEmpty()) {
            for (Article article : list) {
                // Each article's JSON carries the thumbnail server's base URL, so its images load
                // from the loopback server.
                arrayList.add(ArticleUtils.articleToJson(article, this.thumbServer.getBaseUrl()));
            }
        }
        return arrayList;
    }

    public void notifyArticleSelected(Article article) {
        this.listener.onArticleOpened(article);
    }

    public void purchaseIssue(IssuePurchase issuePurchase) throws Exception {
        // An issue with no publication id is reported to the page as a failed purchase at once.
        if (!TextUtils.isEmpty(issuePurchase.publicationId)) {
            OrderHelper order = PressApp.instance.createOrderFlow((Activity) ScreenNavigator.getActivityFromContext(this.context));
            String publicationId = issuePurchase.publicationId;
            Date issueDate = issuePurchase.issueDate;
            Service service = this.service;
            OrderHelper.OrderState orderState = order.orderState;
            orderState.publicationId = publicationId;
            // The order state is filled before openIssue, since the order flow reads it from
            // there.
            orderState.issueDate = new IssueDateInfo(issueDate);
            orderState.service = service;
            orderState.skipMessageQueue = true;
            // Only a successful dismissal is reported to the page; a cancelled order sends
            // nothing.
            order.dismissListener = success -> {
                if (success) {
                    runJavaScript("TextViewAPI.PurchaseComplete(" + success + ",0)");
                }
            };
            // The issue load result goes to IssueLoadCallback, which gets this controller.
            order.resultListener = new IssueLoadCallback(this);
            order.openIssue();
        } else {
            runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
        }
    }

    public void updateDynamicArtInfo(final String artInfoJson) {
        // Re-posts itself every 250 ms until the TOC has reached the page, because the page can
        // only update articles it has.
        if (!this.dataLoaded && !this.destroyed) {
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ArticleHtmlController.this.updateDynamicArtInfo(artInfoJson);
                }
            }, 250L);
            return;
        }
        runJavaScript(String.format("TextViewAPI.updateDynamicArtInfo(%s)", artInfoJson));
    }

    public void updateComments(List<Page> list) throws Exception {
        // Sends one update per article; e.g. article "a1" with 5 comments, 2 likes and no dislikes
        // sends "{ commentsCounts:[ { artId:'a1', count:5, likes:2, dislikes:0 } ] }".
        for (Page page : list) {
            List<Article> pageArticles = page.articles;
            if (pageArticles != null) {
                // Checked before each page and each article so a destroy stops the loop early.
                if (this.destroyed) {
                    return;
                }
                for (Article article : pageArticles) {
                    if (this.destroyed) {
                        return;
                    }
                    updateDynamicArtInfo(String.format("{ commentsCounts:[ { artId:'%s', count:%d, likes:%d, dislikes:%d } ] }",
                            article.getArticleId(), Integer.valueOf(article.commentCount),
                            Integer.valueOf(article.likeCount), Integer.valueOf(article.dislikeCount)));
                }
            }
        }
    }

    public void onAnalyticsError(Throwable th) throws Exception {
        // Gives the page an empty app-wide profile list so that it does not wait.
        runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
    }

    public final Article findArticle(String articleId) {
        // The current article matches by article key, article id or id, and is returned without
        // searching the list.
        Article current = this.currentArticle;
        if (current != null && (current.articleKey.equals(articleId) || this.currentArticle.getArticleId().equals(articleId)
                || this.currentArticle.id.equals(articleId))) {
            return this.currentArticle;
        }
        // An empty id that does not match the current article gives null without searching.
        if (this.articles != null && !TextUtils.isEmpty(articleId)) {
            return this.articles.findArticle(articleId);
        }
        return null;
    }

    public void highlightSearchDelayed(String text, long delayMillis) {
        // The text is stored before scheduling, so pushTocData later uses the newest text.
        this.highlightText = text;
        Runnable runnable = this.highlightRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
            this.highlightRunnable = null;
        }
        // A delay of zero or less highlights at once on the calling thread.
        if (delayMillis > 0L) {
            this.highlightRunnable = new Runnable() {

                @Override
                public void run() {
                    ArticleHtmlController.this.highlightSearchText();
                }
            };
            this.handler.postDelayed(this.highlightRunnable, delayMillis);
        } else {
            highlightSearchText();
        }
    }

    public void jumpToArticle(Article article, boolean jumpInWebView) {
        // The current article is always recorded, even when the page is not scrolled.
        this.currentArticle = article;
        // Callers pass false when the page itself reported the article, since the page is already
        // there.
        if (article != null && this.dataLoaded && jumpInWebView) {
            runJavaScript(String.format("TextViewAPI.jumptoArticle('%s')", article.getArticleId()));
        }
    }

    public void showView(final ViewMode viewMode, final SearchQuery searchQuery) {
        // Polls every 500 ms until the page is ready or the controller is destroyed.
        if (!this.ready && !this.destroyed) {
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ArticleHtmlController.this.showView(viewMode, searchQuery);
                }
            }, 500L);
            return;
        }
        this.viewMode = viewMode;
        // Search and Opinion call toString() on the query, so they need a non-null one; the
        // Profile mode works with or without it.
        if (viewMode.equals(ViewMode.Search)) {
            runJavaScript(String.format("TextViewAPI.showFtsView(%s)", searchQuery.toString()));
        } else if (viewMode.equals(ViewMode.TopNews)) {
            // View-switch scripts go through the pending queue, so they run after the online state
            // and replace an earlier queued switch to the same view.
            addPendingScript(String.format("TextViewAPI.showTopNewsView()"), "showTopNewsView");
            PressApp.instance.tracker.trackTopNews(this.context);
        } else if (viewMode.equals(ViewMode.Bookmarks)) {
            addPendingScript(String.format("TextViewAPI.showBookmarksView()"), "showBookmarksView");
            Tracker tracker = PressApp.instance.tracker;
            SleepTimerActivity activity = this.context;
            // Opening bookmarks is tracked as opening a collection with id "all" and type 1.
            Collection collection = new Collection();
            collection.id = "all";
            collection.name = "All";
            collection.type = 1;
            tracker.onCollectionOpened(activity, collection);
        } else if (viewMode.equals(ViewMode.Monitors)) {
            addPendingScript(String.format("TextViewAPI.showMonitorsView()"), "showMonitorsView");
        } else if (viewMode.equals(ViewMode.Opinion)) {
            addPendingScript(String.format("TextViewAPI.showOpinion(%s)", searchQuery.toString()), "showOpinion");
        } else if (viewMode.equals(ViewMode.Profile)) {
            if (searchQuery != null) {
                addPendingScript(String.format("TextViewAPI.showProfileView(%s)", searchQuery.toString()), "showProfileView");
            } else {
                addPendingScript("TextViewAPI.showProfileView()", "showProfileView");
            }
        } else {
            // Every other mode shows the text view, then runs the query's own script when one is
            // given.
            runJavaScript("TextViewAPI.showTextView()");
            if (searchQuery != null) {
                runJavaScript(searchQuery.script);
            }
        }
        ArticleViewListener viewListener = this.listener;
        if (viewListener != null) {
            // The listener hears about the change even for modes whose script is still waiting in
            // the queue.
            viewListener.onViewChanged(viewMode);
        }
    }

    public final com.bluelinelabs.conductor.Router currentIssueInfo() {
        // Returns the router for the activity; the navigation methods above use it as their
        // target.
        return ScreenNavigator.getCurrentRouter(this.context);
    }

    private static String jsString(Object value) {
        // Wraps any value as a JSON string literal so it can be put straight into a script; e.g.
        // the token a"b becomes "a\"b", and null becomes "null" in quotes.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Methods the page calls through "jwindow"; the WebView runs them on its own thread rather
     * than the UI thread, so UI work is posted to a handler.
     */
    public class JsBridge {

        @JavascriptInterface
        public void addReadingStats(String stats) {
            AlsaNoService statsService = PressApp.instance.getReadingStats();
            // Online, the stats are sent as one report; offline they are stored by SaveMapTask to
            // be handled later.
            if (AppUtils.isNetworkConnected()) {
                ReportContext report = new ReportContext("Articles", 1);
                report.updateTimestamps();
                // PageRecord yields the stats as a list of strings, each parsed below as one JSON
                // value.
                ArrayList<String> entries = new PageRecord(statsService, stats);
                JsonArray jsonArray = new JsonArray();
                for (String entry : entries) {
                    jsonArray.add(new JsonParser().parse(entry));
                }
                // The report wraps the parsed entries together with the "Articles" context and
                // fresh timestamps.
                String payload = report.toJson(jsonArray);
                TaskExecutor.sharedRunner.execute(new DeleteSessionTask(statsService, "AlsaNoService", payload));
            } else {
                TaskExecutor.sharedRunner.execute(new SaveMapTask(statsService, "AlsaNoService", 3, stats));
            }
        }

        @JavascriptInterface
        public void call(String query) {
            final ArticleHtmlController controller = ArticleHtmlController.this;
            if (!controller.destroyed) {
                Logger.debug("ArticleHtmlController", "requestFromHtmlView " + query, new Object[0]);
                // Plain web URLs are not commands; they go to AuthDialogRunnable on the main
                // thread.
                if (query.startsWith("http://") || query.startsWith("https://")) {
                    AppUtils.getMainHandler().post(new AuthDialogRunnable(controller, query));
                    return;
                }
                final HashMap parse = (HashMap) QueryParser.parse(query);
                // "cmd" is removed, so the map keeps only the command's parameters, which some
                // handlers pass on whole.
                String command = (String) parse.remove("cmd");
                if (command != null && command.length() != 0 && !controller.destroyed) {
                    // Commands are mostly compared ignoring case; those checked with equals below
                    // must match case exactly.
                    if (command.equalsIgnoreCase("textviewupdate")) {
                        // Every update cancels the pending tooltip request and starts a new 5 s
                        // wait, so tooltips are asked for only after 5 s with no update.
                        controller.handler.removeCallbacks(controller.tooltipRunnable);
                        // Only the first update sets loaded and tells the listener.
                        if (!controller.loaded) {
                            controller.loaded = true;
                            if (controller.listener != null) {
                                controller.listener.onTextViewLoaded();
                            }
                        }
                        if (controller.isTooltipEnabled()) {
                            controller.handler.postDelayed(controller.tooltipRunnable, 5000L);
                        }
                    } else if (command.equalsIgnoreCase("updateOnlineState")) {
                        // The page asked for it, so the ticket is refreshed.
                        controller.updateOnlineState(true);
                    } else if (command.equalsIgnoreCase("gettoc")) {
                        controller.pushTocData();
                    } else if (command.equalsIgnoreCase("copy")) {
                        // With "artid" the article is copied natively; with "tokens" the page is
                        // asked for the text.
                        if (parse.containsKey("artid")) {
                            Article findArticle = controller.findArticle((String) parse.get("artid"));
                            if (findArticle != null) {
                                // The clip label stays empty when the article has no title.
                                String clipLabel = "";
                                StringBuilder sb = new StringBuilder();
                                if (findArticle.getTitle() != null && findArticle.getTitle().text != null) {
                                    clipLabel = findArticle.getTitle().text;
                                    sb.append(clipLabel);
                                    sb.append("\n");
                                }
                                TextBlock headline = findArticle.title;
                                if (headline != null) {
                                    sb.append(headline.text);
                                    sb.append("\n");
                                }
                                TextBlock subhead = findArticle.subhead;
                                if (subhead != null) {
                                    sb.append(subhead.text);
                                    sb.append("\n");
                                }
                                sb.append(findArticle.issue.title);
                                sb.append("\n");
                                // The date appears as day, full month name and four-digit year in
                                // the device locale.
                                sb.append(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(findArticle.issue.date));
                                sb.append("\n");
                                sb.append("\n");
                                TextBlock summary = findArticle.summary;
                                if (summary != null) {
                                    sb.append(summary.text);
                                    // The summary ends with ". " so the body text runs on after
                                    // it.
                                    sb.append(". ");
                                }
                                // Each text block returned for the article goes on its own line.
                                for (String line : findArticle.getTextBlocks(true, true, false)) {
                                    sb.append(line);
                                    sb.append("\n");
                                }
                                sb.append("\n\n").append(ArticleUtils.buildCopyrightText(
                                        PressApp.instance.context.getString(StringResourceIds.copyright_send_by_article),
                                        PressApp.instance.context.getString(StringResourceIds.copyright_receipt_article)));
                                ((ClipboardManager) PressApp.instance.context.getSystemService("clipboard"))
                                        .setPrimaryClip(ClipData.newPlainText(clipLabel, sb.toString()));
                                Toast.makeText(PressApp.instance.context, StringResourceIds.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                            }
                        } else if (parse.containsKey("tokens")) {
                            // Only the first of the comma-separated tokens is used, e.g. "t1,t2"
                            // asks for t1; the page sends its data to jwindow.copyArticle.
                            controller.runJavaScript("jwindow.copyArticle(TextViewAPI.getWaitingData("
                                    + jsString(((String) parse.get("tokens")).split(",")[0]) + "))");
                        }
                    } else if (command.equalsIgnoreCase("changeMode")) {
                        // HideLoaderTask runs on the handler with this controller.
                        controller.handler.post(new HideLoaderTask(controller));
                    } else if (command.equalsIgnoreCase("log")) {
                        if (parse.containsKey("message")) {
                            Logger.debug("ArticleHtmlController", (String) parse.get("message"), new Object[0]);
                        }
                    } else if (command.equalsIgnoreCase("ready")) {
                        // Marks the page ready, which releases showView and
                        // setReadingStatsRunning, then sends the start-up configuration.
                        controller.ready = true;
                        controller.runJavaScript("TextViewAPI.contextMenuOverride('share')");
                        // The recommender feature is sent as disabled.
                        controller.runJavaScript(String.format("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}, features: {recommender: {enabled: %s}}}})",
                                "false"));
                        boolean offlineState;
                        Service service;
                        // Offline when the app is configured offline, there is no service, the
                        // service is waiting to sync, or the service list is unreachable.
                        if (!PressApp.instance.getConfig().connection.offline && (service = controller.service) != null
                                && !service.pendingSync && !PressApp.instance.getReachability().isUnreachable()) {
                            offlineState = false;
                        } else {
                            offlineState = true;
                        }
                        ActionsConfig actionsConfig = ActionsConfig.create(controller.issue, controller.service);
                        actionsConfig.pageViewing = true;
                        actionsConfig.translation = controller.translationEnabled;
                        controller.runJavaScript(actionsConfig.toString());
                        // Offline or without network, the page is pointed at the loopback server
                        // for thumbnails.
                        if (controller.issue != null && (offlineState || !AppUtils.isNetworkConnected())) {
                            controller.runJavaScript(String.format("TextViewAPI.Parameters( { ThumbsPath:'%s' } )",
                                    controller.thumbServer.getBaseUrl()));
                        }
                        // The first view goes through the pending queue, so it runs after the
                        // online state.
                        ViewMode mode = controller.viewMode;
                        if (mode == ViewMode.TopNews) {
                            if (TextUtils.isEmpty(controller.articleId)) {
                                controller.addPendingScript("TextViewAPI.showTopNewsView()", "showTopNewsView");
                            } else {
                                // The article id is put in the object literal as is, without
                                // quotes; it is cleared so a later "ready" opens the plain view.
                                controller.addPendingScript("TextViewAPI.showTopNewsView({articleId:" + controller.articleId + "})",
                                        "showTopNewsView");
                                controller.articleId = null;
                            }
                        } else if (mode == ViewMode.Bookmarks) {
                            controller.addPendingScript("TextViewAPI.showBookmarksView()", "showBookmarksView");
                        } else if (mode == ViewMode.Monitors) {
                            controller.addPendingScript("TextViewAPI.showMonitorsView()", "showMonitorsView");
                        } else if (mode == ViewMode.Profile) {
                            controller.addPendingScript("TextViewAPI.showProfileView()", "showProfileView");
                        } else if (mode == ViewMode.PelriDor || mode == ViewMode.Search) {
                            LibraryItem item = controller.issue;
                            if (item != null && item.articleIdList != null) {
                                try {
                                    JSONObject issueJson = new JSONObject();
                                    issueJson.putOpt("id", controller.issue.issueId);
                                    issueJson.putOpt("mid", controller.issue.getLibraryId());
                                    issueJson.putOpt("page", controller.issue.currentPage);
                                    issueJson.putOpt("article", controller.currentArticle != null ? controller.currentArticle.getArticleId() : "");
                                    issueJson.putOpt("language", controller.issue.getMetadata().language);
                                    issueJson.putOpt("smartVersion", controller.issue.getMetadata().version);
                                    // The outer check makes articleIdList non-null here, so
                                    // PelriDor sends 2 and Search sends 0.
                                    issueJson.putOpt("loadTextView",
                                            controller.viewMode != ViewMode.PelriDor || controller.issue.articleIdList == null ? 0 : 2);
                                    issueJson.putOpt("title", controller.issue.title);
                                    controller.runJavaScript(String.format("TextViewAPI.InitIssue(%s)", issueJson.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The listener hears onReady after all start-up scripts have been queued.
                        if (controller.listener != null) {
                            controller.listener.onReady();
                        }
                    } else if (command.equalsIgnoreCase("jumptopageevent")) {
                        if (parse.containsKey("pageno")) {
                            // Records the page the reader turned to, then tells the listener.
                            controller.issue.setCurrentPageNumber(Integer.parseInt((String) parse.get("pageno")));
                            if (controller.listener != null) {
                                controller.listener.onPageChanged();
                            }
                        }
                    } else if (command.equalsIgnoreCase("share") || command.startsWith("share.")) {
                        if (parse.containsKey("artid")) {
                            Article findArticle = controller.findArticle((String) parse.get("artid"));
                            if (findArticle != null) {
                                // Records the article without scrolling, then shares it with the
                                // current service.
                                controller.jumpToArticle(findArticle, false);
                                ArticleUtils.shareArticle(controller.context, controller.service, findArticle);
                            }
                        } else if (parse.containsKey("tokens")) {
                            // E.g. cmd "share.email" with tokens "t1" runs
                            // jwindow.share("email",TextViewAPI.getWaitingData("t1")).
                            controller.runJavaScript("jwindow.share(" + jsString(command.replace("share.", ""))
                                    + ",TextViewAPI.getWaitingData(" + jsString(parse.get("tokens")) + "))");
                        }
                    } else if (command.equalsIgnoreCase("listen")) {
                        if (parse.containsKey("artid")) {
                            final Article findArticle = controller.findArticle((String) parse.get("artid"));
                            if (findArticle != null) {
                                controller.jumpToArticle(findArticle, false);
                                if (controller.listener != null) {
                                    // Posted to the handler, since the listener works with the UI
                                    // and this runs on the bridge thread.
                                    controller.handler.post(() -> controller.notifyArticleSelected(findArticle));
                                }
                            }
                        } else if (parse.containsKey("tokens")) {
                            // The page sends the article JSON to jwindow.listen, which parses it.
                            controller.runJavaScript("jwindow.listen(TextViewAPI.getWaitingData(" + jsString(parse.get("tokens")) + "))");
                        }
                    } else if (!command.equalsIgnoreCase("print")) {
                        if (command.equalsIgnoreCase("pageview")) {
                            // An article from this issue is recorded; otherwise the page is taken
                            // as pointing to another issue or to a page of this one.
                            if (parse.containsKey("artid") || parse.containsKey("issueid")) {
                                String articleKey = (String) parse.get("artid");
                                String issueId = (String) parse.get("issueid");
                                String page = (String) parse.get("page");
                                Article findArticle = controller.findArticle(articleKey);
                                if (findArticle != null) {
                                    controller.jumpToArticle(findArticle, false);
                                } else {
                                    LibraryItem item = controller.issue;
                                    // A different issue id opens that issue at the given page and
                                    // returns before the loader is hidden.
                                    if (item == null || !item.issueId.equals(issueId)) {
                                        if (!TextUtils.isEmpty(issueId)) {
                                            NewspaperInfo fromString = NewspaperInfo.fromString(issueId);
                                            // The article key goes into code and the page into
                                            // index, 0 when the page is empty.
                                            fromString.code = articleKey;
                                            try {
                                                fromString.index = !TextUtils.isEmpty(page) ? Integer.parseInt(page) : 0;
                                            } catch (Throwable th) {
                                                th.printStackTrace();
                                            }
                                            SleepTimerActivity activity = controller.context;
                                            IssueRequest issueRequest = new IssueRequest(fromString);
                                            issueRequest.isSelected = true;
                                            issueRequest.isDownloaded = true;
                                            ArticleUtils.fetchNewspaperInfo(activity, issueRequest, null);
                                        }
                                        return;
                                    }
                                    // The same issue with an unknown article clears the current
                                    // article, then moves to the given page.
                                    controller.jumpToArticle(null, false);
                                    if (controller.listener != null && TextUtils.isDigitsOnly(page)) {
                                        controller.issue.setCurrentPageNumber(Integer.parseInt(page));
                                        controller.listener.onPageChanged();
                                    }
                                }
                            }
                            // Hides the loader once the page view has been handled.
                            controller.handler.post(new HideLoaderRunnable(controller));
                        } else if (command.equalsIgnoreCase("init")) {
                            // Marks the page initialized, which allows updateOnlineState, then
                            // sends device info, URLs, parameters and external auth providers.
                            controller.initialized = true;
                            controller.runJavaScript(String.format("TextViewAPI.Init(%s)",
                                    String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s'}",
                                            "Android", Build.MODEL, ArticleUtils.cachedPageCount > 3 ? "Tablet" : "Phone",
                                            Build.DISPLAY, Build.VERSION.RELEASE, Build.MANUFACTURER, "0",
                                            PressApp.instance.context.getString(StringResourceIds.smart_flow_custom_css),
                                            Language.normalize(Locale.getDefault().getLanguage()) + "-"
                                                    + Locale.getDefault().getCountry().toLowerCase())));
                            controller.runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})",
                                    ResourceEntry.ONLINE_VIEW.getServiceUrl(controller.service)));
                            // Positional values for the Parameters script: DisableFullScreen,
                            // screensToBuild, IsDeviceAccount, enableOpinions,
                            // allowDeviceAccountSharing and SFisDisabled.
                            Object[] parameters = new Object[6];
                            parameters[0] = "1";
                            parameters[1] = 2;
                            Service service = controller.service;
                            parameters[2] = service != null && service.isDeviceAccount() ? "1" : "0";
                            parameters[3] = PressApp.instance.getConfig().features.opinionsEnabled ? "1" : "0";
                            parameters[4] = "0";
                            parameters[5] = "1";
                            controller.runJavaScript(String.format("TextViewAPI.Parameters({ DisableFullScreen:%s, screensToBuild:%s, IsDeviceAccount:%s, noEventStream:1, enableOpinions:%s, allowDeviceAccountSharing: %s, SFisDisabled: %s})",
                                    parameters));
                            for (ExternalSystem system : PressApp.instance.getExternalSystems().systems.values()) {
                                // Each external auth provider is registered with the page by name.
                                controller.runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", system.getName()));
                            }
                            // Sent last; it sets onlineStateSent, which releases the pending
                            // scripts.
                            controller.updateOnlineState(false);
                        } else if (command.equals("readingStats")) {
                            // The page sends the stats to jwindow.addReadingStats.
                            controller.runJavaScript("jwindow.addReadingStats(TextViewAPI.getWaitingData(" + jsString(parse.get("tokens")) + "))");
                        } else if (command.equalsIgnoreCase("ftsquery")) {
                            // Cleared first, so an empty search text leaves no results for
                            // "getftsresults".
                            controller.searchResults = null;
                            String searchText = (String) parse.get("searchText");
                            if (!TextUtils.isEmpty(searchText)) {
                                FullTextSearchDatabase database = PressApp.instance.getSearchDatabase();
                                controller.searchResults = database.findArticles(new SearchQuery(searchText));
                                SearchQuery searchQuery = new SearchQuery(searchText);
                                LibraryItem item = controller.issue;
                                int totalCount = 0;
                                int cidCount = 0;
                                int midCount = 0;
                                // Counts all matching rows, rows from this issue (midCount) and
                                // rows whose issue id starts with this issue's 4-character id
                                // (cidCount); e.g. an id of "abcd", an issue id of "abcdX1" and
                                // rows abcdX1, abcdX2 and wxyzX1 give 3, 2 and 1.
                                for (HashMap<String, String> row : database.queryArticles(searchQuery)) {
                                    String issueId = row.get("issue_id");
                                    totalCount++;
                                    if (item != null && item.issueId.equals(issueId)) {
                                        midCount++;
                                    }
                                    // Issue ids shorter than 4 characters are not counted in
                                    // cidCount.
                                    if (item != null && issueId != null && issueId.length() >= 4
                                            && item.getId().equals(issueId.substring(0, 4))) {
                                        cidCount++;
                                    }
                                }
                                controller.runJavaScript(String.format("TextViewAPI.ftsPutStatistics({totalCount:%d, cidCount:%d, midCount:%d})",
                                        Integer.valueOf(totalCount), Integer.valueOf(cidCount), Integer.valueOf(midCount)));
                            }
                        } else if (command.equalsIgnoreCase("getftsresults")) {
                            // One ftsPut per found article, then ftsFinalize ends the list.
                            for (JSONObject articleJson : controller.buildArticleJson(controller.searchResults)) {
                                controller.runJavaScript("TextViewAPI.ftsPut(" + articleJson.toString() + ")");
                            }
                            controller.runJavaScript("TextViewAPI.ftsFinalize(1)");
                        } else if (command.equalsIgnoreCase("updateSearchText")) {
                            // The page sends the text to jwindow.updateSearchText.
                            controller.runJavaScript("jwindow.updateSearchText(TextViewAPI.getWaitingData(" + jsString(parse.get("tokens")) + "))");
                        } else if (command.equalsIgnoreCase("purchaseIssue")) {
                            // Fetches the article's purchase info, then runs purchaseIssue or
                            // onPurchaseError on the main thread.
                            if (parse.containsKey("articleid")) {
                                String articleKey = (String) parse.get("articleid");
                                io.reactivex.disposables.CompositeDisposable disposables = controller.compositeDisposable;
                                RestRequest request = new RestRequest(controller.service, "articles/GetArticleInfo");
                                // A missing article id is sent as an empty value.
                                request.uriBuilder.appendQueryParameter("articleId", articleKey != null ? articleKey : "");
                                disposables.add(request.get().map(ArticleUtils::parseArticleInfo).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(purchase -> controller.purchaseIssue(purchase), th -> controller.onPurchaseError(th)));
                            }
                        } else if (command.equalsIgnoreCase("showCatalog")) {
                            if (parse.containsKey("tokens")) {
                                // With tokens the page sends the filter back to getResults;
                                // without them the catalog opens at once.
                                controller.runJavaScript("jwindow.getResults('showCatalog', TextViewAPI.getWaitingData("
                                        + jsString(parse.get("tokens")) + "))");
                            } else {
                                AppUtils.getMainHandler().post(() -> controller.openCatalog());
                            }
                        } else if (command.equalsIgnoreCase("goback")) {
                            if (controller.listener != null) {
                                // RefreshRunnable gets this controller and runs only when a
                                // listener is set.
                                AppUtils.getMainHandler().post(new RefreshRunnable(controller));
                            }
                        } else if (command.equalsIgnoreCase("bookmark")) {
                            if (parse.containsKey("artid")) {
                                Article findArticle = controller.findArticle((String) parse.get("artid"));
                                if (findArticle != null) {
                                    // "added" stores the given bookmark id on the article; any
                                    // other type clears it.
                                    if ("added".equals(parse.get("type"))) {
                                        findArticle.bookmarkId = (String) parse.get("bookmarkId");
                                    } else {
                                        findArticle.bookmarkId = null;
                                    }
                                }
                            }
                        } else if (command.equals("updateUI")) {
                            if (parse.containsKey("tokens")) {
                                controller.runJavaScript("jwindow.updateUI(TextViewAPI.getWaitingData(" + jsString(parse.get("tokens")) + "))");
                            }
                        } else if (command.equals("signIn")) {
                            AppUtils.getMainHandler().post(() -> controller.startSignIn());
                        } else if (command.equals("articleCommentsCountUpdate")) {
                            // A count of "undefined" is skipped; any other value is parsed as an
                            // integer.
                            if (controller.listener != null && !"undefined".equals(parse.get("count"))) {
                                controller.listener.updateCommentCount((String) parse.get("artid"),
                                        Integer.valueOf((String) parse.get("count")).intValue());
                            }
                        } else if (command.equals("bookmarked")) {
                            ArticleViewListener viewListener = controller.listener;
                            if (viewListener != null) {
                                // The bookmark id is passed only when the action is "added", else
                                // null.
                                viewListener.onBookmarked((String) parse.get("artid"),
                                        "added".equals(parse.get("action")) ? (String) parse.get("bookmarkId") : null);
                            }
                        } else if (command.equals("externalAuthentication")) {
                            String provider = (String) parse.get("provider");
                            String authType = (String) parse.get("authtype");
                            // The manager is kept in externalSystems, and AuthAcceptor handles the
                            // provider found with the requested auth type.
                            ExternalSystemsManager manager = controller.externalSystems = PressApp.instance.getExternalSystems();
                            controller.compositeDisposable.add(manager.getSystem(provider).subscribe(new AuthAcceptor(controller, authType, provider)));
                        } else if (command.equals("showAccount")) {
                            AppUtils.getMainHandler().post(() -> controller.showAccount());
                        } else if (command.equals("analytics")) {
                            controller.runJavaScript("jwindow.getResults('analytics', TextViewAPI.getWaitingData("
                                    + jsString(parse.get("tokens")) + "))");
                        } else if (command.equals("openUrlInExternalBrowser")) {
                            // A URL no installed app can open is ignored.
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse((String) parse.get("url")));
                                controller.context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else if (command.equals("pagesetupdated")) {
                            if (controller.listener != null) {
                                controller.listener.onPageSetUpdated();
                            }
                        } else if (command.equals("opinionHub")) {
                            AppUtils.getMainHandler().post(() -> controller.openOpinionHub(parse));
                        } else if (command.equals("hotSpotsHub")) {
                            AppUtils.getMainHandler().post(() -> controller.openFilter(parse));
                        } else if (command.equals("ap.getConfiguration")) {
                            // While the service waits to sync, the page gets an empty profile
                            // list.
                            if (controller.service != null && controller.service.pendingSync) {
                                controller.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                            } else {
                                io.reactivex.disposables.CompositeDisposable disposables = controller.compositeDisposable;
                                AnalyticProfileRepository repository = PressApp.instance.getAnalyticsSender().repository;
                                // App-wide profiles are cached under "_default"; a cached list is
                                // sent without a request.
                                List<AnalyticProfile> cached = repository.issueProfilesCache.get("_default");
                                io.reactivex.Single request;
                                if (cached == null) {
                                    Service defaultService = ServiceRegistry.getDefaultService();
                                    request = new RestRequest(defaultService, "v1/analyticprofiles/configuration/app").get()
                                            .map((Function<JsonElement, List>) ArticleUtils::parseJsonItems).doAfterSuccess(profiles -> {
                                                repository.storeIssueProfiles("_default", profiles);
                                            });
                                    if (cached != null) {
                                        request.onErrorReturnItem(cached);
                                    } else {
                                        request.onErrorReturnItem(new ArrayList());
                                    }
                                } else {
                                    request = io.reactivex.Single.just(cached);
                                }
                                // Both outcomes answer the page: the profiles through
                                // onAnalyticConfig, or an empty list through onAnalyticsError.
                                disposables.add(request.subscribe((Consumer<List>) profiles -> {
                                    controller.onAnalyticConfig(profiles);
                                }, (Consumer<Throwable>) th -> {
                                    controller.onAnalyticsError(th);
                                }));
                            }
                        } else if (command.equals("ap.getIssueConfig")) {
                            // Needs an issue; while the service waits to sync the page gets an
                            // empty list.
                            if (controller.issue != null) {
                                if (controller.service.pendingSync) {
                                    controller.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                                } else {
                                    // Issue profiles are fetched for the issue's metadata and sent
                                    // with the issue key, or an empty list on error.
                                    controller.compositeDisposable.add(PressApp.instance.getAnalyticsSender().repository
                                            .fetchIssueProfiles(controller.issue.getMetadata())
                                            .subscribe(profiles -> controller.sendAnalyticProfile(profiles),
                                                    th -> controller.onAnalyticConfigError(th)));
                                }
                            }
                        } else if (command.equals("ap.ga")) {
                            // The page sends the data to getResults under "apGa" or "apOjd".
                            controller.runJavaScript("jwindow.getResults('apGa', TextViewAPI.getWaitingData("
                                    + jsString(parse.get("tokens")) + "))");
                        } else if (command.equals("ap.ojd")) {
                            controller.runJavaScript("jwindow.getResults('apOjd', TextViewAPI.getWaitingData("
                                    + jsString(parse.get("tokens")) + "))");
                        } else if (command.equals("onboarding")) {
                            if (controller.listener != null) {
                                // Posted to the main thread only when a listener exists.
                                AppUtils.getMainHandler().post(() -> controller.openPublications(parse));
                            }
                        } else if (command.equals("catalog")) {
                            AppUtils.getMainHandler().post(() -> controller.openSearch(parse));
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        public void copyArticle(String text) {
            ArticleUtils.copyToClipboard(text);
        }

        @JavascriptInterface
        public void getResults(String callbackName, String data) {
            Logger.debug("ArticleHtmlController", "getResult callback: " + callbackName + ", Data: " + data, new Object[0]);
            if ("shareEmail".equals(callbackName)) {
                // Parse or share errors from the page's data are only logged.
                try {
                    ArticleUtils.shareByEmail(ArticleHtmlController.this.context, new JsonParser().parse(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if ("getTooltipElements".equals(callbackName)) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Turns the page's CSS pixel positions into screen rectangles for the
                        // tooltip overlay.
                        TooltipRects tooltipRects = new TooltipRects();
                        JSONArray elements = new JSONArray(data);
                        for (int i = 0; i < elements.length(); i++) {
                            JSONObject element = elements.getJSONObject(i);
                            String kind = element.getString("kind");
                            Rect rect = new Rect(element.getInt("x"), element.getInt("y"), 0, 0);
                            // Positions are scaled by screen density, and the top is moved down by
                            // the action bar height; e.g. density 2, x 10, y 20 and a 112 px bar
                            // give left 20 and top 152.
                            rect.left = (int) (rect.left * ArticleUtils.density);
                            rect.top = (int) (rect.top * ArticleUtils.density + PressApp.instance.context.getResources()
                                    .getDimensionPixelOffset(DimenRes.abc_action_bar_default_height_material));
                            // Targets are 44 by 44 density units, so the example gives right 108
                            // and bottom 240; bookmarks are 28 by 22, giving right 76 and bottom
                            // 196.
                            rect.right = (int) (ArticleUtils.density * 44.0f + rect.left);
                            rect.bottom = (int) (ArticleUtils.density * 44.0f + rect.top);
                            // Kinds other than "bookmark" and "readmore" are left out.
                            if ("bookmark".equals(kind)) {
                                rect.right = (int) (ArticleUtils.density * 28.0f + rect.left);
                                rect.bottom = (int) (ArticleUtils.density * 22.0f + rect.top);
                                tooltipRects.bookmarkRects.add(rect);
                            } else if ("readmore".equals(kind)) {
                                tooltipRects.readmoreRects.add(rect);
                            }
                        }
                        if (ArticleHtmlController.this.listener != null) {
                            ArticleHtmlController.this.listener.showTooltips(tooltipRects);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("showCatalog".equals(callbackName)) {
                try {
                    final JSONObject searchJson = new JSONObject(data);
                    // The catalog opens on the handler thread with the page's "filter" as preset
                    // search text.
                    ArticleHtmlController.this.handler.post(() -> {
                        Intent intent = new Intent().putExtra("search_text", searchJson.optString("filter"));
                        PressApp.instance.appSettings.showCatalogSearch(ArticleHtmlController.this.currentIssueInfo(), intent);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("updateActiveControl".equals(callbackName)) {
                // The page sends "undefined" when no control is active; that is ignored.
                if (data != null && !"undefined".equals(data)) {
                    try {
                        final JSONObject controlJson = new JSONObject(data);
                        ArticleHtmlController.this.handler.post(new Runnable() {

                            @Override
                            public void run() {
                                ArticleViewListener viewListener = ArticleHtmlController.this.listener;
                                if (viewListener != null) {
                                    // Missing top or height values are passed as 0.
                                    viewListener.onActiveControlChanged(controlJson.optInt("top"), controlJson.optInt("height"));
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("analytics".equals(callbackName)) {
                try {
                    JSONObject analyticsJson = new JSONObject(data);
                    String type = analyticsJson.optString("type");
                    // Only page views are tracked; "event" and other types are ignored.
                    switch (type) {
                        case "event":
                            break;
                        case "pageview":
                            PressApp.instance.tracker.trackPageView(analyticsJson.getString("page"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("apGa".equals(callbackName)) {
                // Sends a screen view to a Google Analytics tracker for the given tracker id, with
                // the page as the screen name ("&cd").
                JsonObject asJsonObject = new JsonParser().parse(data).getAsJsonObject();
                String trackerId = asJsonObject.get("trackerId").getAsString();
                String page = asJsonObject.get("page").getAsString();
                try {
                    com.google.android.gms.analytics.Tracker gaTracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(PressApp.instance.context).newTracker(trackerId);
                    gaTracker.set("&cd", page);
                    gaTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } else if ("apOjd".equals(callbackName)) {
                // Calls the URL the page provides.
                PixelTracker.pingUrl(new JsonParser().parse(data).getAsJsonObject().get("url").getAsString());
            }
        }

        @JavascriptInterface
        public void listen(String articleJson) {
            Article parseArticle = null;
            // Text that cannot be parsed as an article leaves it null, and nothing happens.
            try {
                parseArticle = ArticleUtils.parseArticle(new JsonParser().parse(articleJson).getAsJsonObject());
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (parseArticle != null) {
                // Records the article without scrolling, then tells the listener on the handler
                // thread.
                ArticleHtmlController.this.jumpToArticle(parseArticle, false);
                if (ArticleHtmlController.this.listener != null) {
                    final Article article = parseArticle;
                    ArticleHtmlController.this.handler.post(() -> ArticleHtmlController.this.listener.onArticleOpened(article));
                }
            }
        }

        @JavascriptInterface
        public void log(String message) {
            Logger.debug("ArticleHtmlController", message, new Object[0]);
        }

        @JavascriptInterface
        public void share(String str, final String deepLinkJson) {
            // The deep link JSON is handled on the handler thread; errors are only logged.
            ArticleHtmlController.this.handler.post(() -> {
                try {
                    ArticleUtils.handleDeepLinkJson(ArticleHtmlController.this.context, ArticleHtmlController.this.service, deepLinkJson);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void updateSearchText(final String text) {
            // The text reaches the listener on the handler thread, and only when a listener is
            // set.
            if (ArticleHtmlController.this.listener != null) {
                ArticleHtmlController.this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ArticleHtmlController.this.listener.onSearchTextUpdated(text);
                    }
                });
            }
        }

        @JavascriptInterface
        public void updateUI(String stateJson) {
            try {
                final JSONObject state = new JSONObject(stateJson);
                // A missing "deep" value sets the depth to 0.
                ArticleHtmlController.this.deepLevel = state.optInt("deep");
                String viewName = state.optString("viewName");
                ViewMode mode = null;
                // Only four view names change the mode; other names keep the current one.
                if (!TextUtils.isEmpty(viewName)) {
                    if ("topnews".equalsIgnoreCase(viewName)) {
                        mode = ViewMode.TopNews;
                    } else if ("bookmarks".equalsIgnoreCase(viewName)) {
                        mode = ViewMode.Bookmarks;
                    } else if ("profile".equalsIgnoreCase(viewName)) {
                        mode = ViewMode.Profile;
                    } else if ("opinionstrend".equalsIgnoreCase(viewName)) {
                        mode = ViewMode.Opinion;
                    }
                }
                if (mode != null) {
                    ArticleHtmlController.this.viewMode = mode;
                }
                ArticleHtmlController.this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (ArticleHtmlController.this.listener != null) {
                            String titleBar = state.optString("titleBar");
                            // The page's "Home Feed" title is replaced by the app's localized
                            // string; other titles pass as they are.
                            String title = "Home Feed".equalsIgnoreCase(titleBar)
                                    ? ArticleHtmlController.this.context.getString(StringResourceIds.for_you) : titleBar;
                            ViewMode current = ArticleHtmlController.this.viewMode;
                            // The flag is true for TopNews and Bookmarks, read when the posted
                            // task runs.
                            ArticleHtmlController.this.listener.setTitle(title, current == ViewMode.TopNews || current == ViewMode.Bookmarks);
                        }
                    }
                });
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * TOC data built by loadTocData and sent by pushTocData: pages as one JSON text and articles
     * as objects sent in chunks.
     */
    public static class TocData {
        public String tocJson;
        public List<JSONObject> articleList;
        /**
         * Set only after both fields are filled; pushTocData refuses to send before that.
         */
        public boolean tocReady;
    }

    /**
     * Screen rectangles for the tooltip overlay, split by target kind; both lists start empty.
     */
    public static class TooltipRects {
        public List<Rect> bookmarkRects = new ArrayList<>();
        public List<Rect> readmoreRects = new ArrayList<>();
    }

    /**
     * Callbacks from the controller to the host screen; many are posted to the handler, but some
     * run on the bridge thread.
     */
    public interface ArticleViewListener {
        void onActiveControlChanged(int top, int height);

        void onViewChanged(ViewMode viewMode);

        void showTooltips(TooltipRects rects);

        void updateCommentCount(String articleId, int count);

        void setTitle(String title, boolean z);

        void onArticleOpened(Article article);

        void onSearchTextUpdated(String text);

        void onBookmarked(String articleId, String bookmarkId);

        void setReadingState(boolean z);

        void goBack();

        void showPublications(boolean z);

        void onReady();

        void onTextViewLoaded();

        void onPageChanged();

        void onPageSetUpdated();
    }

    /**
     * Views the page can show; showView and the "ready" command map each mode to the matching
     * TextViewAPI script, and modes without a case there show the text view.
     */
    public enum ViewMode {
        PelriDor,
        Search,
        TopNews,
        Bookmarks,
        @Deprecated Monitors,
        Opinion,
        Profile,
        Similar,
        None,
        Category
    }
}
