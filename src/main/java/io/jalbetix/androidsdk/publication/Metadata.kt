package io.jalbetix.androidsdk.publication

import app.relay.base.RelayBase
import com.squareup.moshi.JsonClass

/** The metadata of a publication manifest, as its JSON names them. */
@JsonClass(generateAdapter = true)
class Metadata(
    @JvmField val title: RelayBase,
    @JvmField val subtitle: RelayBase?,
    @JvmField val identifier: String?,
    @JvmField val type: String?,
    @JvmField val published: String?,
    @JvmField val modified: String?,
    @JvmField val language: List<String>?,
    @JvmField val sortAs: String?,
    @JvmField val author: List<Contributor>?,
    @JvmField val translator: List<Contributor>?,
    @JvmField val editor: List<Contributor>?,
    @JvmField val artist: List<Contributor>?,
    @JvmField val illustrator: List<Contributor>?,
    @JvmField val letterer: List<Contributor>?,
    @JvmField val penciler: List<Contributor>?,
    @JvmField val colorist: List<Contributor>?,
    @JvmField val inker: List<Contributor>?,
    @JvmField val narrator: List<Contributor>?,
    @JvmField val contributor: List<Contributor>?,
    @JvmField val publisher: List<Contributor>?,
    @JvmField val imprint: List<Contributor>?,
    @JvmField val subject: List<Subject>?,
    @JvmField val readingProgression: String?,
    @JvmField val description: String?,
    @JvmField val duration: Float?,
    @JvmField val numberOfPages: Int?,
    @JvmField val abridged: Boolean?,
    @JvmField val belongsTo: BelongsTo?
)
