package com.evsanor.pressreader.android.core.catalog.bundles

import app.notify.Period
import java.util.Date

/**
 * A title inside a bundle: its cid and title, the bundle number the store sells it under, its
 * price (with other prices by price key) and, for a single issue, the issue date and schedule.
 */
class NewspaperBundleInfo(
    @JvmField val cid: String,
    @JvmField val title: String?,
    @JvmField val bundleNumber: String?,
    @JvmField val price: Double
) {

    @JvmField var startDate: Date? = null
    @JvmField var issueDate: Date? = null
    @JvmField var issueSchedule: Period? = null
    @JvmField var height = 0
    @JvmField var prices: Map<String, Double> = emptyMap()

    /** The price as money in the currency with the ISO code. */
    fun formatPrice(currencyCode: String?): String = Bundle.formatPrice(price, currencyCode)

    /** The price with the key as a plain amount; the title's own price when there is none. */
    fun getPriceString(priceKey: String): String =
        String.format(java.util.Locale.US, "%.2f", prices[priceKey] ?: price)
}
