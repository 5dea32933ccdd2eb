package app.feed.net;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.Service;

import app.bus.EventBus;
import app.catalog.Publication;
import app.data.newspaper.NewspaperDao;
import app.core.events.FavoriteChangedEvent;
import app.locator.ServiceLocator;

import n0.w.c.i_2;

import z0.b.e0.e;

/**
 * Runs after the favorite request succeeds. It updates in-memory favorites, then the stored flag,
 * then posts FavoriteChangedEvent, so listeners see both already changed.
 */
public final class FavoriteUpdater<T> implements e {
    public final boolean isFavorite;
    public final Publication newspaper;
    public final Service service;

    public FavoriteUpdater(boolean isFavorite, Publication newspaper, Service service) {
        this.isFavorite = isFavorite;
        this.newspaper = newspaper;
        this.service = service;
    }

    @Override
    public void accept(Object result) {
        if (this.isFavorite) {
            ServiceLocator instance = ServiceLocator.instance;
            i_2.a((Object) instance, "ServiceLocator.getInstance()");
            instance.favorites.addFavorite(this.newspaper);
        } else {
            ServiceLocator instance2 = ServiceLocator.instance;
            i_2.a((Object) instance2, "ServiceLocator.getInstance()");
            instance2.favorites.removeFavorite(this.newspaper);
        }
        ServiceLocator instance3 = ServiceLocator.instance;
        i_2.a((Object) instance3, "ServiceLocator.getInstance()");
        NewspaperDao newspaperDao = instance3.getNewspaperDao();
        String cid = this.newspaper.name;
        Service currentService = this.service;
        // Stored in title_is_favorite as 1 or 0.
        int favoriteValue = this.isFavorite ? 1 : 0;
        // A null dao throws here, so neither the row update nor the event happens, while the
        // in-memory change above stays.
        if (newspaperDao == null) {
            throw null;
        }
        ContentValues values = new ContentValues();
        values.put("title_is_favorite", Integer.valueOf(favoriteValue));
        SQLiteDatabase database = ServiceLocator.instance.databaseHelper.getDatabase();
        // Without a database the row is left as is, but the event is still posted.
        if (database != null) {
            try {
                // Matching on both cid and service id leaves the same cid under another service
                // untouched. Zero matched rows raises nothing.
                database.update("newspapers", values, "cid=? and service_id=?",
                        new String[]{cid, String.valueOf(currentService.id)});
            } catch (SQLiteException e) {} catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus eventBus = EventBus.instance;
        FavoriteChangedEvent event = new FavoriteChangedEvent(this.newspaper);
        eventBus.events.post(event);
    }
}
