package app.feed.net;

import app.catalog.Publication;
import app.locator.ServiceLocator;

import java.util.concurrent.Callable;

import n0.w.c.i_2;

/**
 * Returns the stored publication for the cid. When none exists, it returns a new Publication whose
 * name is the cid, so the result is never null.
 */
public final class FavoriteLoader implements Callable {
    public final String cid;

    public FavoriteLoader(String cid) {
        this.cid = cid;
    }

    @Override
    public Object call() {
        ServiceLocator instance = ServiceLocator.instance;
        i_2.a((Object) instance, "ServiceLocator.getInstance()");
        Publication publication = instance.getNewspaperDao().findByCid(this.cid);
        if (publication == null) {
            publication = new Publication();
            publication.name = this.cid;
        }
        return publication;
    }
}
