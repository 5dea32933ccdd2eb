package app.oem.channels.model

import app.catalog.Publication

/** A row of the channel picker. */
sealed class ChannelListModel {

    /** A title whose channel can be picked; picking it returns the title's cid. */
    data class ChannelItem(@JvmField val publication: Publication) : ChannelListModel()
}
