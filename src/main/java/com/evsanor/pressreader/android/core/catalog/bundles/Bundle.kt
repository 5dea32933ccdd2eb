package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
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
) : Parcelable {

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

    override fun describeContents(): Int = 0

    /**
     * Handed to the payment confirmation as its selected bundle ("selected_bundle"): its terms and
     * newspapers; the catalog titles stay behind.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(productId)
        dest.writeDouble(price)
        dest.writeString(priceCurrency)
        dest.writeInt(period.ordinal)
        dest.writeTypedList(newspapers)
        dest.writeBooleanArray(booleanArrayOf(autoRenewable, custom, trial, isEnabled, includesAllTitles))
        dest.writeInt(rank)
        dest.writeInt(status)
        dest.writeString(priceKey)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Bundle> {
            override fun createFromParcel(source: Parcel): Bundle {
                val bundle = Bundle(source.readInt(), source.readString(), source.readString(), source.readDouble(),
                    source.readString(), Period.values()[source.readInt()])
                bundle.newspapers = source.createTypedArrayList(NewspaperBundleInfo.CREATOR) ?: emptyList()
                val flags = BooleanArray(5).also { source.readBooleanArray(it) }
                bundle.autoRenewable = flags[0]
                bundle.custom = flags[1]
                bundle.trial = flags[2]
                bundle.isEnabled = flags[3]
                bundle.includesAllTitles = flags[4]
                bundle.rank = source.readInt()
                bundle.status = source.readInt()
                bundle.priceKey = source.readString() ?: ""
                return bundle
            }

            override fun newArray(size: Int): Array<Bundle?> = arrayOfNulls(size)
        }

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
