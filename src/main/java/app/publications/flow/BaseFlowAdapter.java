/*
 * Calls bind() on each recycled PageViewHolder and offers onDetach as an empty hook for subclasses
 * to override.
 */
package app.publications.flow;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseFlowAdapter<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH>
{
  @Override
  public void onViewRecycled(VH holder)
  {
    if ((holder instanceof PageViewHolder)) {
      ((PageViewHolder)holder).bind();
    }
  }
  
  public void onDetach() {}
}
