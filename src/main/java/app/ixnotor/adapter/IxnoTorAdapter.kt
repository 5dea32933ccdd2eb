/*
 * Lists subscriptions in a RecyclerView, one row per item built from the shared preference layout.
 * Binding fills a title and a frequency-and-price summary, and a tap on a row hands that row's
 * subscription to the optional Listener.
 */
package app.ixnotor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ixnotor.model.IxnoTorSubscription
import app.core.LayoutRes
import app.core.ResourceIds2
import app.publications.flow.SafeListAdapter

class IxnoTorAdapter : SafeListAdapter<IxnoTorSubscription, IxnoTorAdapter.IxnoTorViewHolder>(
  DIFF_CALLBACK
) {

  companion object {

    val DIFF_CALLBACK: DiffUtil.ItemCallback<IxnoTorSubscription> =
      object : DiffUtil.ItemCallback<IxnoTorSubscription>() {

        override fun areItemsTheSame(oldItem: IxnoTorSubscription, newItem: IxnoTorSubscription): Boolean {
          return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: IxnoTorSubscription, newItem: IxnoTorSubscription): Boolean {
          return oldItem.id == newItem.id
        }
      }
  }

  interface Listener {
    fun onSubscriptionCancel(subscription: IxnoTorSubscription)
  }

  /**
   * Read when a row is clicked, not when it is bound, so setting or replacing it after rows are
   * bound still takes effect; while it is null, taps do nothing.
   */
  var listener: Listener? = null

  class IxnoTorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws if the inflated layout lacks this id or the view found is not a TextView.
     */
    val title = itemView.findViewById<View>(ResourceIds2.pref_title) as TextView
    val summary = itemView.findViewById<View>(ResourceIds2.pref_summary) as TextView
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IxnoTorViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(LayoutRes.preference, parent, false)

    return IxnoTorViewHolder(view)
  }

  override fun onBindViewHolder(viewHolder: IxnoTorViewHolder, position: Int) {
    val item = getItem(position)

    viewHolder.title.text = item.title
    // For example, frequency Monthly and price 4.99 show as Monthly ⋅ 4.99.
    viewHolder.summary.text = "${item.frequency} ⋅ ${item.price}"
    // A new listener is set on every bind, so a recycled row reports the item it now shows, not
    // the one it showed before.
    viewHolder.itemView.setOnClickListener(ItemClickListener(this, item))
  }

  private class ItemClickListener(
    val adapter: IxnoTorAdapter,
    val item: IxnoTorSubscription
  ) : View.OnClickListener {

    override fun onClick(view: View) {
      adapter.listener?.onSubscriptionCancel(item)
    }
  }
}
