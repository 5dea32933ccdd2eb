package app.paymentoptions.cell

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * One row of the bundle payment options: its view type (1 subscription, 2 all you can read,
 * 3 bundle, 4 single issue, 5 privacy policy), the item it stands for and the key that tells rows
 * apart.
 */
abstract class CellInfo<T>(val viewType: Int, private val item: T) {

    fun item(): T = item

    open fun key(): Any? = item
}

/**
 * The price of an offer as (months it covers, amount); priceOptions is the offer with the lowest
 * price per month, which the savings of the others are counted against.
 */
typealias PriceOption = Pair<Int, Float>

/** A title's subscription: the title and its bundles, one purchase button each. */
class SubscriptionCell(
    item: Pair<Bundle, NewspaperBundleInfo>,
    val publications: List<HubItem.Newspaper>,
    val bundles: List<Pair<Bundle, NewspaperBundleInfo>>,
    val prices: List<PriceOption>,
    val priceOptions: PriceOption
) : CellInfo<Pair<Bundle, NewspaperBundleInfo>>(1, item)

/** The bundles that include every title. */
class AllYouCanReadCell(
    val publications: List<HubItem.Newspaper>,
    val bundles: List<Bundle>,
    val prices: List<PriceOption>,
    val priceOptions: PriceOption
) : CellInfo<List<Bundle>>(2, bundles) {
    override fun key(): Any? = "all_you_can_read"
}

/** A bundle of several titles. */
class BundleCell(
    item: Bundle,
    val publications: List<HubItem.Newspaper>,
    val bundles: List<Bundle>,
    val prices: List<PriceOption>,
    val priceOptions: PriceOption
) : CellInfo<Bundle>(3, item) {
    override fun key(): Any? = item().id
}

/** The one issue, bought on its own. */
class SingleIssueCell(
    item: NewspaperBundleInfo,
    val bundle: Bundle,
    val isLatest: Boolean
) : CellInfo<NewspaperBundleInfo>(4, item)
