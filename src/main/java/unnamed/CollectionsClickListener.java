/*
 * Handles clicks for CollectionsViewController. Kind 0 asks the view model to try loading again.
 * Kind 1 packs the currently loaded collections into a Bundle and pushes the next page through the
 * page controller, using the controller's router and request code.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import app.collections.view.CollectionsViewController;
import app.library.model.CollectionList;
import app.notify.Resource;

public final class CollectionsClickListener implements View.OnClickListener {
    /**
     * 0 for retry and 1 for navigation; any other value throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Resource<CollectionList> value;
        CollectionList data;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            Bundle bundle = new Bundle();
            value = (Resource) ((CollectionsViewController) this.target).vm.getCollectionsLiveData().getValue();
            // When the live data holds no Resource, or the Resource has no data yet, the bundle
            // stays empty but the push still happens.
            if (value != null) {
                data = value.data();
                if (data != null) {
                    bundle.putString("COLLECTIONS_CID", ((CollectionsViewController) this.target).vm.getCid());
                    // The list itself goes in as the parcelable list, and its title is stored
                    // under the profile id key.
                    bundle.putParcelableArrayList("COLLECTIONS", data);
                    bundle.putString("COLLECTIONS_PROFILE_ID", data.title);
                }
            }
            ((CollectionsViewController) this.target).getPageController().pushViewAttached(view, ((CollectionsViewController) this.target).getRouter(), bundle, ((CollectionsViewController) this.target).getRequestCode());
            return;
        }
        ((CollectionsViewController) this.target).vm.onTryAgainPressed();
    }

    public CollectionsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
