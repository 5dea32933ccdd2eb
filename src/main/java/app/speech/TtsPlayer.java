/*
 * Adapts TtsEngine to PlaybackController so that spoken text can be driven like audio playback;
 * each method forwards to the engine, which open() creates and every other method needs.
 */
package app.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.page.reader.ArticleInfo;
import app.speech.tts.TtsEngine;

public class TtsPlayer implements PlaybackController {
    public Handler handler;
    public TtsEngine engine;

    public TtsPlayer(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void open(Context context, String data, boolean skipPhoneticServices) {
        engine = new TtsEngine(context, data, skipPhoneticServices, new TtsCallbacks(this));
    }

    @Override
    public boolean isPlaying() {
        // stopped starts false, so this reports true from open onward, even before speech begins,
        // until pause() is called.
        return !engine.stopped;
    }

    @Override
    public void pause() {
        engine.pauseSpeaking();
    }

    @Override
    public void reset() {
        engine.reset();
    }

    @Override
    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return engine.getDuration();
    }

    @Override
    public void start() {
        engine.resume();
    }

    @Override
    public void release() {
        engine.release();
    }

    @Override
    public void seekTo(long msec) {
        engine.seekTo(msec);
    }

    @Override
    public void setSource(Context context, ArticleInfo data) throws Exception {
        // Readiness is sent as soon as the sentence queue is built, without waiting for engine
        // initialisation.
        engine.setSource(context, data);
        // source is ready
        handler.sendMessage(Message.obtain(null, 105));
    }

    @Override
    public void setSpeed(int value) {
        engine.setSpeed(value);
    }

    /**
     * Carries the player so that TtsEngine, which casts its listener to this type, can reach the
     * player's Handler.
     */
    public static class TtsCallbacks implements TtsEngine.TtsListener {
        public TtsCallbacks(TtsPlayer player) {
            this.player = player;
        }

        public final TtsPlayer player;
    }
}
