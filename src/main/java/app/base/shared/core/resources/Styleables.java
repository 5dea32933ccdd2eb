package app.base.shared.core.resources;

import com.evsanor.pressreader.android.R;

/** Styleable arrays and attribute indexes by name, taken from R (aapt orders each array by attribute id). */
public final class Styleables {
    public static final int[] OrderImageView = R.styleable.OrderImageView;
    public static final int OrderImageView_showPlaceholder = R.styleable.OrderImageView_showPlaceholder;
}
