package app.publications.hub

import com.evsanor.pressreader.android.publications.model.HubItemView

/** The publications a search found, as the list's cells. */
class SearchResult(@JvmField val publications: List<HubItemView<*>>)
