package app.client.mobile.shared;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class ViewIds {
    public static final int change_cover = 2131362033;
    public static final int iconsWithSearch = 2131362321;
    public static final int menu_gallery = 2131362422;
    public static final int menu_photo = 2131362428;
    public static final int page_preview = 2131362601;
    public static final int progress = 2131362697;
    public static final int title_current_position = 2131363105;
    public static final int toolbar_favourite = 2131363133;
    public static final int toolbar_menu_toc = 2131363141;
    public static final int toolbar_spinner_masthead = 2131363143;
}
