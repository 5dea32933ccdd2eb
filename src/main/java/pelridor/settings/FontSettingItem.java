/*
 * Popup menu item whose row holds a seek bar and increase and decrease buttons for the native text
 * scale. Clicking the item wires up those controls and moves the bar to the stored scale. The
 * scale lives in user preferences under "text_view_scale_native", is kept within -3..3, and maps
 * to bar progress as the bar's midpoint plus the scale. Each accepted change writes the new value
 * and posts a FontSettingChangedEvent on the EventBus.
 */
package pelridor.settings;

import android.view.View;
import android.widget.SeekBar;

import app.article.util.UserPreferences;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.feed.menu.PopupMenuItem;
import app.reading.view.ArticleFontSizeManagerKt;

import kotlin.jvm.internal.Intrinsics;

public final class FontSettingItem extends PopupMenuItem {
    /**
     * Captured once at construction and used for comparisons. Writes go through a fresh PressApp
     * lookup.
     */
    public final UserPreferences userSettings;

    public FontSettingItem() {
        PressApp app = PressApp.instance;
        Intrinsics.checkExpressionValueIsNotNull(app, "ServiceLocator.getInstance()");
        this.userSettings = app.getUserSettings();
        this.type = 0;
        this.layoutRes = LayoutRes.native_pelridor_fontsetting;
        this.actionListener = new PopupMenuItem.ActionListener() {

            @Override
            public final void onClick(View view) {
                // The seek bar comes from the view passed to the click, so the controls are wired
                // each time the row is clicked.
                SeekBar seekBar = (SeekBar) view.findViewById(ResourceIds2.am_font_current);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        if (bar != null) {
                            // Only user drags change the setting. The setProgress call below
                            // reports fromUser false, so it returns without looping.
                            if (fromUser) {
                                Intrinsics.checkExpressionValueIsNotNull(seekBar, "seeker");
                                // Offset from the midpoint. With a max of 6 the midpoint is (6 +
                                // 1) / 2 = 3, so progress 0..6 maps to -3..3.
                                int max = progress - ((seekBar.getMax() + 1) / 2);
                                UserPreferences userSettings = FontSettingItem.this.userSettings;
                                Intrinsics.checkExpressionValueIsNotNull(userSettings, "userSettings");
                                // Each callback moves the scale by one step at most, whatever the
                                // drag distance.
                                if (max < userSettings.getTextViewScale()) {
                                    PressApp app = PressApp.instance;
                                    Intrinsics.checkExpressionValueIsNotNull(app, "ServiceLocator.getInstance()");
                                    UserPreferences userSettings2 = app.getUserSettings();
                                    Intrinsics.checkExpressionValueIsNotNull(userSettings2, "userSettings");
                                    int textViewScale = userSettings2.getTextViewScale();
                                    // -3 is the floor; at the floor nothing is written and no
                                    // event is posted.
                                    if (textViewScale > -3) {
                                        userSettings2.preferences.edit().putInt("text_view_scale_native", textViewScale - 1).apply();
                                        EventBus eventBus = EventBus.INSTANCE;
                                        eventBus.publisher.post(new ArticleFontSizeManagerKt.FontSettingChangedEvent());
                                    }
                                } else {
                                    UserPreferences userSettings3 = FontSettingItem.this.userSettings;
                                    Intrinsics.checkExpressionValueIsNotNull(userSettings3, "userSettings");
                                    if (max > userSettings3.getTextViewScale()) {
                                        PressApp app = PressApp.instance;
                                        Intrinsics.checkExpressionValueIsNotNull(app, "ServiceLocator.getInstance()");
                                        UserPreferences userSettings2 = app.getUserSettings();
                                        Intrinsics.checkExpressionValueIsNotNull(userSettings2, "userSettings");
                                        int textViewScale = userSettings2.getTextViewScale();
                                        // 3 is the ceiling, mirroring the -3 floor.
                                        if (textViewScale < 3) {
                                            userSettings2.preferences.edit().putInt("text_view_scale_native", textViewScale + 1).apply();
                                            EventBus eventBus = EventBus.INSTANCE;
                                            eventBus.publisher.post(new ArticleFontSizeManagerKt.FontSettingChangedEvent());
                                        }
                                    }
                                }
                                Intrinsics.checkExpressionValueIsNotNull(seekBar, "seeker");
                                Intrinsics.checkExpressionValueIsNotNull(seekBar, "seeker");
                                // Snaps the bar back to midpoint plus stored scale. A drag from 3
                                // to 6 with scale 0 stores 1 and leaves the bar at 4.
                                int max2 = (seekBar.getMax() + 1) / 2;
                                UserPreferences userSettings5 = FontSettingItem.this.userSettings;
                                Intrinsics.checkExpressionValueIsNotNull(userSettings5, "userSettings");
                                seekBar.setProgress(max2 + userSettings5.getTextViewScale());
                                return;
                            }
                            return;
                        }
                        // A null bar fails the Kotlin null check, which throws.
                        Intrinsics.checkNotNullParameter(null, "seekBar");
                        throw null;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                        if (bar == null) {
                            Intrinsics.checkNotNullParameter(null, "seekBar");
                            throw null;
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        if (bar == null) {
                            Intrinsics.checkNotNullParameter(null, "seekBar");
                            throw null;
                        }
                    }
                });
                // Direction 0 raises the scale and 1 lowers it; both buttons resync this same bar.
                view.findViewById(ResourceIds2.am_font_increase).setOnClickListener(new FontSizeClickListener(0, seekBar));
                view.findViewById(ResourceIds2.am_font_decrease).setOnClickListener(new FontSizeClickListener(1, seekBar));
                Intrinsics.checkExpressionValueIsNotNull(seekBar, "seeker");
                // Initial position: for example, a max of 6 and a stored scale of -1 give progress
                // 2.
                int max = (seekBar.getMax() + 1) / 2;
                PressApp app = PressApp.instance;
                Intrinsics.checkExpressionValueIsNotNull(app, "ServiceLocator.getInstance()");
                UserPreferences userSettings = app.getUserSettings();
                Intrinsics.checkExpressionValueIsNotNull(userSettings, "ServiceLocator.getInstance().userSettings");
                seekBar.setProgress(max + userSettings.getTextViewScale());
            }
        };
    }
}
