/*
 * Handles the choice to make the news feed the start screen. For both kinds, the view slides out
 * using an animation that NewsFeedController builds from index and the tint view, and
 * user_start_activity_ask is set to 0 in the user preferences. Only kind 0 also stores "Newsfeed"
 * as user_start_activity.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import app.di.providers.PressApp;
import app.article.util.UserPreferences;
import app.viewcontroller.NewsFeedController;

public final class StartActivityClickListener implements View.OnClickListener {
    public final Object animator;
    public final int index;
    /**
     * 0 stores the start screen and 1 clears only the ask flag; any other value throws a
     * NullPointerException.
     */
    public final int kind;
    public final Object tint;
    public final Object view;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((View) this.view).startAnimation(NewsFeedController.createSlideAnimation((NewsFeedController) this.animator, this.index, (View) this.tint, (View) this.view));
                // The animation is started before the preference is written.
                PressApp pressApp = PressApp.instance;
                UserPreferences userPreferences = pressApp.getUserSettings();
                // apply writes in the background, and the start screen value is left as it was.
                userPreferences.preferences.edit().putInt("user_start_activity_ask", 0).apply();
                return;
            }
            throw null;
        } else {
            ((View) this.view).startAnimation(NewsFeedController.createSlideAnimation((NewsFeedController) this.animator, this.index, (View) this.tint, (View) this.view));
            PressApp pressApp = PressApp.instance;
            // Both keys go through one editor and one apply, so they are written together.
            SharedPreferences.Editor editor = pressApp.getUserSettings().preferences.edit();
            editor.putString("user_start_activity", "Newsfeed");
            editor.putInt("user_start_activity_ask", 0);
            editor.apply();
        }
    }

    /**
     * The fields take kind, index, animator, view and tint, in that
     * order.
     */
    public StartActivityClickListener(int kind, int index, Object animator, Object view, Object tint) {
        this.kind = kind;
        this.index = index;
        this.animator = animator;
        this.view = view;
        this.tint = tint;
    }
}
