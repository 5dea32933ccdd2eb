/*
 * Hosts a translucent full-screen dialog whose WebView loads a local popups.html page and drives
 * that page's TextViewAPI for article context menus, comment input, advanced search and
 * subscription prompts. Native code talks to the page only through runJavaScript, which posts
 * evaluateJavascript calls to the main thread in order. The page talks back through the JsBridge
 * registered as "jwindow", mostly via call() with a query-string command. The page's "init" and
 * "ready" commands trigger the setup scripts and the online-state update. The open and
 * context-menu entry points wait until onlineStateSent is true before showing the dialog.
 */
package app.articlehtml;

import android.annotation.SuppressLint;
import app.util2.AppUtils;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.search.SearchView;

import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.reader.article.ActionsConfig;
import app.reader.article.ArticleListener;
import app.reader.article.ArticlePresenter;
import app.library.model.Comment;
import app.library.model.IssuePages;
import app.externalauth.ExternalAuthDialog;
import app.externalauth.ExternalSystem;
import app.externalauth.ExternalSystemsManager;
import app.notify.ServiceReachability;
import app.notify.ServiceRegistry;
import app.notify.TaskExecutor;
import app.article.util.ArticleUtils;
import app.feed.net.ArticleFeedApi;
import app.library.item.LibraryItem;
import app.catalog.Language;
import app.notify.log.Logger;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.resource.download.ResourceEntry;
import app.di.providers.PressApp;
import app.transition.ActivityResultHandler;
import app.net.url.QueryParser;
import app.opinion.Opinion;
import app.search.data.SearchQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Acts as an article presenter for the reader, so the open and context-menu calls come from
 * outside. It also observes service reachability: accept receives updates for as long as the
 * subscription in disposables is held.
 */
public class WebPopupDialog extends Dialog implements ArticlePresenter, ServiceReachability.ReachabilityObserver {
    public final WebView webView;
    public final Activity activity;
    public final LibraryItem issue;
    /**
     * Article from the most recent showContextMenu call; the "share" command without tokens shares
     * this item natively.
     */
    public Article contextItem;
    /**
     * Replaced on every openUrl call; the page's startSearch result is merged into this same
     * object in getResults, so fields the page does not send keep the values built from the
     * original message.
     */
    public SearchQuery searchRequest;
    /**
     * Never assigned in this class; when set from outside, it is updated with the merged query
     * after a page-driven search.
     */
    public SearchView searchView;
    /**
     * Created lazily by showProgress while the open methods wait for the online state; the
     * modalSet command dismisses it and clears the field.
     */
    public ProgressDialog progressDialog;
    public final ActionsConfig actions;
    /**
     * Set by the first dismiss after a show and cleared by show, so HideAllDialogs and onDismiss
     * run once per showing; the 250 ms retry loops in the open methods stop once it is true.
     */
    public boolean dismissed;
    /**
     * Starts true and is cleared by the first show, with nothing here setting it back.
     * openArticleQuery and showContextMenu therefore auto-show the dialog only once per instance,
     * while openUrl and openUrl2 ignore it.
     */
    public boolean canShow = true;
    public Service service;
    /**
     * Assigned only when the page asks for external authentication; until then onActivityResult
     * has nothing to forward to.
     */
    public ExternalSystemsManager activityResultHandler;
    public ArticleListener listener;
    /**
     * Volatile because updateNetworkState writes it from a background task while the open methods
     * read it on the main thread.
     */
    public volatile boolean onlineStateSent;
    /**
     * Holds the reachability subscription made in the constructor; only dismiss2 clears it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Also receives activity results, so a file picked for the page reaches it through
     * onActivityResult.
     */
    public final FileChooserClient chromeClient;

