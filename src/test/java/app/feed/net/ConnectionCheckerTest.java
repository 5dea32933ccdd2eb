/*
 * Drives ConnectionChecker and HttpRequestHelper against a local test server. It covers a ping
 * that moves on from an address with no listener, a ping with no reachable address left, and an
 * unknown command whose HTTP error becomes a ResponseException. Each test points the "Productive"
 * server list at its own addresses before making calls.
 */
package app.feed.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.util.AccountState;
import stubserver.StubServer;

/** The XML command client against the server stand-in: connectivity check, failover, server errors. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionCheckerTest {
    /**
     * Started fresh for each test; its services URL is the address that answers.
     */
    private StubServer server;
    private ConnectionChecker checker;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // The helper's static state must be set up with a context before any request or ping.
        HttpRequestHelper.init(context);
        AccountState state = new AccountState(context);
        state.settings.offlineEnabled = false;
        checker = new ConnectionChecker(state);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void pingReachesTheServerAndFailsOverFromADeadAddress() {
        // Nothing listens on port 1: the ping fails there and is sent again to the next address.
        HttpRequestHelper.serverUrls.put("Productive", "http://127.0.0.1:1/services/;" + server.servicesUrl());
        assertTrue(checker.isReachable(null, 2000));
        // After the failover, the helper's current server URL is the live one, so later requests
        // skip the dead address.
        assertEquals(server.servicesUrl(), HttpRequestHelper.getServerUrl(null));
    }

    @Test
    public void noServerLeftMeansUnreachable() {
        HttpRequestHelper.serverUrls.put("Productive", "http://127.0.0.1:1/services/");
        // With only a dead address, pingServer returns false within its 500 ms timeout rather than
        // throwing.
        assertFalse(checker.pingServer(null, 500));
    }

    @Test
    public void serverErrorCodeBecomesResponseException() throws Exception {
        HttpRequestHelper.serverUrls.put("Productive", server.servicesUrl());
        HttpRequestHelper helper = new HttpRequestHelper("no-such-command", false, false);
        helper.checkService = false;
        helper.useAppInfo = false;
        try {
            helper.performRequest(null, null, 2000);
            // Reached only if the request did not throw.
            fail();
        } catch (ResponseException e) {
            // The helper keeps the HTTP status of the failed response, here 404 for the unknown
            // command.
            assertEquals(404, helper.errorCode);
        }
    }
}
