/*
 * Holds one bundle product owned by a user, with its subscription status, an optional renewal date
 * and the publications the bundle includes.
 */
package app.bundle

import app.catalog.Publication
import app.subscription.flow.SubscriptionStatus
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.Date

data class UserBundleProduct(
    @JvmField var userProductId: Int,
    @JvmField var bundleProduct: BundleProduct,
    @JvmField var status: SubscriptionStatus,
    @JvmField var renewDate: Date? = null,
    @JvmField val bundleItems: MutableList<Publication> = ArrayList()
)
