package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/** A subject of the publication manifest, named in one or more languages. */
@JsonClass(generateAdapter = true)
data class Subject(
    @JvmField val name: LocalizedString,
    @JvmField val sortAs: String? = null,
    @JvmField val code: String? = null,
    @JvmField val scheme: String? = null,
    @JvmField val links: List<Link>? = null
)
