/*
 * Looks a publication up by CID through the newspaper DAO. When none is found, it returns a new
 * Publication whose name holds the CID, so the result is not null.
 */
package app.feed.net;

import app.catalog.Publication;
import app.di.providers.PressApp;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteLoader implements Callable {
    public final String cid;

    public FavoriteLoader(String cid) {
        this.cid = cid;
    }

    @Override
    public Object call() {
        PressApp instance = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        Publication publication = instance.getNewspaperDao().findByCid(this.cid);
        if (publication == null) {
            publication = new Publication();
            publication.name = this.cid;
        }
        return publication;
    }
}
