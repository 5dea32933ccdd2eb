package app.core;

/**
 * Style resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.style.<name>.
 */
public final class StyleRes {
    public static final int CalendarTD = 2131951616;
    public static final int CalendarTD_Current = 2131951617;
    public static final int CalendarTD_Enabled = 2131951618;
    public static final int CalendarTD_WeekDay = 2131951619;
    public static final int ContextDialog = 2131951620;
    public static final int Theme_Pressreader = 2131951622;
    public static final int Theme_Pressreader_Info_Dialog_Alert = 2131951623;
    public static final int Theme_Pressreader_Light = 2131951624;
    public static final int Theme_Pressreader_Light_DarkActionBar = 2131951625;
    public static final int Theme_Pressreader_Light_Dialog_NoActionBar = 2131951626;
    public static final int search_links = 2131951627;
}
