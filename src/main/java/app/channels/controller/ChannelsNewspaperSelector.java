/*
 * Turns a chosen publication into the controller's result: an Intent with the publication's name
 * under SELECTED_CID, sent with result code -1 (Activity.RESULT_OK).
 */
package app.channels.controller;

import android.content.Intent;

import app.catalog.Publication;
import app.channels.adapter.ChannelsAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelsNewspaperSelector implements ChannelsAdapter.NewspaperSelectionListener {
    public final ChannelsViewController controller;

    public ChannelsNewspaperSelector(ChannelsViewController channelsViewController) {
        this.controller = channelsViewController;
    }

    @Override
    public void onNewspaperSelected(Publication publication) {
        if (publication != null) {
            Intent intent = new Intent();
            intent.putExtra("SELECTED_CID", publication.name);
            this.controller.setResult(-1, intent);
            return;
        }
        // A null publication fails Kotlin's not-null parameter check, which throws; the throw null
        // after it is not reached.
        Intrinsics.checkNotNullParameter(null, "newspaper");
        throw null;
    }
}
