/*
 * Describes each downloadable resource bundle: its registry name, the folder under resources/ in
 * storage that it unpacks into, the file whose presence marks it as downloaded, its candidate
 * URLs, and its cached and remote versions. Seven shared instances are built at class load and put
 * in REGISTRY under their own names, and ResourceUrlDownloader walks that map. Subclasses override
 * the directory, downloaded and required checks. OnlineViewResource also builds service, auth and
 * access URLs from a Service or from its first URL.
 */
package app.resource.download;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import ep.odyssey.PdfDocument;

import app.catalog.Language;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.notify.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceEntry {
    public String entryFileName;
    public String folderName;
    public final String resourceName;
    public static final ResourceEntry ONLINE_VIEW_FILES = new ResourceEntry("online-view-files");
    public static final ResourceEntry ONLINE_VIEW_FONTS = new ResourceEntry("online-view-fonts");
    public static final DialogsResource DIALOGS = new DialogsResource();
    public static final PdfFontsResource PDF_FONTS_FILES = new PdfFontsResource();
    public static final OnlineViewResource ONLINE_VIEW = new OnlineViewResource();
    public static final HelpCenter HELP_CENTER = new HelpCenter();
    public static final CommonHelpCenter COMMON_HELP_CENTER = new CommonHelpCenter();
    /**
     * Keyed by resourceName. The downloader locks on this map for a whole run. ConcurrentHashMap
     * gives no defined iteration order, so entries are processed in no fixed sequence.
     */
    public static final ConcurrentHashMap<String, ResourceEntry> REGISTRY = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronizing on the list itself. Read it through getUrls so that callers loop
     * over a copy.
     */
    public final List<String> urls = new ArrayList<>();
    /**
     * The version last installed. The constructor loads it from preferences, and the downloader
     * replaces it after a successful unzip.
     */
    public String cachedVersion = "";
    /**
     * Starts empty, and an empty value parses as 0 in the version comparison. Against the default
     * cachedVersion of 0 it therefore asks for no update; only missing files do.
     */
    public String remoteVersion = "";
    public boolean enabled = true;

    static {
        REGISTRY.put("online-view-files", ONLINE_VIEW_FILES);
        REGISTRY.put("online-view-fonts", ONLINE_VIEW_FONTS);
        REGISTRY.put("dialogs", DIALOGS);
        REGISTRY.put("pdf-fonts-files", PDF_FONTS_FILES);
        REGISTRY.put("online-view", ONLINE_VIEW);
        REGISTRY.put("help-center", HELP_CENTER);
        REGISTRY.put("common-help-center", COMMON_HELP_CENTER);
    }

    public static class DialogsResource extends ResourceEntry {
        public DialogsResource() {
            super("dialogs");
            this.entryFileName = "alert3.html";
        }

        /**
         * Uses the base folder when it holds platformAdapter.js, then a dialogs_new subfolder that
         * holds it, and otherwise falls back to the base folder. isDownloaded then looks for
         * alert3.html in whichever folder was chosen.
         */
        @Override
        public File getDirectory() {
            File directory = super.getDirectory();
            if (new File(directory, "platformAdapter.js").exists()) {
                return directory;
            }
            File file = new File(directory, "dialogs_new");
            return new File(file, "platformAdapter.js").exists() ? file : directory;
        }

        @Override
        public boolean isDownloaded() {
            return new File(getDirectory(), "alert3.html").exists();
        }
    }

    public ResourceEntry(String name) {
        this.resourceName = name;
        this.folderName = name;
        // Reads the version stored under this name in the same preferences file the downloader
        // writes, defaulting to 0. PressApp.instance must be ready, because the shared entries are
        // built during class initialization.
        this.cachedVersion = PressApp.instance.appContext.getSharedPreferences("resource_url_downloader_settings", 0).getString(name, "0");
        // The fonts entry shares the online-view-files folder and counts as downloaded once its
        // fonts entry exists there.
        if ("online-view-fonts".equalsIgnoreCase(name)) {
            this.folderName = "online-view-files";
            this.entryFileName = "fonts";
        } else if ("online-view-files".equalsIgnoreCase(name)) {
            this.entryFileName = "ftvhtmlmain.html";
        }
    }

    public String getFirstUrl() {
        synchronized (this.urls) {
            if (this.urls.isEmpty()) {
                return null;
            }
            return this.urls.get(0);
        }
    }

    public File getDirectory() {
        return new File(StorageHelper.getStorageDirectory(), new StringBuilder("resources/").append(this.folderName).toString());
    }

    /**
     * With no entry file set, the folder merely existing counts as downloaded.
     */
    public boolean isDownloaded() {
        if (!TextUtils.isEmpty(this.entryFileName)) {
            return new File(getDirectory(), this.entryFileName).exists();
        }
        return getDirectory().exists();
    }

    /**
     * Both online-view file bundles are required whatever enabled says. The help-center and
     * online-view entries start with enabled false.
     */
    public boolean isRequired() {
        if (this.resourceName.equals("online-view-files") || this.resourceName.equals("online-view-fonts")) {
            return true;
        }
        return this.enabled;
    }

    public void clearUrls() {
        synchronized (this.urls) {
            this.urls.clear();
        }
    }

    public void addUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            synchronized (this.urls) {
                this.urls.add(url);
            }
        }
    }

    /**
     * The copy is taken under the lock, so the downloader can loop over it while other threads add
     * or clear URLs.
     */
    public List<String> getUrls() {
        ArrayList<String> arrayList;
        synchronized (this.urls) {
            arrayList = new ArrayList<>(this.urls);
        }
        return arrayList;
    }

    public static class PdfFontsResource extends ResourceEntry {
        public PdfFontsResource() {
            super("pdf-fonts-files");
        }

        /**
         * Downloaded means the folder exists and lists at least one entry. list() returns null for
         * a missing folder, which the null check covers.
         */
        @Override
        public boolean isDownloaded() {
            File directory = getDirectory();
            String[] list = directory.list();
            return directory.exists() && list != null && list.length > 0;
        }

        /**
         * Needed only where PDF rendering is supported; enabled is not consulted.
         */
        @Override
        public boolean isRequired() {
            return PdfDocument.isPDFSupported();
        }
    }

    public static class HelpCenter extends ResourceEntry {
        public HelpCenter() {
            this("help-center");
        }

        private HelpCenter(String name) {
            super(name);
            this.enabled = false;
            this.entryFileName = "help.html";
            addUrl(PressApp.instance.appContext.getResources().getString(StringResourceIds.online_help_center));
        }
    }

    /**
     * The HelpCenter constructor has already added the help-center URL, so clearUrls empties the
     * list and the common entry starts with no URLs.
     */
    public static class CommonHelpCenter extends HelpCenter {
        public CommonHelpCenter() {
            super("common-help-center");
            clearUrls();
        }
    }

    public static class OnlineViewResource extends ResourceEntry {
        public OnlineViewResource() {
            super("online-view");
            this.enabled = false;
        }

        /**
         * Returns null when the service has pendingSync set and an empty city. Otherwise it uses
         * the service's city, then the first registered URL, then the online_services string
         * resource, in that order.
         */
        public String getServiceUrl(Service service) {
            String url;
            if (service == null || !service.pendingSync || !TextUtils.isEmpty(service.city)) {
                if (service != null) {
                    url = service.city;
                } else {
                    url = null;
                }
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
                String firstUrl = getFirstUrl();
                return !TextUtils.isEmpty(firstUrl) ? firstUrl : PressApp.instance.appContext.getResources().getString(StringResourceIds.online_services);
            }
            return null;
        }

        /** The article viewers' name for getServiceUrl. */
        public String getUrl(Service service) {
            return getServiceUrl(service);
        }

        /**
         * The suffix is appended directly to the service URL: ticket T gives auth/?ticket=T&lng=
         * followed by the normalized code of the default locale's language. Returns null when
         * there is no service URL.
         */
        public String getAuthUrl(Service service, String ticket) {
            String serviceUrl = getServiceUrl(service);
            if (TextUtils.isEmpty(serviceUrl)) {
                return null;
            }
            return new StringBuilder(serviceUrl).append(String.format("auth/?ticket=%s&lng=%s", ticket, Language.normalize(Locale.getDefault().getLanguage()))).toString();
        }

        /** The upload and sign-in callers' name for getAccessUrl. */
        public String buildUrl(Service service, String accessToken, String path) {
            return getAccessUrl(service, accessToken, path);
        }

        /**
         * Appends path unencoded, then /?accessToken= and the URI-encoded token. For example, path
         * sub with token a b gives sub/?accessToken=a%20b after the service URL.
         */
        public String getAccessUrl(Service service, String accessToken, String path) {
            String serviceUrl = getServiceUrl(service);
            if (TextUtils.isEmpty(serviceUrl)) {
                return null;
            }
            return new StringBuilder(serviceUrl).append(String.format("%s/?accessToken=%s", path, Uri.encode(accessToken))).toString();
        }
    }

    /**
     * Reads one dot-separated version part, treating a missing index, an empty string or a
     * non-number as 0. For {"3","beta"}, index 1 and index 4 both give 0.
     */
    public static int parseVersionPart(int index, String[] parts) {
        if (index >= parts.length || TextUtils.isEmpty(parts[index])) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index]);
        } catch (NumberFormatException unused) {
            return 0;
        }
    }
}
