package app.collections.view;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.di.providers.PressApp;
import app.notify.Resource;

/**
 * Opens a collection chosen on the collections screen, for the screen's cid and the profile id
 * that its view model has loaded (none while it is still loading).
 */
public final class CollectionSelectHandler {
    public final CollectionsViewController controller;

    public CollectionSelectHandler(CollectionsViewController controller) {
        this.controller = controller;
    }

    public void onCollectionSelected(Collection collection) {
        Resource<String> profile = controller.vm.getProfileIdLiveData().getValue();
        String profileId = profile instanceof Resource.Loaded ? ((Resource.Loaded<String>) profile).getData() : null;
        PressApp.instance.appSettings.pushCollection(controller.getRouter(), controller.vm.getCid(), collection, profileId);
    }
}
