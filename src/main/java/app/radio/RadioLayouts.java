package app.radio;

import com.evsanor.pressreader.android.R;

/**
 * The layout of the radio's page preview.
 */
public final class RadioLayouts {
    public static final int radio_page = R.layout.radio_page;
}
