package io.jalbetix.androidsdk.relay

/** How a [WireValue] is carried: as a handler proxy or as a raw value. */
enum class ValueKind {
    HANDLER,
    RAW
}
