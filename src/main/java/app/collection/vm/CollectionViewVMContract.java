/*
 * Declares what the collections screen reads from its view model: the current collection and cid,
 * the single-title flag, and LiveData for the profile id, collections and newspaper.
 */
package app.collection.vm;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.library.model.CollectionList;
import app.catalog.Publication;
import app.notify.Resource;

public abstract interface CollectionViewVMContract {
  abstract Collection getCollection();

  abstract LiveData<Resource<String>> getProfileIdLiveData();

  abstract LiveData<Resource<CollectionList>> getCollectionsLiveData();

  /**
   * Called from the retry control to start the profile id fetch again.
   */
  abstract void onTryAgainPressed();

  abstract String getCid();

  abstract LiveData<Resource<Publication>> getNewspaperLiveData();

  abstract boolean isSingleTitleMode();
}
