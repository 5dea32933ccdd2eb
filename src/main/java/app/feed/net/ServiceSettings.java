package app.feed.net;

import android.content.SharedPreferences;
import android.net.Uri;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;

import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * A service's settings document (REST v1/settings): where its thumbnails, page images and uploaded
 * images are served, and its partner name. The last document is kept in the preferences
 * "service_settings", so the URLs are known at once on the next start; the getters never wait for
 * the network, the Single forms load the document first when there is none yet.
 */
public class ServiceSettings {
    static final HashMap<Long, ServiceSettings> settings = new HashMap<>();

    public final Service service;
    JsonElement document;

    ServiceSettings(Service service) {
        this.service = service;
        String saved = prefs().getString(String.valueOf(service.serviceId), null);
        document = saved != null ? JsonParser.parseString(saved) : null;
    }

    static SharedPreferences prefs() {
        return PressApp.instance.appContext.getSharedPreferences("service_settings", Context.MODE_PRIVATE);
    }

    public static synchronized ServiceSettings forService(Service service) {
        ServiceSettings result = settings.get(service.serviceId);
        if (result == null) {
            result = new ServiceSettings(service);
            settings.put(service.serviceId, result);
        }
        return result;
    }

    public static ServiceSettings of(Service service) {
        return forService(service);
    }

    /** The REST API root on the service's server (the server of the XML API): "http://host/api/". */
    public static String getApiUrl(Service service) {
        Uri server = Uri.parse(HttpRequestHelper.getServerUrl(service));
        return server.getScheme() + "://" + server.getEncodedAuthority() + "/api/";
    }

    /** Fetches the document now, on this thread, and keeps it. */
    public void refresh() throws Exception {
        JsonElement fresh = new RestRequest(service, "v1/settings").perform("GET");
        synchronized (this) {
            document = fresh;
        }
        prefs().edit().putString(String.valueOf(service.serviceId), fresh.toString()).apply();
    }

    JsonElement loaded() throws Exception {
        JsonElement current;
        synchronized (this) {
            current = document;
        }
        if (current == null) {
            refresh();
        }
        synchronized (this) {
            return document;
        }
    }

    /** The text at a dotted path of the document ("config.thumbnails.url"), "" when missing. */
    synchronized String value(String path) {
        JsonElement element = document;
        for (String key : path.split("\\.")) {
            if (element == null || !element.isJsonObject()) {
                return "";
            }
            element = ((JsonObject) element).get(key);
        }
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    /** The thumbnail URL, to which a request's "?cid=..." is appended. */
    public String getBaseUrl() {
        return value("config.thumbnails.url");
    }

    /** The page-image URL, to which "?cid=...&page=..." is appended. */
    public String getValue() {
        return value("config.pageImages.url");
    }

    public String get() {
        return getValue();
    }

    public String getPartnerName() {
        return value("config.partnerName");
    }

    /** The image server URL, to which an image id is appended. */
    public String getImageUrl() {
        return value("config.imageServer.download.url");
    }

    // ---- the same, loading the document first when there is none

    public static Single<JsonElement> load(Service service) {
        return Single.fromCallable(() -> forService(service).loaded()).subscribeOn(Schedulers.io());
    }

    public static Single<JsonElement> load() {
        return load(ServiceRegistry.getDefaultService());
    }

    public static Single<String> getBaseUrl(Service service) {
        return load(service).map(document -> forService(service).getBaseUrl());
    }

    public static ServiceSettings getPageImageUrl(Service service) {
        return forService(service);
    }

    public static Single<String> getImageServerUrl(Service service) {
        return load(service).map(document -> forService(service).getImageUrl());
    }

    public static Single<String> getImageServer(Service service) {
        return getImageServerUrl(service);
    }

    public static Single<String> observeImageUrl(Service service) {
        return getImageServerUrl(service);
    }

    public static Single<String> getSettings(Service service) {
        return getImageServerUrl(service);
    }

    /** The default service's image server URL as known now ("" when none). */
    public static String getImageServerUrl() {
        Service service = ServiceRegistry.getDefaultService();
        return service == null ? "" : forService(service).getImageUrl();
    }
}
