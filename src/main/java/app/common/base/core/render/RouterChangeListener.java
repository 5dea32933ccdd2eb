package app.common.base.core.render;

/**
 * The string ids that the page toolbar reads for its position text (the same numbers as the
 * shared string table).
 */
public final class RouterChangeListener {
    public static final int date_format_1 = 2131886351;
    public static final int title_page = 2131887237;
    public static final int title_page_spread = 2131887238;
}
