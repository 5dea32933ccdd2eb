package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The regions a catalog query can be narrowed to, under a common title (for example the regions
 * of one country).
 */
data class RegionsInfo(val title: String, val regions: List<Region>)

/**
 * One region and the query that lists its titles.
 */
data class Region(val title: String, val filter: NewspaperFilter)
