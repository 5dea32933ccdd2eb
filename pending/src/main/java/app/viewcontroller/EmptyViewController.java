package app.viewcontroller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;

import n0.w.c.i_2;

/**
 * Shows the viewcontroller_empty layout. A null inflater or container makes i_2.a receive the
 * parameter name, and then a NullPointerException is thrown.
 */
public final class EmptyViewController extends BaseDialogController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (inflater == null) {
            i_2.a("inflater");
            throw null;
        } else if (container == null) {
            i_2.a("container");
            throw null;
        } else {
            // attachToRoot is false, so the caller attaches the returned view.
            View view = inflater.inflate(R.layout.viewcontroller_empty, container, false);
            i_2.a(view, "inflater.inflate(R.layou\u2026_empty, container, false)");
            return view;
        }
    }
}
