/*
 * Binds a section-header row in a list of feed blocks. The row's title, its "see all" label, its
 * icon, its top divider, its font size and its bottom spacing are all chosen from the model's
 * section type. Clicks on the label and on the icon go to the flow listener. The model-taking bind
 * only forwards the section type to bindSectionType, which does all the work. The views are looked
 * up once, at construction, and later binds reuse them.
 */
package app.campaign.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.articlehtml.ArticleHtmlController.ViewMode
import app.core.DimenRes
import app.core.DrawableIds
import app.core.ResourceIds2
import app.core.StringResourceIds
import app.pdf.PdfDocumentController
import app.reading.view.PageSizeCalculator
import com.evsanor.pressreader.android.core.Service
import seltanix.blocks.SectionHeaderBlock
import seltanix.blocks.SectionHeaderBlock.SectionType
import pelridor.settings.ArticleActionListener
import pelridor.settings.FlowBlockListener

open class SectionHeaderBlockViewHolder(itemView: View) : ParallaxItemViewHolder<SectionHeaderBlock>(itemView) {
	/**
	 * Each lookup ends in !!, so the inflated layout must contain every one of these ids, or
	 * construction throws NullPointerException.
	 */
	protected val title: TextView = itemView.findViewById<TextView>(ResourceIds2.title)!!
	private val titleContainer: ViewGroup = itemView.findViewById<ViewGroup>(ResourceIds2.title_container)!!
	protected val image: ImageView = itemView.findViewById<ImageView>(ResourceIds2.image)!!
	protected val label: TextView = itemView.findViewById<TextView>(ResourceIds2.label)!!
	private val topDivider: View = itemView.findViewById<View>(ResourceIds2.top_divider)!!
	private val bottomDivider: View = itemView.findViewById<View>(ResourceIds2.bottom_divider)!!

	/**
	 * Only model.sectionType is read here; the service, PDF controller, page size calculator and
	 * mode are ignored.
	 */
	override fun bind(service: Service, model: SectionHeaderBlock, listener: FlowBlockListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizeCalculator, mode: ViewMode) {
		this.bindSectionType(model.sectionType, listener)
	}

	fun setBottomDividerVisible(isVisible: Boolean) {
		// INVISIBLE keeps the divider's space in the layout, so toggling it doesn't shift the
		// row's height.
		this.bottomDivider.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
	}

	fun setImageRes(imageRes: Int) {
		image.setImageResource(imageRes)
		// A resource id of 0 means no icon, and GONE then removes the image from the layout
		// entirely.
		this.image.visibility = (if (imageRes != 0) View.VISIBLE else View.GONE);
	}

	fun bindSectionType(type: SectionType, listener: FlowBlockListener) {
		val context: Context = itemView.context
		val headerPlaceholder = context.getString(StringResourceIds.newspaper_details_label)
		// An empty label resource falls back to the placeholder string. NEWSPAPER and HEADER both
		// use this title.
		val headerTitle = if (headerPlaceholder.length == 0) context.getString(StringResourceIds.newspaper_details_label_placeholder) else headerPlaceholder

		// This uses the same empty-string fallback as the header title: an empty collection name
		// falls back to the online-stories string, and only RSS uses the result.
		var newspapers = context.getString(StringResourceIds.home_collection_name)

		if (newspapers.length == 0) {
			newspapers = context.getString(StringResourceIds.online_stories)
		}

		// The label starts empty, so types whose branch doesn't set it end up with a hidden label.
		var label = ""
		var title: String
		// Kotlin requires title to be definitely assigned before use, so every branch of this when
		// must set it.
		when (type) {
			SectionType.NEWSPAPER -> {
				title = headerTitle
				label = context.getString(StringResourceIds.see_all)
			}
			SectionType.RSS -> {
				title = newspapers
			}
			SectionType.DOWNLOADED -> {
				title = context.getString(StringResourceIds.my_downloads)
				label = context.getString(StringResourceIds.see_all)
			}
			SectionType.BOOKMARKS -> {
				title = context.getString(StringResourceIds.saved_articles)
			}
			SectionType.HEADER -> {
				title = headerTitle
			}
		}

		this.title.text = title

		val titleFontSize: Float
		var titlePaddingBottom: Int
		// HEADER gets a larger font and no bottom spacing. The same value sets both the title
		// padding and the container margin.
		if (type != SectionType.HEADER) {
			titleFontSize = context.resources.getDimension(DimenRes.section_header_font)
			titlePaddingBottom = context.resources.getDimension(DimenRes.section_header_padding_bottom).toInt()
		} else {
			titleFontSize = context.resources.getDimension(DimenRes.section_header_font_large)
			titlePaddingBottom = 0
		}

		// getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		this.title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, titleFontSize)
		// Left, top and right padding are kept as they are; only the bottom is replaced.
		this.title.setPadding(this.title.paddingLeft, this.title.paddingTop, this.title.paddingRight, titlePaddingBottom)
		(this.titleContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = titlePaddingBottom

		this.label.text = label
		// Only NEWSPAPER and DOWNLOADED set a label, so only they show it.
		this.label.visibility = if (label.length > 0) View.VISIBLE else View.GONE
		// The listener must be an ArticleActionListener, or the click throws ClassCastException.
		// The cast is checked only at click time, not at bind.
		this.label.setOnClickListener {
			(listener as ArticleActionListener).onItemActionWithDate(type, this.label, null, null, null)
		}

		// Only RSS gets an icon. NEWSPAPER and DOWNLOADED set 0 explicitly, while BOOKMARKS and
		// HEADER keep the initial 0, so setImageRes hides the image for those four.
		var imageRes = 0
		when (type) {
			SectionType.NEWSPAPER -> imageRes = 0
			SectionType.RSS -> imageRes = DrawableIds.ic_menu_24dp
			SectionType.DOWNLOADED -> imageRes = 0
			SectionType.BOOKMARKS -> {
			}
			else -> {
			}
		}

		this.setImageRes(imageRes)

		// The top divider is shown only above the RSS section, and INVISIBLE keeps its space for
		// every other type.
		this.topDivider.visibility = if (type == SectionType.RSS) View.VISIBLE else View.INVISIBLE

		// The listener is attached even when the image is GONE, but a GONE view receives no
		// clicks. The same ArticleActionListener cast applies here.
		this.image.setOnClickListener {
			(listener as ArticleActionListener).onItemAction(type, this.image)
		}
	}

	/**
	 * This parameterless bind does nothing; all binding happens through the overload that takes a
	 * model.
	 */
	override fun bind() {}

	companion object
}
