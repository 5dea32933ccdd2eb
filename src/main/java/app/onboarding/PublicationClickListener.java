/*
 * Click handler for one publication cell: it reports the publication to the binder's listener,
 * then rebinds the cell so its selected state is refreshed.
 */
package app.onboarding;

import android.view.View;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.notify.TitledItem;

public final class PublicationClickListener implements View.OnClickListener {
    public final PublicationCellBinder binder;
    public final TitledItem publication;
    public final PublicationCell cell;

    public PublicationClickListener(PublicationCellBinder binder, TitledItem publication, PublicationCell cell) {
        this.binder = binder;
        this.publication = publication;
        this.cell = cell;
    }

    @Override
    public final void onClick(View view) {
        PublicationCellBinder.Listener listener = binder.listener;
        if (listener != null) {
            listener.onSelected(publication);
        }
        // Runs after onSelected so bind reads the listener's updated isSelected answer; with no
        // listener the cell is shown unselected.
        binder.bind(cell, publication);
    }
}
