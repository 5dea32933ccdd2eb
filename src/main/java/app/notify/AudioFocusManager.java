/*
 * Pauses and resumes the radio player around phone calls, and keeps the app's single audio-focus
 * listener. A static block runs once, when the class is first used, and registers a call-state
 * listener with the telephony service. That listener acts only after callStateListener is set, and
 * then reaches the RadioService through that handler. requestFocus and abandonFocus share the
 * static focusListener, so a new request first drops the previous one and these methods register
 * at most one listener at a time.
 */
package app.notify;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evsanor.pressreader.android.radio.service.RadioService;

import app.di.providers.PressApp;

public class AudioFocusManager {
    /**
     * Set by requestFocus and cleared by abandonFocus; null means no focus is held through this
     * class.
     */
    public static AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Read during class initialisation, so PressApp.instance and its appContext must exist before
     * any member of this class is touched.
     */
    public static final TelephonyManager telephonyManager =
        (TelephonyManager) PressApp.instance.appContext.getSystemService(Context.TELEPHONY_SERVICE);
    /**
     * Must be a RadioService.CallStateHandler when set, since the call-state callback casts it to
     * that type.
     */
    public static CallStateListener callStateListener;

    static {
        telephonyManager.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String ignore) {
                if (callStateListener != null) {
                    // ringing or off-hook
                    boolean datalinkActive = state == 1 || state == 2;
                    RadioService.CallStateHandler callback = (RadioService.CallStateHandler) callStateListener;
                    RadioService radioService = callback.radioService;
                    // With no player yet, the flag just follows the call, so a call that starts
                    // before playback stays recorded until it ends.
                    if (radioService.player == null) {
                        radioService.pausedForCall = datalinkActive;
                    } else if (datalinkActive && !radioService.paused) {
                        // A call arrived while playing, so playback is paused and the pause is
                        // marked as the call's doing. A pause the user made earlier is left
                        // unmarked and falls through to the else branch, where nothing changes
                        // while the call lasts.
                        RadioService.pause(radioService);
                        radioService = callback.radioService;
                        radioService.pausedForCall = true;
                    } else {
                        radioService = callback.radioService;
                        // Only a pause caused by a call is resumed, once the call is over and the
                        // player is silent; the flag is cleared after resuming, so a later idle
                        // event does nothing.
                        if (radioService.pausedForCall && !datalinkActive && !radioService.player.isPlaying()) {
                            radioService = callback.radioService;
                            radioService.resume();
                            radioService = callback.radioService;
                            radioService.pausedForCall = false;
                        }
                    }
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static void requestFocus(final Context context, final FocusChangeCallback callback) {
        // Dropping the old listener first keeps only one registered with AudioManager.
        if (focusListener != null) {
            abandonFocus(context);
        }

        // The wrapper forwards every focus change to callback; with a null callback the listener
        // still holds focus but reports nothing. Focus is requested for the music stream with
        // AUDIOFOCUS_GAIN.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (callback != null) {
                    callback.onAudioFocusChange(focusChange);
                }
            }
        };
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonFocus(Context context) {
        if (focusListener != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        }
        // Cleared even when nothing was held, so calling this twice in a row does nothing further.
        focusListener = null;
    }

    /**
     * Marker type with no methods; the call-state code accepts only RadioService.CallStateHandler
     * as its implementation.
     */
    public interface CallStateListener {
    }

    public interface FocusChangeCallback {
        void onAudioFocusChange(int audioFocusChange);
    }
}
