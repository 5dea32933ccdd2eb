package io.jalbetix.androidsdk.relay

/**
 * A value as it crosses to the web page: a plain [RAW][ValueKind.RAW] value, or a
 * [HANDLER][ValueKind.HANDLER] that names a shared value proxied on this side.
 */
class WireValue(
    @JvmField val id: String? = null,
    @JvmField val kind: ValueKind,
    @JvmField val value: Any?,
    @JvmField val dataType: String? = null
)
