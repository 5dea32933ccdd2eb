package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import app.StartMain;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.page.reader.ArticleInfo;
import app.radio.Ids;
import app.radio.ui.RadioViewController;
import app.speech.AudioPlayer;
import app.speech.TtsPlayer;

import java.util.Locale;

import stubserver.StubServer;

/**
 * Part "more", radio: an article's listen tool opens the radio screen; its service builds the issue's
 * playlist from the screen's issue (get-newspaper-radio), both show the article, and its audio plays;
 * the screen's own controls drive the service; an article outside any issue is read by text to speech.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioListenTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private Main main;
    private RadioService radio;

    /** Opens the article and its listen tool; the radio screen on top. */
    private RadioViewController openRadio() throws Exception {
        main = ArticleReaderTest.openArticle("1007");
        return listen();
    }

    /** Taps the open article's listen tool; the radio screen on top. */
    private RadioViewController listen() throws Exception {
        // Robolectric binds a service to no binder; the radio service answers with its own, as on a device.
        radio = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, RadioService.class), radio.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        StartMain.tap(main.findViewById(ResourceIds2.tools_listen_icon));
        StartMain.settle(3000);
        return (RadioViewController) ScreenNavigator.getCurrentRouter(main).getBackstack().get(2).controller();
    }

    /**
     * Robolectric's media controller hands its calls to no session; as Android's media service does, these pass
     * the screen's transport calls and commands on to the radio's session callback.
     */
    @Implements(MediaController.TransportControls.class)
    public static class RelayControls {
        static MediaSession.Callback callback() {
            Object handler = ReflectionHelpers.getField(relayed.getMediaSession(), "mCallback");
            return ReflectionHelpers.getField(handler, "mCallback");
        }

        @Implementation
        protected void play() {
            callback().onPlay();
        }

        @Implementation
        protected void pause() {
            callback().onPause();
        }

        @Implementation
        protected void seekTo(long position) {
            callback().onSeekTo(position);
        }
    }

    @Implements(MediaController.class)
    public static class RelayController extends ShadowMediaController {
        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            RelayControls.callback().onCommand(command, args, cb);
        }
    }

    static MediaSessionCompat relayed;

    @Test
    @Config(shadows = {RelayControls.class, RelayController.class})
    public void screenControlsDriveTheRadio() throws Exception {
        RadioViewController screen = openRadio();
        relayed = radio.session;
        View view = screen.getView();
        // Pushed over the article, the radio covers it.
        assertEquals(PixelFormat.OPAQUE, view.getBackground().getOpacity());
        // The page preview lies under the article, not over the controls.
        assertTrue(screen.playButton.getGlobalVisibleRect(new Rect()));
        // The row's next button shows its image (the layout gives it; the code sets only speed's and play's).
        assertTrue(screen.nextButton.getDrawable() != null);
        // The service's playlist is the screen's issue, and both show the article.
        assertSame(radio.playlist, screen.playlist);
        assertTrue(StartMain.texts(view).contains("Dec 12, 2026 \u00b7 Travel"));
        for (int s = 0; s < radio.playlist.getSections().size(); s++) {
            for (ArticleInfo article : radio.playlist.getSection(s)) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(article.audioUrl)), new ShadowMediaPlayer.MediaInfo(60000, 0));
            }
        }
        // Once the access check answers, the screen starts the reading itself (onPurchaseResult),
        // and its play button pauses it; the check's answer comes first, as a user's taps would.
        for (int i = 0; i < 300 && screen.ttsController.dismissListener != null; i++) StartMain.settle(100);
        StartMain.settle(1000);
        assertTrue(screen.playing && ((AudioPlayer) radio.player).player.isPlaying());
        StartMain.tap(screen.playButton);
        StartMain.settle(500);
        // Play, then pause: the service plays the article's audio and pauses it; the button follows
        // (the session's state reaches the screen through its browser manager's callbacks).
        StartMain.tap(screen.playButton);
        StartMain.settle(1000);
        assertTrue(screen.playing && ((AudioPlayer) radio.player).player.isPlaying());
        StartMain.tap(screen.playButton);
        StartMain.settle(500);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, radio.session.getController().getPlaybackState().getState());
        assertFalse(screen.playing || ((AudioPlayer) radio.player).player.isPlaying());
        // Skip 15 seconds (from the seek bar's place), then faster speech.
        long place = screen.seekBar.getProgress();
        StartMain.tap(view.findViewById(Ids.playback_control_skip15));
        StartMain.settle(300);
        assertEquals(place + 15000, radio.player.getCurrentPosition());
        StartMain.tap(screen.speedButton);
        assertEquals(150, PressApp.instance.getSettings().getPlaybackRate());
        // Next article: the next section's article is shown with its page, and read.
        StartMain.tap(screen.nextButton);
        StartMain.settle(1500);
        assertTrue(StartMain.texts(view).toString(), StartMain.texts(view).contains("The best chowder on the shore"));
        assertEquals(3, screen.pagePreview.pageIndex);
        assertTrue(screen.pagePreview.pagePreview.getDrawable() != null);
        assertEquals(DataSource.toDataSource(main, Uri.parse(radio.playlist.getCurrent().audioUrl)), shadowOf(((AudioPlayer) radio.player).player).getDataSource());
        StartMain.tap(screen.previousButton);
        StartMain.settle(1000);
        assertTrue(StartMain.texts(view).contains("Dec 12, 2026 \u00b7 Travel"));
        // Sections: the contents menu picks the second, a downward fling goes back to the first.
        StartMain.tap(screen.toolbar.findViewById(Ids.radio_toolbar_toc));
        ListView rows = screen.sectionsMenu.getListView();
        rows.getAdapter().getView(1, null, rows).performClick();
        StartMain.settle(1000);
        assertTrue(StartMain.texts(view).contains("Dec 12, 2026 \u00b7 Food"));
        long t = SystemClock.uptimeMillis();
        screen.previewSwitcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.previewSwitcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        screen.previewSwitcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        StartMain.settle(1000);
        assertTrue(StartMain.texts(view).contains("Dec 12, 2026 \u00b7 Travel"));
    }

    /** An article with no audio (the user's own post, outside any issue) is read by the device's speech engine. */
    @Test
    @Config(shadows = {RelayControls.class, RelayController.class})
    public void postWithoutAudioIsReadAloudBySpeech() throws Exception {
        main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        StartMain.settle(1000);
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?article_id=post-1")));
        StartMain.settle(2000);
        RadioViewController screen = listen();
        relayed = radio.session;
        // The device has an English voice.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        StartMain.tap(screen.playButton);
        StartMain.settle(500);
        ShadowTextToSpeech tts = shadowOf(((TtsPlayer) radio.player).engine.tts);
        // Robolectric's engine neither binds nor plays pauses: it is ready, and each pause ends, when told here.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int i = 0; i < 5 && tts.getLastSpokenText() == null; i++) {
            tts.getUtteranceProgressListener().onDone(null);
            StartMain.settle(100);
        }
        assertEquals("The ferries were late again today.", tts.getLastSpokenText());
    }
}

