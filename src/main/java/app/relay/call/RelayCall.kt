/*
 * Turns an invocation into an APPLY message posted to a web view relay, then suspends the caller.
 * The continuation is kept in a binding on the relay's pending queue, under a random id that is
 * also sent with the message.
 */
package app.relay.call

import io.jalbetix.androidsdk.relay.Message
import io.jalbetix.androidsdk.relay.WireValue
import io.jalbetix.androidsdk.relay.MessageType
import io.jalbetix.androidsdk.relay.ValueKind
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

class RelayCall(
    val relayRef: WeakReference<WebViewRelay>,
    val name: String? = null,
    val path: List<String> = emptyList()
) {


    suspend operator fun invoke(vararg args: Any?): Any? {
        // If the relay has been garbage-collected, the call returns null and sends nothing.
        val relay = relayRef.get() ?: return null

        val flatArgs = args.toList() // already flattened by Kotlin
        // The same fresh id goes to both the queued binding and the outgoing message.
        val id = UUID.randomUUID().toString()

        // Nothing in this block resumes the continuation, so the caller stays suspended until
        // something resumes the binding's continuation.
        return suspendCoroutine<Any?> { continuation ->

            relay.pendingQueue.add(
                RelayBinding(
                    id,
                    continuation,
                    relay,
                    path,
                    flatArgs,
                    name
                )
            )

            // The binding is queued before this post, so it is already waiting when the message
            // leaves.
            relay.postMessageToWebView(
                Message(
                    id,
                    MessageType.APPLY,
                    path,
                    wireArgs = flatArgs.map { arg ->
                        // Shared values are registered on the relay and sent as handler proxies
                        if (arg is SharedValue<*>) {
                            // Entries are keyed by the value's id, so passing the same shared
                            // value again overwrites its entry.
                            relay.valuesByPath[arg.id] = arg

                            WireValue(
                                kind = ValueKind.HANDLER,
                                value = hashMapOf(
                                    "id" to arg.id
                                ),
                                dataType = "proxy",
                            )
                        } else {
                            // Every other argument, including null, is converted by the relay's
                            // wrap.
                            relay.wrap(arg)
                        }
                    }
                ),
                name
            )


        }
    }
}
