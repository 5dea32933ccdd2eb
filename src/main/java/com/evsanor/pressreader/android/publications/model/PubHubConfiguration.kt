package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The sections of the publications hub, in order. default is the hub of the app; oem_home and
 * oem_explorer are the hubs of the partner builds (without and with regions).
 */
class PubHubConfiguration(val items: List<Section>) {

    companion object {

        @JvmStatic
        val default = PubHubConfiguration(listOf(
            Section(SectionType.Default, show_title = true, seeAll = true),
            Section(SectionType.Favorites, sort = "date", seeAll = true),
            Section(SectionType.Downloaded, sort = "date", seeAll = true),
            Section(SectionType.CategoriesPanel, sort = "order"),
            Section(SectionType.TopNewspapers, sort = "rate", seeAll = true),
            Section(SectionType.TopMagazines, sort = "rate", seeAll = true),
            Section(SectionType.Books, seeAll = true)
        ))

        @JvmStatic
        val oem_home = PubHubConfiguration(listOf(
            Section(SectionType.LatestIssues, mode = Mode.Grid, show_title = false, cidFilter = CidFilter.Main),
            Section(SectionType.Favorites, sort = "date", seeAll = true)
        ))

        @JvmStatic
        val oem_explorer = PubHubConfiguration(listOf(
            Section(SectionType.Default, seeAll = true),
            Section(SectionType.Local, sort = "rate", seeAll = true),
            Section(SectionType.Categories, sort = "order", seeAll = true),
            Section(SectionType.Recommended, seeAll = true)
        ))
    }
}

/**
 * The catalog order for a section's sort name; an unknown or missing name sorts by rate.
 */
fun String?.toNewspaperFilterSortType(): NewspaperFilter.Sort = when (this?.lowercase()) {
    "title" -> NewspaperFilter.Sort.Title
    "date" -> NewspaperFilter.Sort.Date
    "order" -> NewspaperFilter.Sort.Order
    "featured" -> NewspaperFilter.Sort.FeaturedOrder
    else -> NewspaperFilter.Sort.Rate
}
