/*
 * Creates RelayCall objects that share one weak relay reference and name and differ only by path.
 */
package app.relay.call

import java.lang.ref.WeakReference

class RelayCallBuilder(
    val relayRef: WeakReference<WebViewRelay>,
    val name: String? = null
){
    fun withPath(vararg path: String): RelayCall {
        return RelayCall(
            relayRef,
            path = path.toList(),
            name = this.name
        )
    }
}
