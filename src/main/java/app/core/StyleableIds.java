package app.core;

import com.evsanor.pressreader.android.R;

/**
 * Styleable arrays and attribute indexes by name. aapt orders each array by attribute id, so the
 * indexes are taken from R rather than written out.
 */
public final class StyleableIds {
    public static final int[] AvatarView = R.styleable.AvatarView;
    public static final int AvatarView_placeholderDrawable = R.styleable.AvatarView_placeholderDrawable;
    public static final int[] CalendarView = R.styleable.CalendarView;
    public static final int CalendarView_inline = R.styleable.CalendarView_inline;
}
