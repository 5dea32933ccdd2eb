package app.core.android.common.accounts;

import com.evsanor.pressreader.android.R;

/**
 * Styleable arrays and attribute indexes by name. aapt orders each array by attribute id, so the
 * indexes are taken from R rather than written out.
 */
public final class StyleableIds {
    public static final int[] CreateAccountView = R.styleable.CreateAccountView;
    public static final int CreateAccountView_update_mode = R.styleable.CreateAccountView_update_mode;
}
