/*
 * Speaks an article with Android TextToSpeech one queue item at a time. setSource splits the
 * article into sentences and pause markers. speakCurrent speaks the item at index, and each onDone
 * advances index and speaks the next item until the end, when 102 goes to the player's Handler.
 * initLatch reaches zero only after a successful init, and speaking waits for it. The stopped and
 * speaking flags decide whether callbacks continue and whether a finished item counts.
 */
package app.speech.tts;

import android.content.Context;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import app.util.text.StringUtils;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.page.reader.ArticleInfo;
import app.speech.TtsPlayer.TtsCallbacks;

import java.text.BreakIterator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class TtsEngine {
    /**
     * Counted down once in onInit after language and rate are set; a zero count is the readiness
     * test used by resume and speakCurrent.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);
    public List<String> queue = new LinkedList<String>();
    public int index = 0;

    public final float speechRate;
    public TextToSpeech tts;
    public Locale locale;

    public String utteranceId;

    public boolean speaking;
    public boolean stopped;

    public HashMap<String, String> params = new HashMap<String, String>();

    public TtsEngine(Context context, String lang, boolean deServices, final TtsListener listener) {
        // deServices forces English, as does an empty language.
        if (deServices || TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        locale = new Locale(lang);
        int d = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE, 100);
        // The system default rate becomes a factor: a setting of 150 gives 1.5, and a missing
        // setting gives 1.0.
        speechRate = d * 1f / 100;

        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS || tts == null) {
                    if (listener != null) {
                        // engine could not be initialized
                        ((TtsCallbacks) listener).player.handler.sendMessage(Message.obtain(null, 103));
                    }
                    shutdownTts();
                    return;
                }

                int state = TextToSpeech.LANG_NOT_SUPPORTED;
                try {
                    state = tts.setLanguage(locale);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Unless deServices is set, missing data or an unsupported language shuts the
                // engine down and sends 104 when there is a listener.
                if (!deServices && StringUtils.contains(state, new int[]{TextToSpeech.LANG_MISSING_DATA, TextToSpeech.LANG_NOT_SUPPORTED})) { // language can't be set
                    if (listener != null) {
                        shutdownTts();
                        ((TtsCallbacks) listener).player.handler.sendMessage(Message.obtain(null, 104));
                    }
                    return;
                }
                int value = PressApp.instance.getUserPreferences().getPlaybackRate();

                // Combines both rates: a system factor of 1.5 and a saved 120 give 1.8.
                tts.setSpeechRate(speechRate * value / 100);

                initLatch.countDown();

                tts.stop();

                // If setSource ran before init finished, its queue starts here unless
                // pauseSpeaking ran meanwhile.
                if (!stopped) {
                    resume();
                }
            }
        });

        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                // Only an item started by speakCurrent counts; stopSpeaking clears speaking, so an
                // onDone after a stop does not advance index.
                if (speaking)
                    index++;

                if (!stopped) {
                    // index equals queue.size() only after the last item finishes; with 5 items,
                    // the fifth onDone leaves index at 5 and sends 102.
                    if (index == queue.size() && speaking) {
                        // playback completed
                        ((TtsCallbacks) listener).player.handler.sendMessage(Message.obtain(null, 102));
                    } else {
                        speakCurrent();
                    }
                }
            }

            @Override
            public void onError(String utteranceId) {
                //ignore
            }

        });

    }

    /**
     * Position is not tracked: both getters always return 0.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    /**
     * Clears the paused flag even before init, so onInit starts speaking once it is ready.
     */
    public void resume() {
        stopped = false;
        boolean ready = initLatch.getCount() == 0;
        if (ready) {
            speakCurrent();
        }
    }

    public final void speakCurrent() {
        if (!queue.isEmpty() && !stopped && initLatch.getCount() == 0) {
            String current = queue.get(index);
            if (current == null) return;
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    utteranceId);

            // Markers become silence, 250 ms between paragraphs and 2000 ms before the article;
            // QUEUE_FLUSH drops anything the engine still had queued.
            switch (current) {
                case "<paragraph_pause>": {
                    tts.playSilence(250, TextToSpeech.QUEUE_FLUSH, params);
                    break;
                }
                case "<article_pause>": {
                    final long msec = 2000;
                    tts.playSilence(msec, TextToSpeech.QUEUE_FLUSH, params);
                    break;
                }
                default: {
                    tts.speak(current, TextToSpeech.QUEUE_FLUSH, params);
                    break;
                }
            }
            speaking = true;
        }
    }

    public void reset() {
        // stopped is left as it was, so a paused engine stays paused.
        queue.clear();
        index = 0;
        stopSpeaking();
    }

    public void release() {
        stopSpeaking();
        reset();
        shutdownTts();
    }

    public final void shutdownTts() {
        if (tts != null) {
            tts.shutdown();
        }
    }

    public void stopSpeaking() {
        speaking = false;
        tts.stop();
    }

    public void pauseSpeaking() {
        stopped = true;
        stopSpeaking();
    }

    public void seekTo(long msec) {
        stopped = true;
        pauseSpeaking();
        // Only the sign of msec matters: a positive value moves one item forward, stopping at the
        // last; otherwise index 5 goes to 3, and 0 or 1 goes to 0.
        if (msec > 0) {
            if (index < queue.size() - 1) index++;
        } else if (index > 1) {
            index--;
            index--;
        } else {
            index = 0;
        }
        // Always resumes after a seek, even if paused before.
        resume();
    }

    public void setSource(Context context, ArticleInfo article) throws Exception {
        Article src = article.sourceArticle;
        String lang = "en";
        if (src != null) {
            lang = src.language;
        }
        try {
            locale = new Locale(lang);
            tts.setLanguage(locale);
        } catch (Throwable th) {
            // If building the locale or setting the language throws, English is used; a language
            // that is unsupported but does not throw is kept.
            locale = Locale.ENGLISH;
            tts.setLanguage(locale);
        }

        index = 0;
        queue.clear();
        // Queue layout: article pause, optional lead-in, paragraph pause, then each paragraph's
        // sentences followed by a paragraph pause.
        queue.add("<article_pause>");
        if (src.getLeadIn() != null) {
            queue.add(src.getLeadIn().text);
        }
        BreakIterator breakIterator = BreakIterator.getSentenceInstance(this.locale);


        int start, end;

        // One id serves every item: uid, else id, else a random UUID.
        utteranceId = src.uid != null ? src.uid : src.id;

        if (utteranceId == null) {
            utteranceId = UUID.randomUUID().toString();
        }
        queue.add("<paragraph_pause>");
        for (String paragraph : src.getParagraphs()) {
            breakIterator.setText(paragraph);
            start = breakIterator.first();
            // Each sentence runs from one boundary to the next, so "Hi. Bye." yields "Hi. " and
            // "Bye.".
            for (end = breakIterator.next(); end != BreakIterator.DONE; start = end, end = breakIterator.next()) {
                String sentence = paragraph.substring(start, end);
                queue.add(sentence);
            }
            queue.add("<paragraph_pause>");
        }
        if (!stopped) {
            resume();
        }
    }

    public void setSpeed(int value) {
        tts.setSpeechRate(speechRate * value / 100);
        // Pausing and then resuming restarts the current item from its beginning at the new rate
        // and clears any earlier pause.
        pauseSpeaking();
        resume();
    }

    public interface TtsListener {
    }

}
