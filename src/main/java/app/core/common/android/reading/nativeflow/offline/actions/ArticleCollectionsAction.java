package app.core.common.android.reading.nativeflow.offline.actions;

import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.offline.sync.action.CollectionUpdateRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The collections an article is put in while offline (action type 5): collections that have a server
 * id go into "collections", those made offline (no id yet) by their offline id into
 * "offline_collections".
 */
public class ArticleCollectionsAction extends CollectionUpdateRequest {

    public ArticleCollectionsAction(String articleId, Set<Collection> collections) {
        super(articleId, serverIds(collections), offlineIds(collections));
    }

    private static String serverIds(Set<Collection> collections) {
        List<String> ids = new ArrayList<>();
        for (Collection collection : collections) {
            if (!TextUtils.isEmpty(collection.id)) {
                ids.add(collection.id);
            }
        }
        return TextUtils.join(",", ids);
    }

    private static String offlineIds(Set<Collection> collections) {
        List<String> ids = new ArrayList<>();
        for (Collection collection : collections) {
            if (TextUtils.isEmpty(collection.id) && collection.offlineId != null && collection.offlineId != -1L) {
                ids.add(String.valueOf(collection.offlineId));
            }
        }
        return TextUtils.join(",", ids);
    }
}
