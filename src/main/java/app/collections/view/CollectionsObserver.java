/*
 * Applies each collection-list Resource to the controller's views. It puts the list into the
 * recycler's adapter and binds the loading status view with the screen's empty-result text.
 */
package app.collections.view;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.library.model.CollectionList;
import app.main.startup.StringResources;
import app.article.util.ArticleUtils;
import app.notify.Resource;

import androidx.lifecycle.Observer;

public final class CollectionsObserver<T>
  implements Observer
{
  public final CollectionsViewController controller;

  public CollectionsObserver(CollectionsViewController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void onChanged(Object o)
  {
    Resource resource = (Resource) o;
    CollectionsViewController collectionsViewController = this.controller;
    // Loading and error resources may carry no data. In that case the adapter gets an empty
    // CollectionList(0, 0), so it never holds null.
    CollectionList collections = (CollectionList) resource.data();
    RecyclerView recyclerView = collectionsViewController.recyclerView;
    // The controller's view fields are null after onDestroyView, so each UI step is skipped once
    // the view is gone.
    if (recyclerView != null)
    {
      RecyclerView.Adapter ad = recyclerView.getAdapter();
      // The adapter is created on the first emission only, with selections routed to
      // CollectionSelectHandler. Later emissions reuse it and replace its list.
      CollectionsAdapter adapter = (CollectionsAdapter) (!(ad instanceof CollectionsAdapter) ? null : ad);
      if (adapter == null)
      {
        adapter = new CollectionsAdapter();
        adapter.listener = new CollectionSelectHandler(collectionsViewController);
        recyclerView.setAdapter(adapter);
      }
      adapter.collections = collections == null ? new CollectionList(0, 0) : collections;
      adapter.notifyDataSetChanged();
    }
    CollectionsViewController collectionsViewController1 = this.controller;
    LoadingStatusView loadingStatusView = collectionsViewController1.loadingStatusView;
    if (loadingStatusView != null)
    {
      // The empty-result text is passed along so the status view can show it when a loaded list
      // has no entries.
      String string = collectionsViewController1.getResources().getString(StringResources.collections_empty_result);
      ArticleUtils.bindCollectionLoadingStatus(resource, loadingStatusView, null, string);
    }
  }
}
