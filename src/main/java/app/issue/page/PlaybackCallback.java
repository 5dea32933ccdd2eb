package app.issue.page;

import com.evsanor.pressreader.android.view.BaseVideoView;

/**
 * The host of a video view that plays in place: told when a muted, playing view collapses (a tap
 * on the web player, or the end of full screen).
 */
public interface PlaybackCallback extends BaseVideoView.Callback {
    void onCollapse();
}
