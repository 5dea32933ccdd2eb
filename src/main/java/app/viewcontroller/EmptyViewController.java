package app.viewcontroller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the viewcontroller_empty layout. A null inflater or container makes checkNotNullParameter receive the
 * parameter name, and then a NullPointerException is thrown.
 */
public final class EmptyViewController extends BaseDialogController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        } else if (container == null) {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        } else {
            // attachToRoot is false, so the caller attaches the returned view.
            View view = inflater.inflate(R.layout.viewcontroller_empty, container, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026_empty, container, false)");
            return view;
        }
    }
}
