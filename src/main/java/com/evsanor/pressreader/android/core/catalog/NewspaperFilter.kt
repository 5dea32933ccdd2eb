package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.Publication
import com.evsanor.pressreader.android.core.Service

/**
 * A catalog query: which titles (mode, kind, cids, search text, country, language, category,
 * region), from which accounts (services), in which order (sort), and how the result is shown
 * (title, grouping, columns). Screens pass it to each other as a Parcelable.
 */
class NewspaperFilter @JvmOverloads constructor(
    newspaperFilterType: Mode = Mode.All,
    displayName: String? = "",
    newspaperSort: Sort = Sort.Rate,
    newspaperKind: Publication.Kind? = null
) : Parcelable, Cloneable {

    /** The declaration order is read by the queries: 1 favorite, 2 free, 3 recent orders, 4 featured. */
    enum class Mode { All, Favorites, Free, Recently, Featured, Downloaded, LatestIssueDates }

    /** The declaration order is read by the list sorting: 0 title, 1 rate, 2 date, 3 order, 4 featured order. */
    enum class Sort { Title, Rate, Date, Order, FeaturedOrder }

    @JvmField var mode: Mode = newspaperFilterType
    @JvmField var sort: Sort = newspaperSort
    /** The publication kind (newspaper, magazine, book); null for any. */
    @JvmField var type: Publication.Kind? = newspaperKind
    @JvmField var title: String = displayName ?: ""
    @JvmField var titleKey: String? = null
    /** Titles added with addTitle, joined with ", ". */
    @JvmField var titlePath: String? = null
    @JvmField var sectionTitle: String? = null
    @JvmField var name: String? = null
    @JvmField var key: String = ""
    @JvmField var serviceName: String? = null

    @JvmField var services: List<Service> = ArrayList()
    /** A single title by cid. */
    @JvmField var cid: String? = null
    /** Several titles by cid; used when cid is empty. */
    @JvmField var cids: List<String> = ArrayList()
    @JvmField var issueCid: String? = null
    @JvmField var parent: Publication? = null
    @JvmField var searchText: String? = null
    @JvmField var country: Country? = null
    @JvmField var language: Language? = null
    @JvmField var category: Category? = null
    @JvmField var region: Category? = null
    @JvmField var section: Category? = null
    @JvmField var groupName: String? = null
    @JvmField var selection: String? = null
    @JvmField var selectedIds: MutableSet<String> = HashSet()
    @JvmField var directories: MutableList<String> = ArrayList()
    @JvmField var restriction: String? = null
    @JvmField var columns: MutableList<String> = ArrayList()
    /** The issues the filter is narrowed to, when it is. */
    @JvmField var issues: List<String>? = null

    @JvmField var parentsOnly = false
    @JvmField var groupTitles = true
    @JvmField var loadCountries = false
    @JvmField var loadSupplementCount = false
    @JvmField var fullFilter = false
    @JvmField var mergeRegional = false
    @JvmField var filtersEnabled = true
    var isLocal = false
    var isEnabled = false
    var isHidden = false
    var isLocalStore = false
    /** Set when a hub section limits which titles the filter may show. */
    var cidRestricted = false
    var titleRestricted = false

    var kind: Publication.Kind?
        get() = type
        set(value) {
            type = value
        }

    var query: String?
        get() = searchText
        set(value) {
            searchText = value
        }

    var newspaperNames: List<String>
        get() = cids
        set(value) {
            cids = ArrayList(value)
        }

    /** The category, section and region this filter is narrowed to. */
    val categories: List<Category>
        get() = listOfNotNull(category, section, region)

    fun setTitle(value: String?) {
        title = value ?: ""
    }

    fun setName(value: String?) {
        name = value
    }

    fun setKey(value: String?) {
        key = value ?: ""
    }

    fun setSort(value: Sort) {
        sort = value
    }

    fun setService(service: Service) {
        services = arrayListOf(service)
    }

    fun addService(service: Service) {
        if (!services.contains(service)) {
            services = services + service
        }
    }

    fun setColumns(values: Array<String>) {
        columns = values.toMutableList()
    }

    fun setFields(values: Array<String>) {
        setColumns(values)
    }

    /** Appends a non-empty title to titlePath. */
    fun addTitle(value: String?) {
        if (value.isNullOrEmpty()) {
            return
        }
        titlePath = if (titlePath.isNullOrEmpty()) value else "$titlePath, $value"
    }

    /** Makes value the title and appends it to titlePath. */
    fun applyTitle(value: String?) {
        setTitle(value)
        addTitle(value)
    }

    /** The ids of the services, for the service_id clauses of the queries. */
    fun getServiceIds(): Array<Long?> = Array(services.size) { services[it].serviceId }

    /** Regional editions are merged only when the filter is not narrowed to a country or region. */
    fun isRegionalMergeAllowed(): Boolean = country == null && region == null

    /**
     * The lists are copied, so adding to a clone's cids, services, columns or selections leaves
     * this filter as it is; the country, language, categories and parent are shared.
     */
    public override fun clone(): NewspaperFilter {
        val copy = super.clone() as NewspaperFilter
        copy.services = ArrayList(services)
        copy.cids = ArrayList(cids)
        copy.selectedIds = HashSet(selectedIds)
        copy.directories = ArrayList(directories)
        copy.columns = ArrayList(columns)
        return copy
    }

    override fun describeContents(): Int = 0

    /** The parent title is not written: a filter read back from a parcel has none. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode.ordinal)
        dest.writeInt(sort.ordinal)
        dest.writeInt(type?.ordinal ?: -1)
        dest.writeString(title)
        dest.writeStringList(listOf(titleKey, titlePath, sectionTitle, name, key, serviceName, cid, issueCid,
            searchText, groupName, selection, restriction))
        dest.writeTypedList(services)
        dest.writeStringList(cids)
        dest.writeStringList(ArrayList(selectedIds))
        dest.writeStringList(directories)
        dest.writeStringList(columns)
        writeCountry(dest, country)
        if (language == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(language!!.name)
            dest.writeString(language!!.isoCode)
        }
        writeCategory(dest, category)
        writeCategory(dest, region)
        writeCategory(dest, section)
        dest.writeBooleanArray(booleanArrayOf(parentsOnly, groupTitles, loadCountries, loadSupplementCount, fullFilter,
            mergeRegional, filtersEnabled, isLocal, isEnabled, isHidden, isLocalStore, cidRestricted, titleRestricted))
        dest.writeStringList(issues)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewspaperFilter> = object : Parcelable.Creator<NewspaperFilter> {
            override fun createFromParcel(source: Parcel): NewspaperFilter {
                val filter = NewspaperFilter(Mode.values()[source.readInt()])
                filter.sort = Sort.values()[source.readInt()]
                val kind = source.readInt()
                filter.type = if (kind < 0) null else Publication.Kind.values()[kind]
                filter.title = source.readString() ?: ""
                val strings = ArrayList<String?>()
                source.readStringList(strings)
                filter.titleKey = strings[0]
                filter.titlePath = strings[1]
                filter.sectionTitle = strings[2]
                filter.name = strings[3]
                filter.key = strings[4] ?: ""
                filter.serviceName = strings[5]
                filter.cid = strings[6]
                filter.issueCid = strings[7]
                filter.searchText = strings[8]
                filter.groupName = strings[9]
                filter.selection = strings[10]
                filter.restriction = strings[11]
                val services = ArrayList<Service>()
                source.readTypedList(services, Service.CREATOR)
                filter.services = services
                val cids = ArrayList<String>()
                source.readStringList(cids)
                filter.cids = cids
                val selected = ArrayList<String>()
                source.readStringList(selected)
                filter.selectedIds.addAll(selected)
                source.readStringList(filter.directories)
                source.readStringList(filter.columns)
                filter.country = readCountry(source)
                if (source.readInt() != 0) {
                    filter.language = Language(source.readString(), source.readString())
                }
                filter.category = readCategory(source)
                filter.region = readCategory(source)
                filter.section = readCategory(source)
                val flags = BooleanArray(13)
                source.readBooleanArray(flags)
                filter.parentsOnly = flags[0]
                filter.groupTitles = flags[1]
                filter.loadCountries = flags[2]
                filter.loadSupplementCount = flags[3]
                filter.fullFilter = flags[4]
                filter.mergeRegional = flags[5]
                filter.filtersEnabled = flags[6]
                filter.isLocal = flags[7]
                filter.isEnabled = flags[8]
                filter.isHidden = flags[9]
                filter.isLocalStore = flags[10]
                filter.cidRestricted = flags[11]
                filter.titleRestricted = flags[12]
                filter.issues = source.createStringArrayList()
                return filter
            }

            override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
        }

        private fun writeCountry(dest: Parcel, country: Country?) {
            if (country == null) {
                dest.writeInt(0)
                return
            }
            dest.writeInt(1)
            dest.writeString(country.isoCode)
            dest.writeString(country.displayName)
        }

        private fun readCountry(source: Parcel): Country? {
            if (source.readInt() == 0) {
                return null
            }
            val isoCode = source.readString()!!
            return Country(isoCode, source.readString(), 0)
        }

        /** The parent category is not written. */
        private fun writeCategory(dest: Parcel, category: Category?) {
            if (category == null) {
                dest.writeInt(0)
                return
            }
            dest.writeInt(1)
            dest.writeStringList(listOf(category.id, category.name, category.displayName, category.slug, category.imageId))
            dest.writeLong(category.serviceId)
            dest.writeInt(category.orderNumber)
            dest.writeInt(category.count)
        }

        private fun readCategory(source: Parcel): Category? {
            if (source.readInt() == 0) {
                return null
            }
            val strings = ArrayList<String?>()
            source.readStringList(strings)
            val category = Category(strings[0], strings[1], strings[2], strings[3], 0, 0)
            category.imageId = strings[4]
            category.serviceId = source.readLong()
            category.orderNumber = source.readInt()
            category.count = source.readInt()
            return category
        }
    }
}
