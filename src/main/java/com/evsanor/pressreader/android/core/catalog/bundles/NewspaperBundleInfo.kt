package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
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
) : Parcelable {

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

    override fun describeContents(): Int = 0

    /** Handed to the payment confirmation as its selected title ("selected_newspaper_bundle"). */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cid)
        dest.writeString(title)
        dest.writeString(bundleNumber)
        dest.writeDouble(price)
        dest.writeLong(startDate?.time ?: -1)
        dest.writeLong(issueDate?.time ?: -1)
        dest.writeInt(issueSchedule?.ordinal ?: -1)
        dest.writeInt(height)
        dest.writeInt(prices.size)
        for ((key, value) in prices) {
            dest.writeString(key)
            dest.writeDouble(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewspaperBundleInfo> {
            override fun createFromParcel(source: Parcel): NewspaperBundleInfo {
                val info = NewspaperBundleInfo(source.readString() ?: "", source.readString(), source.readString(), source.readDouble())
                info.startDate = source.readLong().let { if (it < 0) null else Date(it) }
                info.issueDate = source.readLong().let { if (it < 0) null else Date(it) }
                info.issueSchedule = source.readInt().let { if (it < 0) null else Period.values()[it] }
                info.height = source.readInt()
                info.prices = (0 until source.readInt()).associate { (source.readString() ?: "") to source.readDouble() }
                return info
            }

            override fun newArray(size: Int): Array<NewspaperBundleInfo?> = arrayOfNulls(size)
        }
    }
}
