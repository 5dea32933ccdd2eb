package app.newspaper;

import com.evsanor.pressreader.android.R;

/**
 * The layouts of the newspaper view's popups.
 */
public final class NewspaperLayouts {
    public static final int toc_item = R.layout.toc_item;

    private NewspaperLayouts() {
    }
}
