/*
 * Handles taps on the create-collection row by publishing a CollectionRef with code 1; the holder
 * passed in is ignored.
 */
package app.collections.adapter;

import android.view.View;

import app.events.EventBus;
import app.reading.misc.CollectionRef;

public class CreateCollectionClickListener implements View.OnClickListener {

    public CreateCollectionClickListener(CollectionsAdapterBase.CreateViewHolder vh) {
    }

    @Override
    public void onClick(View v) {
        EventBus.instance.bus.publish(new CollectionRef(1));
    }
}
