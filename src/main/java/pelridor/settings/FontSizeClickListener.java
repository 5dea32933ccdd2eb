/*
 * Click handler for the font size buttons. Direction 0 raises and 1 lowers the stored native text
 * scale by one within -3..3. Each accepted change writes the preference and posts a
 * FontSettingChangedEvent. After every click, even at a limit, the target seek bar is set to its
 * midpoint plus the stored scale, so bar and setting agree.
 */
package pelridor.settings;

import android.view.View;
import android.widget.SeekBar;

import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.reading.view.ArticleFontSizeManagerKt;

import kotlin.jvm.internal.Intrinsics;

public final class FontSizeClickListener implements View.OnClickListener {
    // 0 increases the text scale, 1 decreases it
    public final int direction;
    /**
     * Held as Object and cast to SeekBar on each click; any other type fails with
     * ClassCastException there.
     */
    public final Object target;

    public FontSizeClickListener(int direction, Object target) {
        this.direction = direction;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int direction = this.direction;
        // The constructor accepts any int; values other than 0 and 1 only fail here.
        if (direction == 0) {
            PressApp app = PressApp.instance;
            Intrinsics.checkExpressionValueIsNotNull(app, "ServiceLocator.getInstance()");
            UserPreferences userSettings = app.getUserSettings();
            Intrinsics.checkExpressionValueIsNotNull(userSettings, "userSettings");
            int textViewScale = userSettings.getTextViewScale();
            // At 3 the preference and event are skipped, but the bar is still resynced below.
            if (textViewScale < 3) {
                userSettings.preferences.edit().putInt("text_view_scale_native", textViewScale + 1).apply();
                EventBus eventBus = EventBus.INSTANCE;
                eventBus.publisher.post(new ArticleFontSizeManagerKt.FontSettingChangedEvent());
            }
            SeekBar seekBar = (SeekBar) this.target;
            Intrinsics.checkExpressionValueIsNotNull(seekBar, "seeker");
            SeekBar seekBar2 = (SeekBar) this.target;
            Intrinsics.checkExpressionValueIsNotNull(seekBar2, "seeker");
            // For example, a max of 6 and a stored scale of 3 put the bar at 3 + 3 = 6, its end.
            int max = (seekBar2.getMax() + 1) / 2;
            PressApp app2 = PressApp.instance;
            Intrinsics.checkExpressionValueIsNotNull(app2, "ServiceLocator.getInstance()");
            UserPreferences userSettings2 = app2.getUserSettings();
            Intrinsics.checkExpressionValueIsNotNull(userSettings2, "ServiceLocator.getInstance().userSettings");
            seekBar.setProgress(max + userSettings2.getTextViewScale());
        } else if (direction == 1) {
            PressApp app = PressApp.instance;
            Intrinsics.checkExpressionValueIsNotNull(app, "ServiceLocator.getInstance()");
            UserPreferences userSettings = app.getUserSettings();
            Intrinsics.checkExpressionValueIsNotNull(userSettings, "userSettings");
            int textViewScale = userSettings.getTextViewScale();
            // -3 is the floor, matching the seek bar's own lower limit.
            if (textViewScale > -3) {
                userSettings.preferences.edit().putInt("text_view_scale_native", textViewScale - 1).apply();
                EventBus eventBus = EventBus.INSTANCE;
                eventBus.publisher.post(new ArticleFontSizeManagerKt.FontSettingChangedEvent());
            }
            SeekBar seekBar = (SeekBar) this.target;
            Intrinsics.checkExpressionValueIsNotNull(seekBar, "seeker");
            SeekBar seekBar2 = (SeekBar) this.target;
            Intrinsics.checkExpressionValueIsNotNull(seekBar2, "seeker");
            int max = (seekBar2.getMax() + 1) / 2;
            PressApp app2 = PressApp.instance;
            Intrinsics.checkExpressionValueIsNotNull(app2, "ServiceLocator.getInstance()");
            UserPreferences userSettings2 = app2.getUserSettings();
            Intrinsics.checkExpressionValueIsNotNull(userSettings2, "ServiceLocator.getInstance().userSettings");
            seekBar.setProgress(max + userSettings2.getTextViewScale());
        } else {
            // Any other direction raises NullPointerException.
            throw null;
        }
    }
}
