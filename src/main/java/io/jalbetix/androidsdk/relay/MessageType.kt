package io.jalbetix.androidsdk.relay

/** The kind of a relay [Message]; [value] is its number on the wire. */
enum class MessageType(val value: Int) {
    APPLY(0)
}
