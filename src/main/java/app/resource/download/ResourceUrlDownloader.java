/*
 * Keeps the bundles in ResourceEntry.REGISTRY up to date on a background thread. start cancels any
 * earlier run and runs downloadResources on the io scheduler. For each required entry whose cached
 * version is older than the remote one, or whose files are missing, it tries the entry's URLs in
 * order. It fetches each over HTTP when base URLs loaded, and otherwise opens a bundled asset with
 * the same file name. It saves the result to a temp zip and unzips it into the entry's directory.
 * On success it records the version in preferences and, for online-view-files and dialogs, clears
 * the WebView cache on the main thread.
 */
package app.resource.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.article.util.DeviceIdentity;
import app.util.io.IoUtils;
import app.util.text.StringUtils;
import app.feed.net.ServiceSettings;
import app.notify.ServiceRegistry;
import app.notify.StorageHelper;
import app.notify.log.Logger;

import app.util2.AppUtils;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.disposables.Disposable;

public class ResourceUrlDownloader {
    public final Context context;
    public Disposable disposable;
    public final SharedPreferences prefs;

    public ResourceUrlDownloader(Context context, DeviceIdentity deviceIdentity) {
        this.context = context;
        this.prefs = context.getSharedPreferences("resource_url_downloader_settings", 0);
        String currentVersion = deviceIdentity.infoString;
        // Stores the device identity's infoString under LAST_TIME_CHECKED_VERSION, writing only
        // when it differs from the stored value.
        if (!this.prefs.getString("LAST_TIME_CHECKED_VERSION", "").equals(currentVersion)) {
            this.prefs.edit().putString("LAST_TIME_CHECKED_VERSION", currentVersion).apply();
        }
    }

