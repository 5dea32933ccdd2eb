package com.evsanor.pressreader.android.publications.model

import app.catalog.Publication
import app.localstore.list.FilterMenuAdapter

/**
 * One entry shown by the publications hub: a publication, a category, a filter, a text, or one of
 * the fixed rows (banners, headers, loader).
 */
sealed class HubItem {

    /**
     * A publication with how its cell shows it: the title, the issue date (as month and year when
     * monthYearDateFormat is set) and the download state.
     */
    data class Newspaper @JvmOverloads constructor(
        val newspaper: Publication,
        val showTitle: Boolean = true,
        val showDate: Boolean = false,
        val showDownload: Boolean = false,
        val monthYearDateFormat: Boolean = false
    ) : HubItem()

    data class Category(val category: app.catalog.Category) : HubItem()

    data class Filter(val item: FilterMenuAdapter.FilterItem) : HubItem()

    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()

    data class Text(val text: String) : HubItem()

    object Books : HubItem()

    object TrialBanner : HubItem()

    object OpenOnboardingBanner : HubItem()

    object OnboardingFinishedBanner : HubItem()

    object AutoDownloadHeader : HubItem()

    object ServiceSelectionHeader : HubItem()

    object Loader : HubItem()

    object Calendar : HubItem()
}
