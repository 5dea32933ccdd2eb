package app.feed.net;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.article.util.ArticleUtils;
import app.util.io.IoUtils;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * One call of the app's JSON REST API: a path under the service's API URL (see ServiceSettings),
 * query parameters through uriBuilder, an optional JSON body, signed with the service's access
 * token. get / post / put / delete give a Single that runs the call on the I/O scheduler and
 * emits the parsed answer (JsonNull for an empty one).
 */
public class RestRequest {
    /** accessToken's initial value: the service's own token, got when the call runs. */
    static final String SERVICE_TOKEN = new String("service token");

    public final Service service;
    public final Uri.Builder uriBuilder;
    public final Uri.Builder urlBuilder;
    public final Uri.Builder queryBuilder;
    public String baseUrl;
    public String body;
    public String contentType = "application/json; charset=UTF-8";
    /** The token sent with the call; null sends none. */
    public String accessToken = SERVICE_TOKEN;
    /** A call without a service fails unless this is cleared. */
    public boolean checkService = true;
    /** A 404 answer gives JsonNull instead of an error. */
    public boolean allowNotFound;
    public boolean signRequest = true;
    public boolean authenticated = true;
    public boolean useContentProxy;
    /** Extra request headers, sent as they are. */
    public final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    public RestRequest(Service service, String path) {
        this.service = service;
        this.uriBuilder = new Uri.Builder().encodedPath(path);
        this.urlBuilder = uriBuilder;
        this.queryBuilder = uriBuilder;
    }

    public RestRequest(String baseUrl, Service service, String path) {
        this(service, path);
        this.baseUrl = baseUrl;
    }

    /** "en-US" for Locale.US: the Accept-Language value of the app's calls. */
    public static String languageTag(Locale locale) {
        return locale.toLanguageTag();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public RestRequest setBody(JsonElement body) {
        this.body = body.toString();
        return this;
    }

    public RestRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RestRequest addParam(String name, Object value) {
        uriBuilder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public RestRequest addQueryParam(String name, String value) {
        uriBuilder.appendQueryParameter(name, value == null ? "" : value);
        return this;
    }

    public Single<JsonElement> get() {
        return call("GET");
    }

    public Single<JsonElement> get2() {
        return get();
    }

    public Single<JsonElement> getList() {
        return get();
    }

    public Single<JsonElement> execute() {
        return get();
    }

    public Single<JsonElement> toSingle() {
        return get();
    }

    public Single<JsonElement> post() {
        return call("POST");
    }

    public Single<JsonElement> send() {
        return post();
    }

    public Single<JsonElement> put() {
        return call("PUT");
    }

    public Single<JsonElement> delete() {
        return call("DELETE");
    }

    Single<JsonElement> call(String method) {
        return Single.fromCallable(() -> perform(method)).subscribeOn(Schedulers.io());
    }

    /** The full URL: the base (the service's API URL unless set), the path and the query. */
    public String buildUrl() {
        String base = baseUrl != null ? baseUrl : ServiceSettings.getApiUrl(service);
        if (useContentProxy && uriBuilder.build().getQueryParameter("useContentProxy") == null) {
            uriBuilder.appendQueryParameter("useContentProxy", "true");
        }
        return base + uriBuilder.build().toString();
    }

    /** Runs the call on this thread. */
    public JsonElement perform(String method) throws Exception {
        if (checkService && service == null) {
            throw new ResponseException(0, "No service");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", languageTag(Locale.getDefault()));
            for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String token = accessToken;
            if (token == SERVICE_TOKEN) {
                token = null;
                if (signRequest && authenticated && service != null) {
                    try {
                        token = ArticleUtils.getAuthToken(service);
                    } catch (AuthService.TokenRetrievalException e) {
                        // sent unsigned: the server decides
                    }
                }
            }
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                InputStream in = connection.getInputStream();
                String text = in == null ? "" : IoUtils.readStream(in).toString();
                return text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            }
            if (status == HttpURLConnection.HTTP_NOT_FOUND && allowNotFound) {
                return JsonNull.INSTANCE;
            }
            InputStream err = connection.getErrorStream();
            String text = err == null ? "" : IoUtils.readStream(err).toString();
            throw error(status, text, connection.getResponseMessage());
        } finally {
            connection.disconnect();
        }
    }

    /** A JSON error body with a Message (and ResourceKey) gives a JsonException. */
    static ResponseException error(int status, String text, String statusMessage) {
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has("Message")) {
                    String key = object.has("ResourceKey") && !object.get("ResourceKey").isJsonNull()
                            ? object.get("ResourceKey").getAsString() : "";
                    return new JsonException(status, object.get("Message").getAsString(), key);
                }
            }
        } catch (RuntimeException notJson) {
            // a plain text answer
        }
        return new ResponseException(status, TextUtils.isEmpty(text) ? statusMessage : text);
    }
}
