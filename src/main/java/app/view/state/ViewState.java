/*
 * Pairs a view with a checked flag; both fields stay mutable.
 */
package app.view.state;

import android.view.View;

public class ViewState {

    public View view;
    public boolean checked;

    public ViewState(View view, boolean checked) {
        this.view = view;
        this.checked = checked;
    }

}
