/*
 * Bundles a publication search result: the filter applied, the matching hub items, and the
 * country, category and language lists, plus optional regions info that defaults to null.
 */
package app.publications.hub

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.RegionsInfo

data class SearchResultVM (
    val filter: NewspaperFilter,
    val newspapers: List<HubItemView<*>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null
)
