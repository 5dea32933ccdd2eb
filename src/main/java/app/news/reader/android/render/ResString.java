package app.news.reader.android.render;

import com.evsanor.pressreader.android.R;

/** String resource ids of the page viewer. */
public final class ResString {
    public static final int text_view_desc = R.string.text_view_desc;
}
