package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import app.di.providers.PressApp;
import app.article.util.UserPreferences;
import app.viewcontroller.NewsFeedController;

/**
 * Both kinds play the slide animation and write 0 to user_start_activity_ask. Only kind 0 also
 * stores Newsfeed as the start activity.
 */
public final class StartActivityClickListener implements View.OnClickListener {
    public final Object animator;
    public final int index;
    public final int kind;
    public final Object tint;
    public final Object view;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((View) this.view).startAnimation(NewsFeedController.createSlideAnimation((NewsFeedController) this.animator, this.index, (View) this.tint, (View) this.view));
                PressApp pressApp = PressApp.instance;
                UserPreferences userPreferences = pressApp.getUserSettings();
                // Kind 1 leaves any stored start activity as it was.
                userPreferences.preferences.edit().putInt("user_start_activity_ask", 0).apply();
                return;
            }
            throw null;
        } else {
            ((View) this.view).startAnimation(NewsFeedController.createSlideAnimation((NewsFeedController) this.animator, this.index, (View) this.tint, (View) this.view));
            PressApp pressApp2 = PressApp.instance;
            // Both values go through one editor, so they are applied together.
            SharedPreferences.Editor editor = pressApp2.getUserSettings().preferences.edit();
            editor.putString("user_start_activity", "Newsfeed");
            editor.putInt("user_start_activity_ask", 0);
            editor.apply();
        }
    }

    /**
     * The fields take kind, index, animator, then view from obj2 and tint from obj3, in that
     * order.
     */
    public StartActivityClickListener(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.index = i2;
        this.animator = obj;
        this.view = obj2;
        this.tint = obj3;
    }
}
