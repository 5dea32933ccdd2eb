/*
 * Builds a relay by hand, makes one call through the builder and inspects what that call left
 * behind. The relay's fields are assigned directly, then RelayCallBuilder is given a weak
 * reference to it and a port id, a two-step path and two arguments. After the main looper runs,
 * the test reads three things: the relay's pending queue, its map of shared values by id, and the
 * last JavaScript the WebView was asked to evaluate.
 */
package app.relay.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.jalbetix.androidsdk.relay.MessageJsonAdapter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Part "more": the WebView JS relay (nothing in the app constructs it; one example of its public calls).
 * A call on a path posts an APPLY message to the page's relay, queues its binding until the page
 * answers, and sends a shared value as a handler proxy registered under its id.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewRelayTest {

    @Test
    public void aCallPostsItsMessageToThePageAndWaitsForTheAnswer() {
        WebViewRelay relay = new WebViewRelay();
        // The WebView is created on the test application; Robolectric's shadow of it records
        // evaluated scripts for the assertions below.
        relay.webView = new WebView(RuntimeEnvironment.getApplication());
        // Moshi needs the Kotlin reflection factory here because the relay's message classes are
        // serialized through reflection.
        relay.messageAdapter = new MessageJsonAdapter(new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build());
        relay.pendingQueue = new ConcurrentLinkedQueue<>();
        relay.valuesByPath = new HashMap<>();
        SharedValue<String> volume = new SharedValue<>();
        volume.id = "v1";
        volume.value = "loud";

        // invoke is the Java form of a suspending call, so the continuation comes last; its empty
        // context and empty resumeWith suffice because the page never answers in this test.
        Object result = new RelayCallBuilder(new WeakReference<>(relay), "port7").withPath("player", "play")
                .invoke(new Object[]{"track 3", volume}, new Continuation<Object>() {
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object value) {
                    }
                });
        // The script evaluation is posted to the main looper, so it must be drained before reading
        // the last evaluated JavaScript.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(result != null && relay.pendingQueue.size() == 1);
        assertEquals(volume, relay.valuesByPath.get("v1"));
        String js = shadowOf(relay.webView).getLastEvaluatedJavascript();
        // The message object is the first argument to the page's exported relay function, and the
        // port id is passed quoted as the second.
        assertTrue(js, js.startsWith("JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort({") && js.endsWith("},'port7')"));
        assertTrue(js, js.contains("\"path\":[\"player\",\"play\"]"));
        assertTrue(js, js.contains("{\"kind\":\"RAW\",\"value\":\"track 3\"}"));
        // The shared value travels as a HANDLER proxy carrying only its id, "v1", and not its
        // value "loud"; the page refers back to it by that id.
        assertTrue(js, js.contains("{\"kind\":\"HANDLER\",\"value\":{\"id\":\"v1\"},\"dataType\":\"proxy\"}"));
    }
}
