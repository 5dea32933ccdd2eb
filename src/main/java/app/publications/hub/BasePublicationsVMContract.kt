package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.localstore.list.FilterMenuAdapter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

/**
 * What a publications screen (the hub, an issue list) shows in its toolbar: the filter choices of
 * the catalog, posted as FilterData, and the image of the category screen.
 */
interface BasePublicationsVMContract : FilterableVM {
    val filterLiveData: MutableLiveData<FilterData>
    val categoriesImageUrl: String?

    /**
     * The catalog's categories, countries and languages, the regions of the selected country and
     * the top-level filters of the local store.
     */
    class FilterData(
        val categories: List<Category>,
        val countries: List<Country>,
        val languages: List<Language>,
        val regionsInfo: RegionsInfo?,
        val filters: List<FilterMenuAdapter.FilterItem>
    )
}
