package app.news.reader.android.render;

import com.evsanor.pressreader.android.R;

/** Colour resource ids of the page viewer. */
public final class ResColor {
    public static final int newspaper_view_navigation_panel_phone_bg = R.color.newspaper_view_navigation_panel_phone_bg;
    public static final int pressreader_main_green = R.color.pressreader_main_green;
}
