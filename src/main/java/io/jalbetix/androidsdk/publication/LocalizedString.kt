package io.jalbetix.androidsdk.publication

import app.relay.base.RelayBase
import com.squareup.moshi.JsonClass

/**
 * A text of the publication manifest: one plain text ([NonLocalized]) or its translations keyed by
 * language ([Localized]). The manifest adapters hold it under its base type, RelayBase.
 */
sealed class LocalizedString : RelayBase()

/** Translations keyed by language, e.g. {"en": "Hi", "fr": "Salut"}. */
@JsonClass(generateAdapter = true)
data class Localized(@JvmField val entries: Map<String, String>) : LocalizedString() {
    val translations: Map<String, String>
        get() = entries
}

/** One text for every language. */
@JsonClass(generateAdapter = true)
data class NonLocalized(@JvmField val value: String) : LocalizedString() {
    val text: String
        get() = value
}
