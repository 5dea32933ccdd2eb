/*
 * Applies favorite updates from an Rx stream to a bound FavoriteCardHolder, keeping its
 * publication and button in step.
 */
package app.campaign.ui;

import app.catalog.Publication;
import app.notify.NullableBox;

import io.reactivex.functions.Consumer;

public class FavoriteUpdateConsumer implements Consumer {
    public final FavoriteCardHolder holder;

    public FavoriteUpdateConsumer(FavoriteCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object result) throws Exception {
        final Publication favoriteUpdate = ((NullableBox<Publication>) result).v;
        // An empty box is ignored; otherwise the publication and the shown state both take the new
        // flag.
        if (favoriteUpdate != null) {
            holder.isFavorite = holder.publication.favorite = favoriteUpdate.favorite;
            this.holder.updateFavoriteViews();
        }
    }
}
