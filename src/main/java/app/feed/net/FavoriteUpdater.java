/*
 * Runs after a favorite add or remove request succeeds and mirrors the change locally. It sets the
 * in-memory publication's favorite flag, then writes 1 or 0 to title_is_favorite for the
 * newspapers row matching the publication's name as cid and the service id. Last, it posts a
 * FavoriteChangedEvent carrying the publication. The event is posted even when the database is
 * null or the update fails.
 */
package app.feed.net;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.catalog.Publication;
import app.data.newspaper.NewspaperDao;
import app.core.events.FavoriteChangedEvent;
import app.di.providers.PressApp;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class FavoriteUpdater<T> implements Consumer {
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
            PressApp instance = PressApp.instance;
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            this.newspaper.favorite = true;
        } else {
            PressApp instance2 = PressApp.instance;
            Intrinsics.checkNotNullExpressionValue(instance2, "ServiceLocator.getInstance()");
            this.newspaper.favorite = false;
        }
        PressApp locator = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        NewspaperDao newspaperDao = locator.getNewspaperDao();
        String cid = this.newspaper.name;
        Service currentService = this.service;
        // Stored as an integer, e.g. isFavorite true gives 1.
        int favoriteValue = this.isFavorite ? 1 : 0;
        if (newspaperDao == null) {
            throw null;
        }
        ContentValues values = new ContentValues();
        values.put("title_is_favorite", Integer.valueOf(favoriteValue));
        SQLiteDatabase database = PressApp.instance.databaseHelper.getDatabase();
        // Without a database the row write is skipped, but the flag and the event still apply.
        // SQLite errors are swallowed silently, and other exceptions are only printed.
        if (database != null) {
            try {
                database.update("newspapers", values, "cid=? and service_id=?",
                        new String[]{cid, String.valueOf(currentService.serviceId)});
            } catch (SQLiteException e) {} catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus eventBus = EventBus.instance;
        FavoriteChangedEvent event = new FavoriteChangedEvent(this.newspaper);
        eventBus.events.post(event);
    }
}
