/*
 * Builds the labels for bundle purchase buttons and routes their clicks to a listener.
 * getSavePriceString works out a saving text from two (count, price) pairs. getPriceString puts a
 * price into a per-period template and appends that saving text. The two bind methods show a
 * button, set its label through getPriceString (or the raw price) and forward clicks to listener.
 */
package app.paymentoptions.adapter

import app.main.startup.StringResources
import app.onboarding.PublicationImageBinder
import android.content.Context
import android.view.View
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import java.text.SimpleDateFormat
import java.util.Locale

class BundlePaymentOptionsCellBinder(var baseUrl: String) {
    interface Listener : PublicationImageBinder.Callback {
        fun onBundleClicked(bundle: Bundle)
        fun onNewspaperBundleClicked(newspaperBundleInfo: NewspaperBundleInfo, bundle: Bundle)
    }

    val imageBinder: PublicationImageBinder = PublicationImageBinder()

    fun getSavePriceString(
        context: Context,
        price: Pair<Int, Float>,
        lowestPrice: Pair<Int, Float>,
        currency: String
    ): String {
        // Example: price (12, 100f) and lowestPrice (1, 10f) give monthsCount 11 and
        // priceDifference 11 × 10 − 100 = 10.
        val monthsCount = price.first - lowestPrice.first
        val priceDifference = monthsCount * lowestPrice.second - price.second

        return when {
            // A difference of zero or less yields an empty string, which getPriceString treats as
            // "no saving" and leaves off the label.
            priceDifference > 0 -> {
                // Inside this branch the difference is positive, so only 0 < d < 1 keeps two
                // decimals (0.5 → currency + "0.50"); larger values are rounded to whole units (10
                // → currency + "10").
                String.format(Locale.US, context.resources.getString(StringResources.bundle_price_save,
                        if (priceDifference > -1 && priceDifference < 1)
                            String.format(Locale.getDefault(), "%s%.2f", currency, priceDifference)
                        else
                            String.format(Locale.getDefault(), "%s%.0f", currency, priceDifference)
                ))
            }
            else -> {
                ""
            }
        }
    }

    fun bindBundleButton(button: MaterialButton, bundle: Bundle, saveString: String) {
        button.visibility = View.VISIBLE
        button.text = getPriceString(
                button.context,
                bundle,
                bundle.getFormattedPrice(),
                saveString
        )
        button.setOnClickListener {
            listener?.onBundleClicked(bundle)
        }
    }

    fun bindNewspaperBundleButton(button: MaterialButton, bundle: Bundle, newspaperBundleInfo: NewspaperBundleInfo, isSubscription: Boolean, saveString: String) {
        button.visibility = View.VISIBLE
        // Subscriptions get the period template plus the saving text; other purchases show only
        // the newspaper's price string for this bundle's price key.
        button.text =
                if (isSubscription
                ) {
                    getPriceString(button.context, bundle, newspaperBundleInfo.getPriceString(bundle.getPriceKey()), saveString)
                } else {
                    newspaperBundleInfo.getPriceString(bundle.getPriceKey())
                }


        button.setOnClickListener {
            listener?.onNewspaperBundleClicked(newspaperBundleInfo, bundle)
        }
    }

    fun getPriceString(context: Context, bundle: Bundle, priceString: String, saveString: String): String {
        // The ordinal of the purchase period selects the per-period price template
        val priceText = when (bundle.getPeriod().ordinal) {
            2 -> {
                context.resources.getString(StringResources.bundle_price_per_month)
            }
            3 -> {
                context.resources.getString(StringResources.bundle_price_per_quarter)
            }
            4 -> {
                context.resources.getString(StringResources.bundle_price_per_half_year)
            }
            5 -> {
                context.resources.getString(StringResources.bundle_price_per_year)
            }
            else -> {
                "%s"
            }
        }

        // When no period template matches, the "%s" fallback leaves the price as it is.
        var listValues = String.format(Locale.US, priceText, priceString)
        if (saveString.isNotEmpty()) {
            listValues += " $saveString"
        }
        return listValues
    }

    companion object {
        val dateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.US)
    }

    /**
     * Clicks go through a safe call, so taps made while this is null are silently dropped.
     */
    var listener: Listener? = null
}
