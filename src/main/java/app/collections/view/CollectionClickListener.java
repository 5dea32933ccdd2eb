/*
 * Click listener bound to one collection and cid. On a click it passes both to the selection
 * listener.
 */
package app.collections.view;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

public final class CollectionClickListener
  implements View.OnClickListener
{
  public final String cid;
  public final Collection collection;
  public final CollectionsAdapter.CollectionSelectListener listener;

  public CollectionClickListener(CollectionsAdapter.CollectionSelectListener listener, Collection collection, String cid)
  {
    this.listener = listener;
    this.collection = collection;
    this.cid = cid;
  }

  @Override
  public final void onClick(View v)
  {
    CollectionsAdapter.CollectionSelectListener localCollectionSelectListener = this.listener;
    // A null listener makes the click a silent no-op instead of a crash.
    if (localCollectionSelectListener != null) {
      localCollectionSelectListener.onCollectionSelected(this.collection, this.cid);
    }
  }
}
