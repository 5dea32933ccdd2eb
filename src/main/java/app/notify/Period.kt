/*
 * Lists the repeat periods for notifications, turns each into a localized label through the
 * context's string resources, and maps an integer back to a period.
 */
package app.notify

import android.content.Context
import app.core.StringResourceIds

enum class Period(value: Int) {
    Daily(0), Weekly(1), Monthly(2), Quarterly(3), HalfYearly(4), Yearly(5);

    fun toString(context: Context): String {
        return context.getString(
            when (this) {
                Daily -> StringResourceIds.period_daily
                Weekly -> StringResourceIds.period_weekly
                Monthly -> StringResourceIds.period_monthly
                Quarterly -> StringResourceIds.period_quarterly
                HalfYearly -> StringResourceIds.period_half_quarterly
                Yearly -> StringResourceIds.period_yearly
            }
        )
    }

    companion object {
        /**
         * Looks up by declaration order, not by the constructor value: fromIndex(2) gives Monthly,
         * while -1 or 6 give null.
         */
        fun fromIndex(i: Int): Period? {
            val values = Period.values()
            return if (i < 0 || i >= values.size) null else values[i]
        }

        /** Same as fromIndex, under the name NewspaperInfo's parcel reader uses. */
        fun fromOrdinal(i: Int): Period? = fromIndex(i)
    }
}
