package app.speech;

import android.content.Context;

import app.page.reader.ArticleInfo;

/**
 * In both implementations, setSpeed takes a percentage where 100 is normal speed.
 */
public interface PlaybackController {
    void open(Context context, String data, boolean skipPhoneticServices);

    boolean isPlaying();

    void pause();

    void reset();

    long getCurrentPosition();

    long getDuration();

    void start();

    void release();

    void seekTo(long msec);

    void setSource(Context context, ArticleInfo data) throws Exception;

    void setSpeed(int value);
}
