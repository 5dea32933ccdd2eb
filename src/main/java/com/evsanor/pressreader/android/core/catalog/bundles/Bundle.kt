package com.evsanor.pressreader.android.core.catalog.bundles

import app.catalog.Publication
import app.notify.Period
import java.text.NumberFormat
import java.util.Currency

/**
 * A subscription bundle offered in the catalog: the titles it includes, its store product, its
 * price per period and whether it renews or is a trial.
 */
class Bundle(
    @JvmField val id: Int,
    @JvmField val title: String?,
    @JvmField val productId: String?,
    @JvmField val price: Double,
    @JvmField val priceCurrency: String?,
    @JvmField val period: Period
) {

    @JvmField var titles: List<Publication> = emptyList()
    @JvmField var newspapers: List<NewspaperBundleInfo> = emptyList()
    @JvmField var autoRenewable = false
    @JvmField var custom = false
    @JvmField var trial = false
    @JvmField var rank = 0
    /** 1 for a bundle that is on sale. */
    @JvmField var status = 0
    @JvmField var isEnabled = true
    @JvmField var includesAllTitles = false
    /** Names the price of each title (NewspaperBundleInfo.getPriceString) that goes with this bundle. */
    @JvmField var priceKey: String = ""

    fun getId(): Int = id

    fun getProductId(): String? = productId

    fun getPrice(): Double = price

    fun getCurrency(): String = priceCurrency ?: ""

    fun getPeriod(): Period = period

    fun getRank(): Int = rank

    fun getPriceKey(): String = priceKey

    fun isTrial(): Boolean = trial

    fun isSingleNewspaper(): Boolean = newspapers.size == 1

    /** The price in the bundle's currency, for example "$9.99". */
    fun getFormattedPrice(): String = formatPrice(price, getCurrency())

    /** Whether the bundle includes one of the titles. */
    fun containsAny(vararg cids: String): Boolean =
        newspapers.any { it.cid in cids } || titles.any { it.name in cids }

    companion object {

        /**
         * Formats an amount as money in the currency with the ISO code; an unknown or empty code
         * gives the plain amount with two decimals.
         */
        @JvmStatic
        fun formatPrice(amount: Double, currencyCode: String?): String {
            val currency = try {
                if (currencyCode.isNullOrEmpty()) null else Currency.getInstance(currencyCode)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (currency == null) {
                return String.format(java.util.Locale.US, "%.2f", amount)
            }
            val format = NumberFormat.getCurrencyInstance()
            format.currency = currency
            return format.format(amount)
        }
    }
}
