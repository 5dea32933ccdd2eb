/*
 * Decides whether the backend can be used: with no network it is unreachable, with offline mode on
 * it counts as reachable, and otherwise the server is pinged.
 */
package app.feed.net;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.article.util.AccountState;
import app.util2.AppUtils;

public class ConnectionChecker {
    public final boolean cacheEnabled;

    public ConnectionChecker(AccountState accountState) {
        boolean offlineEnabled = accountState.settings.offlineEnabled;
        // Copied once, so later changes to the account settings don't reach this checker.
        this.cacheEnabled = offlineEnabled;
    }

    public boolean isReachable(Service service, int timeout) {
        if (!AppUtils.isNetworkConnected()) {
            return false;
        }
        // Pings only when offline mode is off: first with the caller's timeout, then once more
        // with 30000.
        return this.cacheEnabled || pingServer(service, timeout) || pingServer(service, 30000);
    }

    public final boolean pingServer(Service service, int timeout) {
        HttpRequestHelper requestHelper = new HttpRequestHelper("ping", false, false);
        requestHelper.checkService = false;
        requestHelper.useAppInfo = false;
        try {
            requestHelper.performRequest(service, null, timeout);
            return true;
        } catch (ResponseException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
