/*
 * Checks that a restrictions response is for the expected issue, caches its restrictions object to
 * a file named after the issue, and turns it into an actions config for the library item and
 * service.
 */
package app.feed.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.notify.StorageHelper;
import app.reader.article.ActionsConfig;
import app.library.item.LibraryItem;
import app.util.io.IoUtils;

import java.io.File;
import java.io.IOException;

import io.reactivex.functions.Function;

public final class IssueRestrictionMapper implements Function {

    public final String issueId;
    public final LibraryItem target;
    public final Service service;

    public IssueRestrictionMapper(String issueId, LibraryItem item, Service service) {
        this.issueId = issueId;
        this.target = item;
        this.service = service;
    }

    @Override
    public Object apply(Object result) throws Exception {
        ActionsConfig actionsConfig = null;

        // Only the first array element is read; an empty array or a non-array response throws.
        JsonObject o = ((JsonElement) result).getAsJsonArray().get(0).getAsJsonObject();
        String issueId = o.get("issue").getAsString();

        // this json is not for the requested issue id; ignoring
        if (!o.get("issue").getAsString().equals(this.issueId)) {
            return null;
        }

        JsonObject restrictions = o.get("restrictions").getAsJsonObject();

        try {
            File dir = StorageHelper.getCacheSubdirectory("restrictions");
            final File configFile = new File(dir, issueId);
            // createNewFile returns false when the file already exists, so an existing cached copy
            // is kept and not overwritten.
            if (configFile.createNewFile()) {
                IoUtils.writeString(restrictions.toString(), configFile);
            }
        } catch (IOException e) {
            // ignored
        }

        // The config is built even when caching failed, since I/O errors are swallowed above.
        actionsConfig = ActionsConfig.fromJson(restrictions, target, service);
        return actionsConfig;
    }
}
