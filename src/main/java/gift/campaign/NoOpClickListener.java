/*
 * A click listener that ignores every click; its single shared instance lets a view consume taps
 * without acting on them.
 */
package gift.campaign;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
