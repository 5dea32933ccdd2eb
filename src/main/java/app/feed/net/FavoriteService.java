package app.feed.net;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.Publication;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J(\u0010\u0003\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\u0006J \u0010\n\u001a\u00020\u000b2\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fJ \u0010\n\u001a\u00020\u000b2\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\u0010\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\u000f\u00a8\u0006\u0011", d2 = {"Lcom/evsanor/pressreader/android/core/net/PublicationFavoriteService;",
        "", "()V", "getFavorites", "Lio/reactivex/Single;", "", "", "service",
        "Lcom/evsanor/pressreader/android/core/Service;", "token", "setFavorite", "Lio/reactivex/Completable;",
        "newspaper", "Lcom/evsanor/pressreader/android/core/catalog/Newspaper;", "isFavorite", "", "cid",
        "core_release"}, k = 1, mv = {1, 1, 16})
public final class FavoriteService {
    public final Completable setFavoriteNewspaper(Service service, Publication newspaper, boolean isFavorite) {
        String path;
        if (newspaper == null) {
            Intrinsics.checkNotNullParameter(null, "newspaper");
            throw null;
        }
        if (isFavorite) {
            path = "mynewspapers/AddByCid";
        } else {
            path = "mynewspapers/DeleteMyNewspaper";
        }
        RestRequest jsonRequestHelper = new RestRequest(service, path);
        Uri.Builder builder = jsonRequestHelper.urlBuilder;
        String cid = newspaper.name;
        if (cid == null) {
            cid = "";
        }
        builder.appendQueryParameter("cid", cid);
        CompletableFromSingle completable = new CompletableFromSingle(jsonRequestHelper.get().doAfterSuccess(new FavoriteUpdater(isFavorite, newspaper, service)));
        Intrinsics.checkNotNullExpressionValue(completable, "RestRequest(servic\u2026         .ignoreElement()");
        return completable;
    }

    public final Completable setFavorite(final Service service, String cid, final boolean isFavorite) {
        if (cid == null) {
            Intrinsics.checkNotNullParameter(null, "cid");
            throw null;
        }
        Completable completable = Single.fromCallable(new FavoriteLoader(cid)).observeOn(Schedulers.computation()).flatMapCompletable(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) {
                Publication publication = (Publication) o;
                if (publication == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                return FavoriteService.this.setFavoriteNewspaper(service, publication, isFavorite);
            }
        });
        Intrinsics.checkNotNullExpressionValue(completable, "Single.fromCallable {\n  \u2026it, isFavorite)\n        }");
        return completable;
    }
}
