/*
 * Click listener whose onClick does nothing; the static INSTANCE holds no state, so one object can
 * be shared.
 */
package app.publications.flow;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
