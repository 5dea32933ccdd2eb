/*
 * Shows a table-of-contents popup of newspaper sections. Tapping a section reports its start page
 * to the listener and closes the popup. The adapter starts empty, and its sections are filled in
 * later, as SectionsConsumer does. While the list scrolls, the masthead above it slides up and
 * shrinks, and dismissing also clears the disposables set.
 */
package i.a.a.a.toc

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.util.ArticleUtils
import app.issue.page.Page
import app.page.reader.Section2
import app.newspaper.render.LayoutRes
import app.newspaper.render.ViewIds
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.min

class TocPopup(context: Context, private val listener: Listener) : PopupWindow(context) {
    interface Listener {
        fun onSectionSelected(startPage: Page)
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        val contentView = LayoutInflater.from(context).inflate(LayoutRes.toc_popup, null)
        setContentView(contentView)

        // On normal or larger screens the popup is 400 density-scaled pixels wide and as tall as
        // its content; on smaller screens it fills the window.
        setWidth(if (ArticleUtils.isNormalOrLarger()) ArticleUtils.scaleToDensity(400) else ViewGroup.LayoutParams.FILL_PARENT)
        setHeight(if (ArticleUtils.isNormalOrLarger()) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.FILL_PARENT)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))

        // close button
        contentView.findViewById<TextView>(ViewIds.close)!!.setOnClickListener {
            dismiss()
        }

        // content

        val recycler = contentView.findViewById<RecyclerView>(ViewIds.recycler)!!
        val logoContainer = contentView.findViewById<LinearLayout>(ViewIds.mast_head_container)!!

        recycler.addOnScrollListener(LogoOnScrollListener(logoContainer))

        val tocPopupListener = object : TocPopupAdapter.Listener {
            override fun onSectionClick(section: Section2) {
                listener.onSectionSelected(section.startPage)
                dismiss()
            }
        }
        recycler.adapter = TocPopupAdapter(tocPopupListener)


    }

    override fun dismiss() {
        super.dismiss()
        disposables.clear()
    }

    /**
     * Ignores drop-down placement and pins the popup to the end edge of the anchor's window,
     * centered vertically and inset by 5 density-scaled pixels.
     */
    override fun showAsDropDown(anchor: View) {
        showAtLocation(anchor, Gravity.END or Gravity.CENTER_VERTICAL, ArticleUtils.scaleToDensity(5), 0)
    }

    class LogoOnScrollListener(private val logo: View) : RecyclerView.OnScrollListener() {

        private var scrolledDistance = 0

        /**
         * The logo collapses over its top margin less 8 density-scaled pixels, so fully collapsed
         * it keeps 8 of them.
         */
        private val collapseDistance =
            (logo.layoutParams as ViewGroup.MarginLayoutParams).topMargin - ArticleUtils.scaleToDensity(8)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            scrolledDistance += dy
            // Clamped so the logo stops once fully collapsed; with collapseDistance 100 and 50
            // scrolled, translation is -50 and scale 0.9, while at 150 scrolled it stays at -100
            // and 0.8.
            val scroll = min(scrolledDistance, collapseDistance)

            // move the logo up and shrink it while the list scrolls
            logo.translationY = -collapseDistance * (scroll.toFloat() / collapseDistance)
            logo.scaleX = 1 - (scroll.toFloat() / collapseDistance) / 5
            logo.scaleY = 1 - (scroll.toFloat() / collapseDistance) / 5
        }
    }
}
