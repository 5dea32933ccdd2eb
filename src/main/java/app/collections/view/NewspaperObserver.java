/*
 * Puts the loaded newspaper into the toolbar title. It acts only when the Resource carries a
 * Publication and the toolbar and its title view exist, so Loading or failed values leave the
 * title unchanged.
 */
package app.collections.view;

import android.view.View;
import android.widget.TextView;

import app.campaign.ui.ArticleViewHelper;
import app.main.startup.ViewIds;
import app.catalog.Publication;
import app.notify.Resource;

import androidx.lifecycle.Observer;

public final class NewspaperObserver<T>
  implements Observer
{
  public final CollectionsViewController controller;

  public NewspaperObserver(CollectionsViewController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void onChanged(Object o)
  {
    Resource resource = (Resource) o;
    if (resource != null)
    {
      Publication publication = (Publication) resource.data();
      if (publication != null)
      {
        CollectionsViewController collectionsViewController = this.controller;
        View view = collectionsViewController.toolbar;
        if (view != null)
        {
          TextView textView = (TextView)view.findViewById(ViewIds.oem_collections_title);
          if (textView != null) {
            // The controller's subscription is passed along with the publication, so the image
            // binding is tied to the controller.
            ArticleViewHelper.Companion.bindNewspaperImage(collectionsViewController.getSubscription(), publication, textView, true);
          }
        }
      }
    }
  }
}
