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
    public static final int[] TagsPanel = R.styleable.TagsPanel;
    public static final int TagsPanel_verticalSpacing = R.styleable.TagsPanel_verticalSpacing;
    public static final int TagsPanel_horizontalSpacing = R.styleable.TagsPanel_horizontalSpacing;
    public static final int TagsPanel_tagTopPadding = R.styleable.TagsPanel_tagTopPadding;
    public static final int TagsPanel_tagBottomPadding = R.styleable.TagsPanel_tagBottomPadding;
    public static final int TagsPanel_lineCount = R.styleable.TagsPanel_lineCount;
    public static final int TagsPanel_maxTagCount = R.styleable.TagsPanel_maxTagCount;
    public static final int TagsPanel_needShowDots = R.styleable.TagsPanel_needShowDots;
    public static final int TagsPanel_tagBackground = R.styleable.TagsPanel_tagBackground;
}
