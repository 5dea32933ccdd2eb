/*
 * Shared click listener that does nothing; setting it makes a view clickable, so taps on that view
 * are consumed.
 */
package app.radio.ui;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    private EmptyClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
