package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Whether article translation is on: the "enabled" flag of the "translation" preferences, which
 * TranslationLanguages turns off when the server's translation list says so. Observers get the
 * current value at once and every later change.
 */
public class TranslationSettings {

    public final SharedPreferences preferences;
    public final Setting enabled;

    public TranslationSettings(Context context) {
        preferences = context.getSharedPreferences("translation", 0);
        enabled = new Setting(preferences.getBoolean("enabled", true));
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    // Held in a field: the preferences keep only a weak reference to their listeners.
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = this::onChanged;

    private void onChanged(SharedPreferences prefs, String key) {
        if ("enabled".equals(key)) {
            enabled.subject.onNext(prefs.getBoolean("enabled", true));
        }
    }

    /** A boolean value that can be read now and followed. */
    public static class Setting {
        public final BehaviorSubject<Boolean> subject;

        public Setting(boolean value) {
            subject = BehaviorSubject.createDefault(value);
        }

        public Boolean get() {
            return subject.getValue();
        }

        public Disposable subscribe(Consumer<Boolean> consumer) {
            return subject.subscribe(consumer);
        }
    }
}
