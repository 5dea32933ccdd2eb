package app.bundle

import app.catalog.Publication
import app.subscription.flow.SubscriptionStatus
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.Date

/**
 * Each instance gets its own new empty bundleItems list, because the default is evaluated on every
 * construction.
 */
data class UserBundleProduct(
    var userProductId: Int,
    var bundleProduct: BundleProduct,
    var status: SubscriptionStatus,
    var renewDate: Date? = null,
    val bundleItems: MutableList<Publication> = ArrayList()
)
