package io.jalbetix.androidsdk.relay

/**
 * One message posted to the web page's relay: the call [type] on the object at [path], with an
 * optional [value] and argument list. The JSON form is written by MessageJsonAdapter.
 */
class Message(
    @JvmField val id: String? = null,
    @JvmField val type: MessageType,
    @JvmField val path: List<String>,
    @JvmField val value: WireValue? = null,
    wireArgs: List<WireValue>? = null
) {
    @JvmField
    val argumentList: List<WireValue>? = wireArgs
}
