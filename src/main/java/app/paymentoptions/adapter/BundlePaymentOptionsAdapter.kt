/*
 * Binds a list of payment-option cells to recycler rows. Subscription, all-you-can-read and bundle
 * cells share one layout with a title, an inner publications list and up to four purchase buttons.
 * Single-issue cells show a cover, a date and one button, and a privacy-policy row shows linked
 * footer text. onCreateViewHolder picks the layout from each cell's viewType, while
 * onBindViewHolder picks the binding by the cell's class and casts the holder, so each cell's
 * viewType must match the holder its class expects. The inner list's scroll state is saved per key
 * in recyclersStates on recycle and passed back on the next bind.
 */
package app.paymentoptions.adapter

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.article.util.ArticleUtils.isNormalOrLarger
import app.main.startup.ColorIds
import app.main.startup.LayoutIds
import app.main.startup.StringResources
import app.main.startup.ViewIds
import app.di.providers.PressApp
import app.paymentoptions.cell.AllYouCanReadCell
import app.paymentoptions.cell.BundleCell
import app.publications.flow.SafeListAdapter
import app.paymentoptions.cell.CellInfo
import app.paymentoptions.cell.SingleIssueCell
import app.paymentoptions.cell.SubscriptionCell
import android.view.LayoutInflater
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline

/**
 * Price text, button setup, the base URL and image loading all come from cellBinder; this class
 * only picks holders, texts and which buttons show.
 */
