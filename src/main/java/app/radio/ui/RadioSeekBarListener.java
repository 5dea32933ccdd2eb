/*
 * Seek bar listener that turns only user-made progress changes into a seek to that progress value
 * on the controller's media controller; touch start and stop do nothing.
 */
package app.radio.ui;

import android.widget.SeekBar;

import app.notify.log.Logger;

public class RadioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RadioViewController player;

    public RadioSeekBarListener(RadioViewController player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // An exception from the transport call is logged under "Radio" instead of escaping the UI
        // callback.
        try {
            if (fromUser) {
                // No seek is sent while the controller has no media controller.
                if (player.mediaController != null) {
                    player.mediaController.getTransportControls().seekTo(progress);
                }
            }
        } catch (Exception e) {
            Logger.instance.log("Radio", e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