    public void start() {
        // Disposing the old subscription marks its emitter disposed, so that run stops at its next
        // isDisposed check. The new run waits on the registry lock until the old one returns.
        Disposable previousDisposable = this.disposable;
        if (previousDisposable != null) {
            previousDisposable.dispose();
        }
        // Runs on the io scheduler. Completion goes to the no-op action and errors go to
        // StringUtils.errorLogger.
        this.disposable = io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> downloadResources(false, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(EmptyRunnable.INSTANCE, StringUtils.errorLogger);
    }

    /** The launcher's name for downloadResources. */
    public void check(boolean force, io.reactivex.CompletableEmitter emitter) throws Exception {
        downloadResources(force, emitter);
    }

    public void downloadResources(boolean force, io.reactivex.CompletableEmitter emitter) throws Exception {
        // Holding the registry lock for the whole run keeps two runs from writing into the same
        // folders at once.
        synchronized (ResourceEntry.REGISTRY) {
            try {
                if (emitter.isDisposed()) {
                    return;
                }
                boolean useNetwork;
                try {
                    // A failure here counts as false, so URLs are resolved against bundled assets
                    // instead of the network.
                    useNetwork = ArticleUtils.loadBaseUrls(this.context, force);
                } catch (Throwable unused) {
                    useNetwork = false;
                }
                // Only non-forced runs refresh the default service's settings. Failures are
                // ignored so that the resource checks still run.
                if (!force) {
                    try {
                        Service defaultService = ServiceRegistry.getDefaultService();
                        if (defaultService != null) {
                            ServiceSettings.of(defaultService).refresh();
                        }
                    } catch (Throwable unused) {
                    }
                }
                if (emitter.isDisposed()) {
                    return;
                }
                Iterator<ResourceEntry> it = ResourceEntry.REGISTRY.values().iterator();
                while (it.hasNext()) {
                    ResourceEntry entry = it.next();
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (!entry.isRequired()) {
                        continue;
                    }
                    String cachedVersion = entry.cachedVersion;
                    String remoteVersion = entry.remoteVersion;
                    // Equal strings skip the numeric comparison. Otherwise, for example, cached
                    // 1.9 against remote 1.10 compares 9 with 10, gives -1, and the entry is
                    // refreshed.
                    int comparison = !cachedVersion.equalsIgnoreCase(remoteVersion) ? compareVersions(cachedVersion, remoteVersion) : 0;
                    // A refresh also happens when the version is current but the entry's files are
                    // missing.
                    if (comparison < 0 || !entry.isDownloaded()) {
                        // URLs are tried in order until one downloads and unzips; the break after
                        // success skips the rest.
                        for (String url : entry.getUrls()) {
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            InputStream stream;
                            HttpURLConnection connection;
                            int responseCode;
                            if (useNetwork) {
                                HttpURLConnection urlConnection = null;
                                try {
                                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                                    // Any exception while opening the connection or reading the
                                    // status moves on to the next URL.
                                    responseCode = urlConnection.getResponseCode();
                                } catch (Throwable unused) {
                                    if (urlConnection != null) {
                                        urlConnection.disconnect();
                                    }
                                    continue;
                                }
                                connection = urlConnection;
                                stream = null;
                            } else {
                                // Offline: fall back to the copy bundled in the assets
                                try {
                                    // Only the last path segment of the URL is used to name the
                                    // asset.
                                    File file = new File(new URL(url).getFile());
                                    stream = this.context.getAssets().open("resources/" + file.getName());
                                    connection = null;
                                } catch (Throwable unused) {
                                    stream = null;
                                    connection = null;
                                }
                                responseCode = 0;
                            }
                            // Network mode needs HTTP 200. Offline mode needs an opened asset,
                            // because responseCode is 0 there.
                            if (responseCode != 200 && stream == null) {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                                continue;
                            }
                            // The prefix is the resource name, which meets createTempFile's
                            // three-character minimum. The temp zip goes in the temp cache
                            // subfolder.
                            File tempFile = File.createTempFile(entry.resourceName, "zip", StorageHelper.getCacheSubdirectory("temp"));
                            try {
                                if (connection != null) {
                                    InputStream inputStream = connection.getInputStream();
                                    try {
                                        IoUtils.saveToFile(inputStream, tempFile.getAbsolutePath());
                                    } finally {
                                        IoUtils.closeQuietly((Closeable) inputStream);
                                        connection.disconnect();
                                    }
                                } else {
                                    IoUtils.saveToFile(stream, tempFile.getAbsolutePath());
                                }
                                IoUtils.unzip(tempFile, entry.getDirectory(), new ArrayList(), false, null);
                            } catch (Throwable unused) {
                                IoUtils.closeQuietly((Closeable) stream);
                                tempFile.delete();
                                continue;
                            }
                            IoUtils.closeQuietly((Closeable) stream);
                            tempFile.delete();
                            // Posted to the main handler because Android WebViews have to be
                            // created on the UI thread.
                            if (entry.resourceName.equals("online-view-files") || entry.resourceName.equals("dialogs")) {
                                AppUtils.getMainHandler().post(new WebViewCacheClearer(entry));
                            }
                            // Saving the version both in memory and in the preferences that the
                            // ResourceEntry constructor reads stops later runs from fetching it
                            // again. This happens for asset copies too.
                            entry.cachedVersion = entry.remoteVersion;
                            this.prefs.edit().putString(entry.resourceName, entry.cachedVersion).apply();
                            break;
                        }
                    }
                }
            } catch (Throwable th) {
                Logger.instance.error("ResourceUrlDownloader", th);
            } finally {
                // The emitter completes even after an early return or a logged error, so the
                // Completable never stays pending.
                emitter.onComplete();
            }
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right, padding the shorter version with
     * zeros. 1.2 equals 1.2.0, 2.1 is greater than 2.0.9, and non-numeric parts count as 0.
     */
    private static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int firstPart = ResourceEntry.parseVersionPart(i, firstParts);
            int secondPart = ResourceEntry.parseVersionPart(i, secondParts);
            if (firstPart != secondPart) {
                return firstPart > secondPart ? 1 : -1;
            }
        }
        return 0;
    }
}
