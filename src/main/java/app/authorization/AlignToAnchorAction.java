/*
 * Moves one view vertically so that its centre lines up with the centre of another view. An
 * instance is a zero-argument Kotlin function, so PreDrawAction or ScrollAction can run it again
 * each time the view tree redraws or scrolls.
 */
package app.authorization;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlignToAnchorAction extends Lambda<Unit> implements Function0<Unit> {
    public final View $view;
    public final boolean $includeOffset;
    public final View $alignTo;

    public AlignToAnchorAction(View view, boolean includeOffset, View alignTo) {
        super(0);
        this.$view = view;
        this.$includeOffset = includeOffset;
        this.$alignTo = alignTo;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        int[] location = new int[2];
        this.$view.getLocationInWindow(location);
        // With includeOffset set, the source's top is taken from getY, its translated position in
        // its parent. Otherwise it is the top in window coordinates.
        float y = this.$includeOffset ? this.$view.getY() : location[1];
        int height = this.$alignTo.getHeight();
        // centre the anchor vertically on the view (integer halves)
        this.$alignTo.setY((y + (this.$view.getHeight() / 2)) - (height / 2));
        return Unit.INSTANCE;
    }
}
