/*
 * Receives the section list from an Rx stream, hands it to the popup's contents adapter and
 * redraws the whole list.
 */
package i.a.a.a.toc

import androidx.recyclerview.widget.RecyclerView
import app.page.reader.Section2
import app.newspaper.render.ViewIds
import io.reactivex.functions.Consumer

class SectionsConsumer<T>(private val popup: TocPopup) : Consumer<T> {
    override fun accept(value: T) {
        val sections = value as List<Section2>

        val adapter = popup.contentView.findViewById<RecyclerView>(ViewIds.recycler)!!.adapter as TocPopupAdapter
        adapter.sections = sections
        adapter.notifyDataSetChanged()
    }
}
