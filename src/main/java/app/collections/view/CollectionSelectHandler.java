package app.collections.view;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.di.providers.PressApp;
import app.notify.Resource;

/**
 * Opens a collection chosen on the collections screen, for the screen's cid and the profile id
 * that its view model has loaded (none while it is still loading).
 */
public final class CollectionSelectHandler implements CollectionsAdapter.CollectionSelectListener {
    public final CollectionsViewController controller;

    public CollectionSelectHandler(CollectionsViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onCollectionSelected(Collection collection, String cid) {
        Resource<String> profile = controller.vm.getProfileIdLiveData().getValue();
        String profileId = profile instanceof Resource.Loaded ? ((Resource.Loaded<String>) profile).getData() : null;
        PressApp.instance.appSettings.pushCollection(controller.getRouter(), cid, collection, profileId);
    }
}
