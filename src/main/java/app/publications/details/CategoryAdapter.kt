/*
 * Shows a fixed list of hub categories as fixed-size cells, each with the category's text and a
 * thumbnail, and reports taps to an optional listener. onCreateViewHolder inflates and pads a
 * cell, and the holder sizes it. onBindViewHolder sets the text, loads or clears the image and
 * attaches a click listener that forwards the category with the adapter's filter.
 */
package app.publications.details

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.article.util.ArticleUtils.scaleToDensity
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * itemWidth and itemHeight default to 250 and 90 passed through scaleToDensity, and every cell
 * gets exactly this size.
 */
class CategoryAdapter(
    val data: List<HubItem.Category>,
    val thumbnailUrl: String?,
    val filter: NewspaperFilter? = null,
    val itemWidth: Int = scaleToDensity(250),
    val itemHeight: Int = scaleToDensity(90),
    val itemPadding: Int = 0,
) : RecyclerView.Adapter<CategoryAdapter.CategoryButtonsViewHolder>() {

    /**
     * Read on each click, not captured at bind, so it can be set or replaced after cells are
     * bound; while it is null, taps do nothing.
     */
    @JvmField
    var listener: Listener? = null

    override fun onBindViewHolder(holder: CategoryButtonsViewHolder, position: Int) {
        val category = data[position].category

        holder.title.text = category.toString()

        // The image loads only for a non-empty slug. The URL is thumbnailUrl + "cat-" + slug +
        // ".jpg", so slug "news" gives "<thumbnailUrl>cat-news.jpg".
        if (!TextUtils.isEmpty(category.slug)) {
            Glide.with(holder.image)
                .load(thumbnailUrl + "cat-" + category.slug + ".jpg")
                .into(holder.image)
        } else {
            // Holders are reused, so without this clear a cell with an empty slug could keep the
            // image of the category it showed before.
            Glide.with(holder.image).clear(holder.image)
        }
        // A new listener is made on every bind so the category it reports matches the position now
        // shown in this holder.
        holder.itemView.setOnClickListener(CategoryClickListener(holder, category))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryButtonsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.local_store_menu_list_item_category, parent, false)
        view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
        return CategoryButtonsViewHolder(view, itemWidth, itemHeight)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class CategoryButtonsViewHolder(itemView: View, itemW: Int, itemH: Int) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes creating the holder throw at once if the inflated layout lacks either id.
         */
        val image: ImageView = itemView.findViewById<ImageView>(R.id.image)!!
        val title: TextView = itemView.findViewById<TextView>(R.id.title)!!

        init {
            // These params replace whatever the inflater set, so padding is applied inside a cell
            // whose outer size stays itemW by itemH.
            itemView.layoutParams = FrameLayout.LayoutParams(itemW, itemH)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    /** A click on a cell reports its category with the adapter's filter. */
    inner class CategoryClickListener(val holder: CategoryButtonsViewHolder, val category: Category) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onCategoryClick(category, filter)
        }
    }

    interface Listener {
        fun onCategoryClick(category: Category?, filter: NewspaperFilter?)
    }
}
