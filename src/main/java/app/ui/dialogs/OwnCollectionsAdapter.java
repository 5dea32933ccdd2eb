/*
 * Adapter for CollectionsDialog that decides whether a collection is selectable and checked from
 * the dialog's username, service user and current collection, rather than from the collection
 * itself.
 */
package app.ui.dialogs;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.collections.adapter.MyCollectionsAdapter;

import java.util.List;

public class OwnCollectionsAdapter extends MyCollectionsAdapter {

    public final CollectionsDialog owner;

    public OwnCollectionsAdapter(CollectionsDialog owner, List collections) {
        super(collections);
        this.owner = owner;
    }

    @Override
    public boolean isSelectable(Collection collection) {
        // With no username, every collection is selectable. With a username, collections are
        // selectable only when the service user's nickname equals it, and a missing service or
        // missing user info makes none selectable.
        if (!TextUtils.isEmpty(owner.username)) {
            Service s = owner.service;
            UserInfo info = s != null ? s.userInfo : null;
            if (info == null || !owner.username.equals(info.nickname)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCollectionChecked(Collection collection) {
        Collection current = owner.currentCollection;
        // Only the collection whose id equals that of the dialog's current collection is checked.
        // None is checked when currentCollection is null.
        return current != null && collection.id.equals(current.id);
    }
}
