package app.channels.controller;

import android.view.View;

/**
 * Kind 0 (the close icon) closes the picker without a result; kind 1 (the loading status view's
 * button) loads the channels again.
 */
public final class ChannelsClickListener implements View.OnClickListener {
    public final int kind;
    public final ChannelsViewController controller;

    public ChannelsClickListener(int kind, ChannelsViewController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            controller.cancel();
        } else if (controller.vm != null) {
            controller.vm.onTryAgainPressed();
        }
    }
}