class BundlePaymentOptionsAdapter(val cellBinder: BundlePaymentOptionsCellBinder) :
    SafeListAdapter<CellInfo<*>, BundlePaymentOptionsAdapter.ItemViewHolder>(DIFF_CALLBACK) {

    /**
     * Keys are whatever a bind wrote into BundleViewHolder.recyclerKey: the bundle id for
     * subscription and bundle cells, key() for all-you-can-read cells. Values may be null, and no
     * shown code removes entries, so each key keeps its last saved state for the adapter's
     * lifetime.
     */
    private val recyclersStates = mutableMapOf<Any, Parcelable?>()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        when (item) {
            is SubscriptionCell -> {
                val bundleViewHolder = (holder as BundleViewHolder)
                // The key is set before the lookup so that onViewRecycled later saves this row's
                // scroll state under the same key; here it is the id of the first element of the
                // pair from item().
                bundleViewHolder.recyclerKey = item.item().first.id
                // Null on the first bind for this key, since state is only stored on recycle.
                val state = recyclersStates[bundleViewHolder.recyclerKey]
                val context = holder.itemView.context

                val newspaper = item.publications.first().newspaper
                // publications must not be empty, as first() throws NoSuchElementException on an
                // empty list.
                bundleViewHolder.title.text =
                    context.resources.getString(
                        StringResources.bundle_title_subscription_title,
                        item.publications.first().newspaper.name
                    )
                bundleViewHolder.subtitle.text = String.format(
                    context.resources.getString(StringResources.bundle_title_subscription_subtitle),
                    newspaper.period?.toString(context)
                )
                bundleViewHolder.publicationsView.bind(
                    item.publications.toHubItemViewPublications(),
                    cellBinder.baseUrl, state
                )
                // One purchase button per bundle, unused buttons are hidden
                bundleViewHolder.purchaseButtons.forEachIndexed { index, button ->
                    if (index < item.bundles.size) {
                        // prices is read at the same index as bundles, so it needs at least as
                        // many entries as bundles; bundles past the fourth get no button.
                        val bundle = item.bundles[index]
                        // Subscription buttons pass true and a price string, while single-issue
                        // buttons pass false and an empty string.
                        cellBinder.getSavePriceString(context, item.prices[index], item.priceOptions, bundle.first.getCurrency())
                            .let { price ->
                                cellBinder.bindNewspaperBundleButton(
                                    button,
                                    bundle.first,
                                    bundle.second,
                                    true,
                                    price
                                )
                            }
                    } else {
                        // For example, with two bundles, buttons 0 and 1 are bound and buttons 2
                        // and 3 are hidden here.
                        button.visibility = View.GONE
                    }
                }
            }
            is AllYouCanReadCell -> {
                val bundleViewHolder = (holder as BundleViewHolder)
                // The key is key() rather than an id, matching what DIFF_CALLBACK compares.
                bundleViewHolder.recyclerKey = item.key()
                val state = recyclersStates[bundleViewHolder.recyclerKey]
                val context = holder.itemView.context
                bundleViewHolder.title.text =
                    context.resources.getString(StringResources.bundle_all_you_can_read_title)
                bundleViewHolder.publicationsView.bind(
                    item.publications.toHubItemViewPublications(),
                    cellBinder.baseUrl, state
                )
                bundleViewHolder.purchaseButtons.forEachIndexed { index, button ->
                    if (index < item.bundles.size) {
                        // Unlike the subscription branch, each entry of bundles is a bundle
                        // itself, not a pair, so it goes straight to bindBundleButton.
                        cellBinder.getSavePriceString(context, item.prices[index], item.priceOptions, item.bundles[index].getCurrency())
                            .let { price ->
                                cellBinder.bindBundleButton(
                                    button,
                                    item.bundles[index],
                                    price
                                )
                            }
                    } else {
                        button.visibility = View.GONE
                    }
                }
            }
            is BundleCell -> {
                val bundleViewHolder = (holder as BundleViewHolder)
                bundleViewHolder.recyclerKey = item.item().id
                val state = recyclersStates[bundleViewHolder.recyclerKey]
                val context = holder.itemView.context

                // The title comes from the bundle itself, and this branch does not set the
                // subtitle.
                bundleViewHolder.title.text = item.item().title
                bundleViewHolder.publicationsView.bind(
                    item.publications.toHubItemViewPublications(),
                    cellBinder.baseUrl, state
                )
                bundleViewHolder.purchaseButtons.forEachIndexed { index, button ->
                    if (index < item.bundles.size) {
                        cellBinder.getSavePriceString(context, item.prices[index], item.priceOptions, item.bundles[index].getCurrency())
                            .let { price ->
                                cellBinder.bindBundleButton(
                                    button,
                                    item.bundles[index],
                                    price
                                )
                            }
                    } else {
                        button.visibility = View.GONE
                    }
                }
            }
            is SingleIssueCell -> {
                val singleIssueViewHolder = (holder as SingleIssueViewHolder)
                val info = item.item()

                // isLatest picks between the latest-issue and this-issue wording.
                singleIssueViewHolder.buyTitle.text =
                    singleIssueViewHolder.itemView.context.getString(if (item.isLatest) StringResources.order_buy_latest_issue else StringResources.order_buy_this_issue)
                singleIssueViewHolder.date.text = BundlePaymentOptionsCellBinder.dateFormat.format(info.issueDate)
                cellBinder.bindNewspaperBundleButton(
                    singleIssueViewHolder.purchaseButton,
                    item.bundle,
                    info, false, ""
                )

                singleIssueViewHolder.date.text = BundlePaymentOptionsCellBinder.dateFormat.format(info.issueDate)

                // The cover is identified by the issue's cid and issueDate and loaded through
                // cellBinder.imageBinder with a callback built around this holder.
                val newspaperInfo = NewspaperInfo.of(info.cid, info.issueDate)
                cellBinder.imageBinder.load(
                    singleIssueViewHolder.image,
                    newspaperInfo,
                    ImageLoadCallback(singleIssueViewHolder)
                )
            }
        }
    }

    /**
     * Runs before a holder is reused. A holder that never bound a bundle cell has a null key, so
     * nothing is saved for it.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        if (holder is BundleViewHolder) {
            holder.recyclerKey?.let {
                recyclersStates[it] = holder.publicationsView.recyclerState
            }
            holder.publicationsView.itemsRecycler.handleViewRecycled()
        }
    }

    /**
     * Drives onCreateViewHolder, so it decides which holder class later reaches onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Types 1 to 3 share the bundle layout, 4 is single issue and 5 is privacy policy. Any
        // other value gets an empty View, which no bind branch fills.
        return when (viewType) {
            1, 2, 3 ->
                BundleViewHolder(
                    inflater.inflate(
                        LayoutIds.oem_payment_options_bundle_cell,
                        parent,
                        false
                    )
                )
            4 ->
                SingleIssueViewHolder(
                    inflater.inflate(
                        LayoutIds.oem_payment_options_single_issue_cell,
                        parent,
                        false
                    )
                )
            5 ->
                PrivacyPolicyViewHolder(
                    inflater.inflate(
                        LayoutIds.oem_payment_options_privacy_policy,
                        parent,
                        false
                    )
                )
            else -> ItemViewHolder(View(parent.context))
        }
    }

    /**
     * A common base, so one adapter type parameter covers all three row kinds and the placeholder.
     */
    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BundleViewHolder(view: View) : ItemViewHolder(view) {
        /**
         * Null until a bundle-type cell is bound to this holder.
         */
        var recyclerKey: Any? = null

        /**
         * The !! makes a layout that lacks one of these ids fail when the holder is created, not
         * when it is bound.
         */
        val title: TextView = view.findViewById(ViewIds.title)!!
        val subtitle: TextView = view.findViewById(ViewIds.subtitle)!!
        val publicationsView: BundlePaymentOptionsPublicationsView =
            view.findViewById(ViewIds.list)!!
        val purchaseButtonFirst: MaterialButton = view.findViewById(ViewIds.purchase_button_first)!!
        val purchaseButtonSecond: MaterialButton = view.findViewById(ViewIds.purchase_button_second)!!
        val purchaseButtonThird: MaterialButton = view.findViewById(ViewIds.purchase_button_third)!!
        val purchaseButtonForth: MaterialButton = view.findViewById(ViewIds.purchase_button_forth)!!
        /**
         * The list order fixes the index used in binding: index 0 is the first button and index 3
         * the fourth.
         */
        val purchaseButtons = listOf(
            purchaseButtonFirst,
            purchaseButtonSecond,
            purchaseButtonThird,
            purchaseButtonForth
        )
    }

    class SingleIssueViewHolder(view: View) : ItemViewHolder(view) {
        val buyTitle: TextView = view.findViewById(ViewIds.buy_title)!!
        val image: PRImageView = view.findViewById(ViewIds.image)!!
        val date: TextView = view.findViewById(ViewIds.date)!!
        val purchaseButton: MaterialButton = view.findViewById(ViewIds.purchase_button)!!

        /**
         * Runs once per holder, so the layout changes below last across every bind.
         */
        init {
            image.needFillVertically = false

            if (!isNormalOrLarger()) {
                // The cast requires the button's parent to be a RelativeLayout, otherwise it
                // throws ClassCastException.
                val params = purchaseButton.layoutParams as RelativeLayout.LayoutParams
                params.width = 0
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
    }

    class PrivacyPolicyViewHolder(view: View) : ItemViewHolder(view) {
        val text: TextView = view.findViewById(ViewIds.text)!!

        init {
            // The footer HTML is read from the application context and parsed once, when the
            // holder is created, so onBindViewHolder never needs to touch this row.
            val htmlAsSpanned = Html.fromHtml(PressApp.getInstance().getAppContext().run {
                getString(StringResources.bundle_footer_text)
            })

            // The cast gives removeUnderlines a Spannable, which it is called with on the next
            // line.
            val urlSpanned = htmlAsSpanned as Spannable
            URLSpanNoUnderline.removeUnderlines(urlSpanned)

            text.text = urlSpanned
            // Without a movement method, the link spans would show but would not respond to taps.
            text.movementMethod = LinkMovementMethod.getInstance()

            val context = view.context
            text.setLinkTextColor(
                ContextCompat.getColor(
                    context,
                    ColorIds.pressreader_main_green
                )
            )
        }
    }

    companion object {
        /**
         * areItemsTheSame uses full equality, while areContentsTheSame only checks that viewType
         * and key() match; both follow CellInfo's own equals and key().
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CellInfo<*>>() {
            override fun areItemsTheSame(oldCellInfo: CellInfo<*>, newCellInfo: CellInfo<*>) =
                oldCellInfo == newCellInfo

            override fun areContentsTheSame(oldCellInfo: CellInfo<*>, newCellInfo: CellInfo<*>) =
                oldCellInfo.viewType == newCellInfo.viewType && oldCellInfo.key() == newCellInfo.key()
        }
    }
}
