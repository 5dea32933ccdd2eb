package app.main.client.mobile.core.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.feed.net.HttpRequestHelper;

/**
 * Addresses of the token service, on the server of the account's XML command API.
 */
public enum AuthEndpoint {
    /** Exchanges an auth ticket (get-auth-ticket) for an access token: {"Token", "ExpiresIn"}. */
    GET_TOKEN("auth/GetToken?ticket=%s");

    private final String path;

    AuthEndpoint(String path) {
        this.path = path;
    }

    /** The full URL for this service, or null when the service has no server address. */
    public String buildUrl(Service service, String ticket) {
        String server = HttpRequestHelper.getServerUrl(service);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        Uri uri = Uri.parse(server);
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/" + String.format(path, Uri.encode(ticket));
    }
}
