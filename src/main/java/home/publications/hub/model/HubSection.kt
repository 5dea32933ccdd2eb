package home.publications.hub.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * One publications section of the home feed: its title, the filter that lists its titles, the
 * publication cells and an optional line shown below them. The filter identifies the section.
 */
data class HubSection @JvmOverloads constructor(
    val linkedService: Boolean,
    val title: String?,
    val filter: NewspaperFilter,
    val categories: List<HubItem>,
    val publications: List<HubItem.Newspaper>,
    val description: String? = null
) {
    val id: Any
        get() = filter
}
