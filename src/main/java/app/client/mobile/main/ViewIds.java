package app.client.mobile.main;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class ViewIds {
    public static final int avatar = 2131361925;
    public static final int bookmark_deletetion_view = 2131361961;
    public static final int bookmarks = 2131361962;
    public static final int bookmarks_container = 2131361963;
    public static final int create_label = 2131362122;
    public static final int create_label_button = 2131362123;
    public static final int delete_label_button = 2131362150;
    public static final int dialog_back = 2131362161;
    public static final int dialog_done = 2131362166;
    public static final int label_list = 2131362362;
    public static final int label_make_public = 2131362363;
    public static final int label_name = 2131362364;
    public static final int progressMessage = 2131362700;
    public static final int title = 2131363092;
    public static final int username = 2131363278;
}
