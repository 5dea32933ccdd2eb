package com.evsanor.pressreader.android.publications.model

/**
 * What a section of the publications hub lists. The declaration order is read by the onboarding
 * screen: 1 featured, 3 categories, 6 local, 9 recommended, 10 language, 11 country.
 */
enum class SectionType {
    All, Default, Favorites, Categories, CategoriesPanel, Filters, Local, Downloaded, LatestIssues,
    Recommended, Language, Country, Linked, RecentlyRead, TopNewspapers, TopMagazines, Books
}

/** How a section lays out its publications: a horizontal row or a grid. */
enum class Mode { Row, Grid }

/** Which titles a section may show: all, the main titles only, or one title by cid. */
sealed class CidFilter {
    object All : CidFilter()
    object Main : CidFilter()
    data class Cid(val cid: String) : CidFilter()
}

/**
 * One section of a hub configuration. sort names the order of its titles ("title", "rate",
 * "date", "order" or "featured"); title_res_key names a string resource for its title.
 */
data class Section @JvmOverloads constructor(
    val type: SectionType,
    val mode: Mode = Mode.Row,
    val sort: String? = null,
    val show_title: Boolean = true,
    val seeAll: Boolean = false,
    val title: String? = null,
    val title_res_key: String? = null,
    val cidFilter: CidFilter? = CidFilter.All,
    val isCombined: Boolean = false
)
