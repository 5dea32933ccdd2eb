package app.relay.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.squareup.moshi.JsonAdapter;

import io.jalbetix.androidsdk.relay.Message;
import io.jalbetix.androidsdk.relay.WireValue;
import io.jalbetix.androidsdk.relay.ValueKind;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0080\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0011\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001@B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J;\u0010\u001d\u001a\u0004\u0018\u00010\u001e2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00140\u00132\f\u0010 \u001a\b\u0012\u0004\u0012\u00020\u001e0\u00132\n\b\u0002\u0010!\u001a\u0004\u0018\u00010\u0014H\u0086@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\"J=\u0010#\u001a\u0002H$\"\u0004\b\0\u0010$2\f\u0010%\u001a\b\u0012\u0004\u0012\u0002H$0&2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00140\u00132\u000e\u0010 \u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u001e0\u0013\u00a2\u0006\u0002\u0010'J\u0010\u0010(\u001a\u00020)2\u0006\u0010!\u001a\u00020\u0014H\u0002J\u0010\u0010*\u001a\u00020)2\u0006\u0010+\u001a\u00020\u0014H\u0002J-\u0010,\u001a\u0004\u0018\u00010\u001e2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00140\u00132\n\b\u0002\u0010!\u001a\u0004\u0018\u00010\u0014H\u0086@\u00f8\u0001\0\u00a2\u0006\u0002\u0010-J\u0012\u0010.\u001a\u00020\u001c2\b\u0010/\u001a\u0004\u0018\u00010\u001eH\u0002J!\u00100\u001a\u0002H$\"\u0004\b\0\u0010$2\f\u0010%\u001a\b\u0012\u0004\u0012\u0002H$0&H\u0002\u00a2\u0006\u0002\u00101J\u001e\u00102\u001a\u00020)2\u0006\u00103\u001a\u00020\u00142\f\u00104\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u0015H\u0002J\u001a\u00105\u001a\u00020)2\u0006\u00106\u001a\u00020\u000e2\b\u0010!\u001a\u0004\u0018\u00010\u0014H\u0002J\u001f\u00107\u001a\b\u0012\u0004\u0012\u0002H$0\u0015\"\u0004\b\0\u0010$2\u0006\u0010/\u001a\u0002H$\u00a2\u0006\u0002\u00108J\u0014\u00109\u001a\u00020)2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013J5\u0010:\u001a\u00020;2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00140\u00132\b\u0010/\u001a\u0004\u0018\u00010\u001e2\n\b\u0002\u0010!\u001a\u0004\u0018\u00010\u0014H\u0086@\u00f8\u0001\0\u00a2\u0006\u0002\u0010<J\u0014\u0010=\u001a\u00020)2\n\u0010/\u001a\u0006\u0012\u0002\b\u00030\u0015H\u0002J\"\u0010=\u001a\u00020)2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00140\u00132\n\u0010/\u001a\u0006\u0012\u0002\b\u00030\u0015H\u0002J\u0006\u0010>\u001a\u00020?R\u0012\u0010\u0005\u001a\u00020\u0006X\u0096\u0005\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u0014\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R>\u0010\u0011\u001a2\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u0013\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00150\u0012j\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u0013\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u0015`\u0016X\u0082\u0004\u00a2\u0006\u0002\n\0R6\u0010\u0017\u001a*\u0012\u0004\u0012\u00020\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u00130\u0012j\u0014\u0012\u0004\u0012\u00020\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u0013`\u0016X\u0082\u0004\u00a2\u0006\u0002\n\0R2\u0010\u0018\u001a&\u0012\u0004\u0012\u00020\u0014\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00150\u0012j\u0012\u0012\u0004\u0012\u00020\u0014\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u0015`\u0016X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0018\u0010\u0019\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00150\u001aX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u001c0\rX\u0082\u0004\u00a2\u0006\u0002\n\0\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006A"}, d2 = {"Lio/jalbetix/androidsdk/relay/Relay;", "Lkotlinx/coroutines/CoroutineScope;", "webView", "Landroid/webkit/WebView;", "(Landroid/webkit/WebView;)V", "coroutineContext", "Lkotlin/coroutines/CoroutineContext;", "getCoroutineContext", "()Lkotlin/coroutines/CoroutineContext;", "listeners", "Ljava/util/concurrent/ConcurrentLinkedQueue;", "Lio/jalbetix/androidsdk/relay/EventListener;", "messageAdapter", "Lcom/squareup/moshi/JsonAdapter;", "Lio/jalbetix/androidsdk/relay/Message;", "moshi", "Lcom/squareup/moshi/Moshi;", "pathToValueMap", "Ljava/util/HashMap;", "", "", "Lio/jalbetix/androidsdk/relay/SharedValue;", "Lkotlin/collections/HashMap;", "portToPathMap", "portToValueMap", "refQueue", "Ljava/lang/ref/ReferenceQueue;", "wireValueAdapter", "Lio/jalbetix/androidsdk/relay/WireValue;", "apply", "", "path", "args", "portId", "(Ljava/util/List;Ljava/util/List;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "construct", "T", "clazz", "Ljava/lang/Class;", "(Ljava/lang/Class;Ljava/util/List;Ljava/util/List;)Ljava/lang/Object;", "destroyEndpointInWebView", "", "evaluateInWebView", "javascript", "get", "(Ljava/util/List;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "handleValue", "value", "makeProxy", "(Ljava/lang/Class;)Ljava/lang/Object;", "onSharedValueJSON", "json", "sharedValue", "postMessageToWebView", "message", "proxy", "(Ljava/lang/Object;)Lio/jalbetix/androidsdk/relay/SharedValue;", "release", "set", "", "(Ljava/util/List;Ljava/lang/Object;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "setSharedValue", "wrap", "Lio/jalbetix/androidsdk/relay/Proxy;", "JavascriptInterface", "JalbeTixSDK_release"}, k = 1, mv = {1, 1, 16})
public final class WebViewRelay implements CoroutineScope {

    public WebView webView;
    public JsonAdapter<Message> messageAdapter;
    public ConcurrentLinkedQueue<Object> pendingQueue;
    public HashMap<String, SharedValue<?>> valuesByPath;
    public CoroutineScope scope;

    public final void postMessageToWebView(final Message message, String portId) {
        String messageJson = messageAdapter.toJson(message);
        String plainCall = "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort(" +
                messageJson +
                ")";
        String call = null;

        // pass the port only when one is given
        if (portId != null) {
            call = "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort(" +
                    messageJson +
                    ",'" +
                    portId +
                    "')";
        } else {
            call = plainCall;
        }

        evaluateInWebView(call);
    }

    public final void evaluateInWebView(final String javascript) {
        Context context = webView.getContext();
        Looper mainLooper = context.getMainLooper();
        Handler handler = new Handler(mainLooper);
        handler.post(new Runnable() {
            @Override
            public final void run() {
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    public final WireValue wrap(Object target) {

        if (target instanceof SharedValue) {
            return new WireValue(null,
                    ValueKind.HANDLER,
                            MapsKt.hashMapOf(new Pair[]{new Pair<>("id", ((SharedValue) target).id)}),
                    "proxy");
        } else {
            return new WireValue(null, ValueKind.RAW, target, null);
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