    @SuppressLint("AddJavascriptInterface")
    public WebPopupDialog(Activity activity, LibraryItem issue, Service service) {
        // The translucent theme without a title bar lets the page draw its own overlay above the
        // activity instead of a normal dialog frame.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.issue = issue;
        this.service = service;
        this.activity = activity;

        // Built once from the issue and service; initIssue sends its string form to the page as a
        // script.
        actions = ActionsConfig.create(issue, service);

        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);

        // Masking with 0x00ffffff clears the alpha byte of white, so the WebView background is
        // fully transparent and the activity shows through wherever the page paints nothing.
        webView.setBackgroundColor(Color.WHITE & 0x00ffffff);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // Methods of JsBridge marked @JavascriptInterface become callable as jwindow.* from the
        // page; native code also builds scripts that call jwindow.share and jwindow.getResults to
        // finish round trips.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        WebPopupDialog.this.activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no mail app exists the error is only logged, but the link is still
                        // consumed by returning true.
                        e.printStackTrace();
                    }
                    return true;
                }

                // The "http" prefix also matches "https", so both schemes get the confirmation
                // prompt.
                if (url.startsWith("http")) {
                    Activity activity = WebPopupDialog.this.activity;
                    if (activity != null) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(StringResourceIds.app_name);
                        // The message resource receives the URL as a format argument, so the user
                        // sees which link would open.
                        builder.setMessage(WebPopupDialog.this.activity.getString(StringResourceIds.navigate_external_link, url));
                        builder.setNegativeButton(StringResourceIds.btn_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(StringResourceIds.btn_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();

                                // Any failure to start the viewer, such as no browser installed,
                                // is logged and the prompt simply closes.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    WebPopupDialog.this.activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                        return true;
                    }
                }

                // Reached for non-http, non-mailto URLs, letting the WebView handle them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        chromeClient = new FileChooserClient(this.activity);
        webView.setWebChromeClient(chromeClient);

        File localPath = ResourceEntry.ONLINE_VIEW_FILES.getDirectory();
        String url = "file://";
        File popupsHtml = new File(localPath, "popups.html");
        String path = popupsHtml.getAbsolutePath();
        url += (path.startsWith("/") ? "" : "/") + path + (path.endsWith("popups.html") ? "?systemName=Android" : "");
        // Loading is asynchronous; the page's setup scripts are sent only when it reports cmd=init
        // and cmd=ready through call().
        webView.loadUrl(url);

        // Registers this dialog as the reachability observer; accept then runs on updates until
        // dismiss2 clears the disposables.
        disposables.add(PressApp.instance.getServiceReachability().subscribe(this));
    }

    /* JavaScript Interface */
    public class JsBridge {

        /**
         * Router derived from the dialog's context; catalog, issue and account navigation commands
         * use it.
         */
        public final com.bluelinelabs.conductor.Router getHostContext() {
            return ScreenNavigator.getRouterFromContext(getContext());
        }

        @JavascriptInterface
        public void getResults(final String action, final String json) {
            if (listener != null) {
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if ("startSearch".equals(action)) {
                            try {
                                // A malformed JSON payload is only logged; the listener is still
                                // notified below with the request as it stood before the merge.
                                searchRequest.mergeFrom(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            listener.onSearch(searchRequest);

                            if (searchView != null) {
                                searchView.setQuery(searchRequest.getQuery(), false);
                                searchView.hideKeyboard();
                            }
                        } else if ("showUserProfileView".equals(action)) {
                            try {
                                // A fresh query is used for the profile view, so the search state
                                // kept in the searchRequest field is left untouched.
                                SearchQuery searchRequest =  new SearchQuery();
                                searchRequest.mergeFrom(new JSONObject(json));

                                listener.onSearchResult(searchRequest);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }  else if ("showOpinionView".equals(action)) {
                            try {
                                JSONObject opinionJson = new JSONObject(json);
                                Opinion opinion = new Opinion();
                                // getString throws when the "opinion" key is missing, so the
                                // listener is skipped in that case.
                                opinion.webName = opinionJson.getString("opinion");
                                listener.onSource(opinion);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void share(final String action, final String tokens) {
            try {
                ArticleUtils.handleDeepLinkJson(activity, service, tokens);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @JavascriptInterface
        public void call(final String data) {
            Logger.debug(WebPopupDialog.class.getSimpleName(), "requestFromHtmlView " + data);

            if (data.startsWith("http://") || data.startsWith("https://")) {
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new ExternalAuthDialog(getContext(), data, new ExternalAuthDialog.AuthCallback() {
                            @Override
                            public void onSuccess(Bundle data) {
                                // Each finished outcome, success, cancel or error, tells the page
                                // to re-run its external-auth handling; closing alone sends
                                // nothing.
                                WebPopupDialog.executeScript(WebPopupDialog.this, "TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onCancel() {
                                WebPopupDialog.executeScript(WebPopupDialog.this, "TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onError(String errorMessage) {
                                WebPopupDialog.executeScript(WebPopupDialog.this, "TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onClose() {
                            }
                        }).show();
                    }
                });
            } else {
                // For input like "cmd=pageview&artid=1" the map holds cmd and artid; removing cmd
                // leaves only the arguments in params. Commands up to "bookmarked" match
                // case-insensitively, while the later ones use equals and are case-sensitive.
                final Map<String, String> params = QueryParser.parse(data);
                final String cmd = params.remove("cmd");

                // The page asks to be shown modally: the waiting progress dialog is removed, the
                // dialog is shown if hidden, and the WebView, which the open methods leave
                // INVISIBLE after show(), is revealed 250 ms later.
                if (cmd.equalsIgnoreCase("modalSet")) {
                    AppUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && !activity.isFinishing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            if (!WebPopupDialog.this.isShowing() && !activity.isFinishing()) {
                                show();
                            }

                            if (webView.getVisibility() != View.VISIBLE) {
                                AppUtils.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.setVisibility(View.VISIBLE);
                                    }
                                }, 250);
                            }
                        }
                    });
                }
                else if (cmd.equalsIgnoreCase("modalReset")) {
                    if (!activity.isFinishing()) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }
                else if (cmd.equalsIgnoreCase("init")) {
                    // Tablet is chosen only when cachedPageCount exceeds 3: a count of 3 reports
                    // Phone and a count of 4 reports Tablet.
                    String deviceType = "Phone";
                    if (ArticleUtils.cachedPageCount > 3) {
                        deviceType = "Tablet";
                    }

                    // Builds a JavaScript object literal with single-quoted values rather than
                    // strict JSON. debug is always 0, and uiLanguage is the normalized language, a
                    // hyphen and the lowercased country; for example, if normalize returns "en"
                    // for English with country US, the value is "en-us".
                    String initParams = String.format("{" +
                                    "systemName:'%s', " +
                                    "deviceModel:'%s', " +
                                    "deviceType:'%s', " +
                                    "deviceName:'%s', " +
                                    "osVer:'%s', " +
                                    "manufacturer:'%s', " +
                                    "debug:'%s', " +
                                    "applycss:'%s', " +
                                    "uiLanguage:'%s' }",
                            "Android",
                            Build.MODEL,
                            deviceType,
                            Build.DISPLAY,
                            Build.VERSION.RELEASE,
                            Build.MANUFACTURER,
                            0,
                            PressApp.instance.context.getString(StringResourceIds.smart_flow_custom_css),
                            Language.normalize(Locale.getDefault().getLanguage()) + '-' + Locale.getDefault().getCountry().toLowerCase());

                    // Init is posted first, and every later runJavaScript call goes to the same
                    // main-thread queue. The page therefore receives Init, then the URL provider,
                    // parameters, context-menu override, actions and external systems, in that
                    // order.
                    executeScript(WebPopupDialog.this, String.format("TextViewAPI.Init(" +
                            "%s" +
                            ")", initParams));
                    runJavaScript(String.format("TextViewAPI.SetUrlsProvider({" +
                            "serviceUrl:'%s'" +
                            "})", ResourceEntry.ONLINE_VIEW.getUrl(service)));

                    // IsDeviceAccount is "0" only when a service exists and is not a device
                    // account, so a null service reports "1". SFisDisabled is "0" only when the
                    // feature is available and the issue exists with its smart flag on and not
                    // disabled. enableOpinions follows the app config, and sharing is always "0".
                    runJavaScript(String.format("TextViewAPI.Parameters({ " +
                                    "IsDeviceAccount:%s, " +
                                    "noEventStream:1, " +
                                    "SFisDisabled:%s, " +
                                    "enableOpinions:%s, " +
                                    "allowDeviceAccountSharing: %s})",
                            (service != null && !service.isDeviceAccount() ? "0" : "1"),
                            (PressApp.instance.getPelriDor().isAvailable() && issue != null
                                    && !issue.pelridorDisabled && issue.enableSmart
                                    ? "0" : "1"),
                                    (PressApp.instance.getAppConfig().opinions.enabled ? "1" : "0"),
                                    "0"));

                    runJavaScript("TextViewAPI.contextMenuOverride('share')");
                    // Baseline sharing config enabling three native sharing channels; initIssue
                    // later replaces it with the issue-specific actions when an issue exists.
                    runJavaScript("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");

                    // One registration script per external system, so the page can offer each
                    // provider by name.
                    for (ExternalSystem system : PressApp.instance.getExternalSystems().systemsByName.values()) {
                        runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", system.getName()));
                    }
                }
                else if (cmd.equalsIgnoreCase("ready")) {
                    // Sends issue data and actions before the online state; without an issue, the
                    // ActionsConfig baseline from init stays in effect.
                    if (issue != null) {
                        initIssue(actions);
                    }
                    updateNetworkState(false);
                }
                else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                    // Unlike "ready", this passes true as reloadPreload to both the auth ticket
                    // and preload requests.
                    refreshNetworkState(WebPopupDialog.this, true);
                }
                else if (cmd.equalsIgnoreCase("copy")) {
                    // Posts an empty task, so copying is left entirely to the page.
                    if (listener != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // nothing to do for copy
                            }
                        });
                    }
                }
                else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                    if (params.containsKey("tokens")) {
                        // JSONObject.quote produces an escaped, double-quoted JavaScript string,
                        // so the command and token values cannot break the script syntax.
                        executeScript(WebPopupDialog.this, "jwindow.share(" + JSONObject.quote(cmd.replace("share.", ""))
                                + ",TextViewAPI.getWaitingData("
                                + JSONObject.quote(String.valueOf(params.get("tokens"))) + "))");
                    } else {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ArticleUtils.shareArticle(activity, service, contextItem);
                            }
                        });
                    }
                }
                else if (cmd.equalsIgnoreCase("listen")) {
                    if (listener != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onListen();
                            }
                        });
                    }
                }
                else if (cmd.equalsIgnoreCase("print")) {
                    // nothing to do for print
                }
                else if (cmd.equalsIgnoreCase("textview")) {
                    if (listener != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onOpenTextView(null);
                            }
                        });
                    }
                }
                else if (cmd.equalsIgnoreCase("pageview")) {

                    // Without artid or issueid, and likewise for a missing issueid or the current
                    // issue's id, the branch falls through to opening the text view below.
                    if (params.containsKey("artid") || params.containsKey("issueid")) {

                        final String artid = params.get("artid");
                        final String issueid = params.get("issueid");
                        final String page = params.get("page");

                        // A different issue present in the local library opens through its issue
                        // intent with the article id and page number as extras. Otherwise it is
                        // opened by year and date after this dialog is torn down.
                        if (!TextUtils.isEmpty(issueid) && (issue == null || !issue.issueId.equals(issueid))) {

                            LibraryItem localIssue = PressApp.instance.getLibrary().findIssue(issueid);

                            if (localIssue != null) {
                                Intent intent = PressApp.instance.appSettings.getIssueIntent(localIssue);
                                intent.putExtra("article_id", artid);
                                intent.putExtra("page_number", page);
                                activity.startActivity(intent);
                                return;
                            } else {
                                // The first four characters are taken as the year. An issueid
                                // exactly four characters long yields a year with a null date, and
                                // so does one that Issue.parseDate cannot read.
                                final String year = issueid.substring(0, 4);

                                String dateInternal = null;
                                if (issueid.length() > 4) {
                                    Date date = Issue.parseDate(issueid);
                                    if (date != null) {
                                        dateInternal = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                                    }
                                }

                                final String date = dateInternal;
                                AppUtils.getMainHandler().post(() -> {
                                    // dismiss2 removes the bridge and blanks the page before
                                    // navigating away from the reader.
                                    dismiss2();
                                    PressApp.instance.appSettings.openIssue(getHostContext(), year, null, date, -1);
                                });
                                return;
                            }
                        }
                    }

                    // Also reached for a pageview that names the current issue or only an article,
                    // reopening the text view in place.
                    if (listener != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onOpenTextView(null);
                            }
                        });
                    }
                }
                else if (cmd.equalsIgnoreCase("showCatalog")) {
                    // Tears the popup down fully before showing the catalog, matching the issue
                    // and sign-in navigations.
                    AppUtils.getMainHandler().post(() -> {
                        dismiss2();
                        PressApp.instance.appSettings.openCatalog(getHostContext());
                    });
                }
                else if (cmd.equalsIgnoreCase("startSearch")) {
                    // Round trip: the page's waiting data for these tokens comes back through
                    // getResults with action "startSearch".
                    executeScript(WebPopupDialog.this, "jwindow.getResults('startSearch', TextViewAPI.getWaitingData("
                            + JSONObject.quote(String.valueOf(params.get("tokens"))) + "))");
                }
                else if (cmd.equalsIgnoreCase("bookmarked")) {
                    // bookmarkId is passed only when action equals "added"; any other action,
                    // including a missing one, reports null for that article.
                    if (params.containsKey("artid") && listener != null) {
                        AppUtils.getMainHandler().post(() -> listener.onTextChanged(params.get("artid"),
                                !"added".equals(params.get("action")) ? null : params.get("bookmarkId")));
                    }
                }
                else if (cmd.equals("signIn")) {
                    // Tears the popup down before sign-in; a cancelled result is later reported to
                    // the page from onActivityResult.
                    AppUtils.getMainHandler().post(() -> {
                        dismiss2();
                        final ActivityResultHandler interactionHandler = ScreenNavigator.getNavigationHost(activity);
                        // 2008 is the sign-in request code checked in onActivityResult
                        PressApp.instance.appSettings.openSignIn(interactionHandler.getRouter(), null, 2008);
                    });
                }
                else if (cmd.equals("showAccount")) {
                    // Unlike the other navigations, the account screen opens without dismissing
                    // the popup.
                    AppUtils.getMainHandler().post(() -> PressApp.instance.appSettings.openAccount(getHostContext()));
                }
                else if (cmd.equals("showUserProfileView")) {
                    executeScript(WebPopupDialog.this, "jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData("
                            + JSONObject.quote(String.valueOf(params.get("tokens"))) + "))");
                }
                else if (cmd.equals("hotzonestatuschanged")) {
                    // Refreshes hotzones only when the status the page reports differs from the
                    // current state, parsing the status with Integer.valueOf.
                    if (PressApp.instance.getHotzones().state.state != Integer.valueOf(params.get("status"))) {
                        PressApp.instance.getHotzones().refresh();
                    }
                }
                else if (cmd.equals("articleCommentsCountUpdate")) {

                    if (listener != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The count is parsed on the main thread inside the posted task,
                                // not on the bridge thread.
                                listener.onCommentsCountChanged(params.get("artid"), Integer.valueOf(params.get("count")));
                            }
                        });
                    }
                }
                else if (cmd.equals("opinionAdded")) {
                    if (listener != null) {
                        // Read on the bridge thread and captured, so the posted task wraps just
                        // the web name in a new Opinion.
                        String opinion = params.get("webName");
                        AppUtils.getMainHandler().post(() -> {
                            Opinion item = new Opinion();
                            item.webName = opinion;
                            listener.onSource(item);
                        });
                    }
                }
                else if (cmd.equals("showOpinionView")) {
                    executeScript(WebPopupDialog.this, "jwindow.getResults('showOpinionView', TextViewAPI.getWaitingData("
                            + JSONObject.quote(String.valueOf(params.get("tokens"))) + "))");
                }
                else if (cmd.equals("externalAuthentication")) {
                    String systemName = params.get("provider");
                    // Kept in the field so onActivityResult can forward the provider's result. The
                    // system is looked up asynchronously by provider name, and authtype "signup"
                    // picks the sign-up flow while anything else signs in.
                    activityResultHandler = PressApp.instance.getExternalSystems();
                    activityResultHandler.getSystem(systemName).subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ExternalSystem system = (ExternalSystem) o;
                            if ("signup".equals(params.get("authtype"))) {
                                system.signInWithOptions(activity, service, true, null, new AuthSignupCallback(WebPopupDialog.this));
                            } else {
                                system.signIn(activity, service, new AuthLoginCallback(WebPopupDialog.this));
                            }
                        }
                    });
                }
                else if (cmd.equals("openUrlInExternalBrowser")) {
                    // A missing browser is ignored silently, so the page gets no error.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(params.get("url")));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                else if (cmd.equals("pagesetupdated")) {
                    if (listener != null) {
                        AppUtils.getMainHandler().post(() -> listener.onPageSetUpdated());
                    }
                }
            }
        }
    }

    /**
     * Reports connectivity to the page and sets onlineStateSent, which releases the open methods'
     * wait. Offline or offline-only mode answers immediately. Otherwise a background task fetches
     * the auth ticket and preload data and sends an "online" object, or sends "offline" when the
     * ticket is empty or anything throws.
     */
    public final void updateNetworkState(final boolean reloadPreload) {
        if (!AppUtils.isNetworkConnected() || PressApp.instance.getAppConfig().connection.offlineOnly) {
            runJavaScript("TextViewAPI.SetOnlineState({" +
                    "state:'offline'" +
                    "})");
            onlineStateSent = true;
            return;
        }

        TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("SmartPopupWindow updateNetworkState") {
            @Override
            public void run() {

                // When the activity is finishing, the task returns without sending a state and
                // without setting onlineStateSent.
                if (activity.isFinishing()) return;

                try {
                    // Both requests run on the task thread; a failure in either, or while building
                    // the JSON below, is caught by the outer Throwable handler and reported as
                    // offline.
                    String authData = ArticleUtils.getAuthTicket(reloadPreload, service);
                    JsonElement preload = ArticleFeedApi.preload(reloadPreload, service);

                    // An empty or null ticket is treated as offline even though the network check
                    // above passed.
                    if (!TextUtils.isEmpty(authData)) {
                        try {
                            JSONObject result = new JSONObject();

                            result.putOpt("state", "online");
                            result.putOpt("localserver", service.pendingSync);
                            result.putOpt("ticket", authData);

                            // putOpt already skips null values; the explicit check keeps the
                            // preload key absent when nothing was loaded.
                            if (preload != null) {
                                result.putOpt("preload", preload);
                            }

                            runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", result.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                    }
                } catch (Throwable t) {
                    try {
                        runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                    } finally {
                        onlineStateSent = true;
                    }
                    return;
                }

                onlineStateSent = true;
            }
        });
    }

    /**
     * Sends the issue's id, library id, audio flag as 1 or 0, title and, when a newspaper is
     * known, its language and layout version, followed by the issue's actions. Without an issue,
     * only an empty ActionsConfig is sent.
     */
    public final void initIssue(ActionsConfig actions) {
        if (issue != null) {
            try {
                JSONObject issueJson = new JSONObject();
                issueJson.putOpt("id", issue.issueId);
                issueJson.putOpt("mid", issue.getLibraryId());
                issueJson.putOpt("isRadioAvailable", issue.hasAudio() ? 1 : 0);
                if (issue.getNewspaper() != null) {
                    issueJson.putOpt("language", issue.getNewspaper().languageIso);
                    issueJson.putOpt("smartVersion", issue.getNewspaper().layoutVersion);
                }
                issueJson.putOpt("title", issue.title);

                // The JSON is embedded as an object literal, so the call looks like
                // TextViewAPI.InitIssue({"id":...,"title":...}).
                runJavaScript(String.format("TextViewAPI.InitIssue(%s)", issueJson.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            runJavaScript(actions.toString());
        }
        else {
            runJavaScript("TextViewAPI.ActionsConfig({})");
        }
    }

    /**
     * Safe to call from any thread because evaluation is posted to the main handler, where WebView
     * calls must run. Scripts run in posting order, and any script requested while the activity is
     * finishing is dropped.
     */
    public final void runJavaScript(final String script) {
        if (activity.isFinishing()) return;

        Logger.debug(WebPopupDialog.class.getSimpleName(), "runJavaScript:" + script);

        AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * The finishing check runs here when scheduling, and runJavaScript checks again when the delay
     * fires.
     */
    public final void runJavaScriptDelayed(final String script, int delayMs) {
        if (activity.isFinishing()) return;

        AppUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runJavaScript(script);
            }
        }, delayMs);
    }

    /**
     * Static wrapper that the bridge and callbacks use; it shares the same ordered queue as
     * runJavaScript.
     */
    public static void executeScript(WebPopupDialog that, String script) {
        that.runJavaScript(script);
    }

    /**
     * Static wrapper used by the updateOnlineState command.
     */
    public static void refreshNetworkState(WebPopupDialog that, boolean reloadPreload) {
        that.updateNetworkState(reloadPreload);
    }

    @Override
    public void openArticleQuery(final Article article, final String query) {
        if (!onlineStateSent) {
            showProgress();

            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        openArticleQuery(article, query);
                    }
                }
            }, 250);
            return;
        }

        if (canShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);

        runJavaScriptDelayed(String.format("TextViewAPI.ShowCommentInput(%s)",
                ArticleUtils.articleToJson(article, null)), 500);

        PressApp.instance.commentTracker.onCommentInputShown(activity, article);
    }

    @Override
    public void openArticleMode(Article article, Comment mode) {
        // The comment's text is used as the query for the article.
        openArticleQuery(article, mode.text);
    }

    /**
     * Follows the same wait-then-show steps as openArticleQuery but ignores canShow. The message
     * is wrapped in a new SearchQuery kept in searchRequest, so a later startSearch result is
     * merged into it, and the advanced search dialog opens after 500 ms.
     */
    public void openUrl(final String message) {
        if (!onlineStateSent) {
            showProgress();

            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        openUrl(message);
                    }
                }
            }, 250);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);

        String json = (searchRequest = new SearchQuery(message)).toString();

        runJavaScriptDelayed(String.format("TextViewAPI.ShowAdvSearchDialog(%s)", json), 500);
    }

    @Override
    public void openUrl2(final String message) {
        if (!onlineStateSent) {
            showProgress();

            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        openUrl2(message);
                    }
                }
            }, 250);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);
        runJavaScript("TextViewAPI.showInvalidSubscriptionDialog(" + JSONObject.quote(message) + ")");
    }

    public void showContextMenu(final Article article, final IssuePages pages, final boolean isPage,
                                final int x, final int y, final String query, final int pageControlSize) {
        if (!onlineStateSent) {
            showProgress();

            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        showContextMenu(article, pages, isPage, x, y, query, pageControlSize);
                    }
                }
            }, 250);
            return;
        }

        if (canShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);

        String json = "null";
        if (article != null) {
            json = ArticleUtils.articleToJson(article, query).toString();
        }

        runJavaScript(String.format("TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)",
                json, (int) (x * 1f / ArticleUtils.density), (int) (y * 1f / ArticleUtils.density), pageControlSize));

        if (article != null) {
             // The listen item is enabled with 1 or disabled with 0 according to the article's
             // flag; no such call is made for a null article.
             runJavaScript(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", (article.listenAvailable ? 1 : 0)));
        }
        contextItem = article;
    }

    @Override
    public void showPage(final int maxPageControlSize, final int pageNumber,
                         final String pageOrientation, final int issuePageControlSize) {
        showContextMenu(null, null, true,  maxPageControlSize, pageNumber, pageOrientation, issuePageControlSize);
    }

    @Override
    public void openArticle(final Article item, final int pageNumber, final IssuePages pages) {
    }

    @Override
    public void openArticleAt(final Article item, final IssuePages pages, final int x, final int y, final String query, final int pageControlSize) {
        showContextMenu(item, pages, false, x, y, query, pageControlSize);
    }

    @Override
    public ActionsConfig getActions() {
        return actions;
    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public void recycle() {
        initIssue(actions);
    }

    @Override
    public void dismiss2() {
        disposables.clear();

        try {
            webView.removeJavascriptInterface("jwindow");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            webView.loadUrl("about:blank");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        dismiss();
    }

    /**
     * Creates and shows the progress dialog only once while waiting. Cancelling it dismisses the
     * popup, which sets dismissed and so ends the open methods' retry loops.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(PressApp.instance.context.getResources().getString(StringResourceIds.dlg_processing));
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (!dismissed) {
            dismissed = true;

            runJavaScript("TextViewAPI.HideAllDialogs()");

            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultHandler != null) {
            activityResultHandler.dispatchActivityResult(requestCode, resultCode, data);
        }

        if(chromeClient != null) {
            chromeClient.onFileResult(requestCode, resultCode, data);
        }

        if (requestCode == 2008 && resultCode == Activity.RESULT_CANCELED) {
            runJavaScript("TextViewAPI.authCancelled()");
        }
    }

    @Override
    public void show() {
        super.show();

        canShow = false;
        dismissed = false;
    }

    @Override
    public void accept(List<Service> o) throws Exception {
        final List<Service> services = PressApp.instance.getServiceRegistry().getServices();
        if (!services.contains(service)) {
            service = null;
        }
        final Service lastUsedService = service;

        try {
            List<Service> onlineServices = PressApp.instance.getServiceReachability().getReachableServices();
            boolean selectedStillOnline = onlineServices.contains(service);

            if (selectedStillOnline)
                return;

            // change service
            PressApp.instance.getServiceRegistry();
            Service defaultService = ServiceRegistry.getDefaultService();
            if (defaultService != null) {
                service = defaultService;
            } else {
                final ArrayList<Service> list = new ArrayList<>(PressApp.instance.getServiceRegistry().getServices());
                if (list.size() == 1) {
                    service = list.get(0);
                } else if (onlineServices.size() > 0) {
                    service = onlineServices.get(0);
                }
            }
        }
        finally {
            // The finally block also runs on the early return, but then the service is unchanged
            // and nothing is sent; only a switch to a non-null service pushes IsDeviceAccount and
            // a fresh online state.
            if (lastUsedService != service && service != null) {
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", (service.isDeviceAccount() ? "1" : "0")));
                updateNetworkState(false);
            }
        }
    }

    @Override
    public void setCallback(ArticleListener cb) {
        listener = cb;
    }

}
