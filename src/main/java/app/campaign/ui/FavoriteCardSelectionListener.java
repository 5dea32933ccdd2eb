package app.campaign.ui;

import com.evsanor.pressreader.android.reading.seltanix.views.NewspaperListView;

/**
 * Selection listener of the favourite card's publication list: a selected publication's cover is
 * loaded into its owner card (NewspaperListView.selectItem).
 */
public final class FavoriteCardSelectionListener implements NewspaperListView.SelectionListener {
    public final FavoriteCardHolder owner;

    public FavoriteCardSelectionListener(FavoriteCardHolder owner) {
        this.owner = owner;
    }
}
