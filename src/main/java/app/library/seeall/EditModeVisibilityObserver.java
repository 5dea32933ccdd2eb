/*
 * Takes edit-mode flags as Boolean values and sets the visibility of the toolbar under the given
 * root view: VISIBLE when the flag is true, GONE otherwise.
 */
package app.library.seeall;

import android.view.View;

import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import app.main.startup.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class EditModeVisibilityObserver<T> implements io.reactivex.functions.Consumer {
    public final View view;

    public EditModeVisibilityObserver(View view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        Boolean it = (Boolean) value;
        ToolbarActionsView toolbar = (ToolbarActionsView) this.view.findViewById(ViewIds.toolbar);
        // Both checks throw on null, so a missing toolbar or a null flag fails here instead of
        // hiding the toolbar.
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        Intrinsics.checkNotNullExpressionValue(it, "isEditMode");
        toolbar.setVisibility(it.booleanValue() ? View.VISIBLE : View.GONE);
    }
}
