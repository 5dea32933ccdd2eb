/*
 * Reacts to the end of an XML text element: the kind given at construction selects how the
 * element's body text is applied to the target. Kind 0 stores the text on a BundlePurchaseStatus,
 * and kinds 1 to 4 pass it to StringUtils.toInt with 0.
 */
package unnamed

import android.sax.EndTextElementListener
import app.core.catalog.bundles.BundlePurchaseStatus
import app.core.catalog.bundles.FlexibleBundlePurchaseStatus
import app.subscription.flow.ServiceSubscription
import app.util.text.StringUtils

class TextEndListener(
        val kind: Int,
        val target: Any,
) : EndTextElementListener {

    override fun end(body: String?) {
        // Any kind outside 0 to 4 throws NullPointerException.
        when (kind) {
            // The raw body, null included, is assigned unchanged.
            0 -> (target as BundlePurchaseStatus).value = body
            1 -> {
                // This cast throws ClassCastException when target is not a
                // FlexibleBundlePurchaseStatus.
                target as FlexibleBundlePurchaseStatus
                StringUtils.toInt(body, 0)
            }
            2 -> {
                target as FlexibleBundlePurchaseStatus
                StringUtils.toInt(body, 0)
            }
            3 -> {
                target as FlexibleBundlePurchaseStatus
                StringUtils.toInt(body, 0)
            }
            // Only kind 4 accepts a ServiceSubscription target; any other target must be a
            // FlexibleBundlePurchaseStatus.
            4 -> if (target is ServiceSubscription)
                StringUtils.toInt(body, 0)
            else {
                target as FlexibleBundlePurchaseStatus
                StringUtils.toInt(body, 0)
            }

            else -> throw NullPointerException()
        }

        return

    }
}
