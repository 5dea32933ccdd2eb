package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.evsanor.pressreader.android.radio.service.RadioService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.StartMain;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.radio.ui.RadioViewController;
import app.speech.AudioPlayer;
import stubserver.StubServer;

/**
 * Part "more", radio: an article's listen tool opens the radio screen; its service builds the issue's
 * playlist from the screen's issue (get-newspaper-radio), both show the article, and its audio plays.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioListenTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listenToolPlaysTheArticle() throws Exception {
        Main main = ArticleReaderTest.openArticle("1007");
        // Robolectric binds a service to no binder; the radio service answers with its own, as on a device.
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, RadioService.class), radio.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        StartMain.tap(main.findViewById(ResourceIds2.tools_listen_icon));
        StartMain.settle(3000);

        RadioViewController screen = (RadioViewController) ScreenNavigator.getCurrentRouter(main).getBackstack().get(2).controller();
        assertSame(radio.playlist, screen.playlist);
        assertTrue(StartMain.texts(main).toString(), StartMain.texts(screen.getView()).contains("Dec 12, 2026 · Travel"));
        // Robolectric's media controller keeps the screen's play to itself; the service gets it here.
        // The articles come with their read-aloud audio, which the media player plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(radio.playlist.getCurrent().audioUrl)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        radio.startCurrent();
        StartMain.settle(1000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, radio.session.getController().getPlaybackState().getState());
        assertTrue(((AudioPlayer) radio.player).player.isPlaying());
        // The session's state reaches the screen through its browser manager's callbacks (PlaybackStateNotifier).
        assertTrue(screen.playing);
    }
}
