package io.jalbetix.androidsdk.publication

import app.relay.base.RelayBase
import com.squareup.moshi.JsonClass

/** A link of the publication manifest: its target [href] and what the target is. */
@JsonClass(generateAdapter = true)
data class Link(
    @JvmField val href: String,
    @JvmField val type: String? = null,
    @JvmField val templated: Boolean? = null,
    @JvmField val title: String? = null,
    @JvmField val rel: List<String>? = null,
    @JvmField val height: Int? = null,
    @JvmField val width: Int? = null,
    @JvmField val bitrate: Float? = null,
    @JvmField val duration: Float? = null,
    @JvmField val language: List<RelayBase>? = null,
    @JvmField val alternate: List<Link>? = null,
    @JvmField val children: List<Link>? = null
)
