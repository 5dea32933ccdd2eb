package app;

/**
 * View id resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.id.<name>.
 */
public final class ResourceIds {
    public static final int add_comment = 2131361859;
    public static final int add_comment_view = 2131361860;
    public static final int add_opinion_view = 2131361863;
    public static final int comments__view_switcher = 2131362089;
    public static final int dialog_back = 2131362161;
    public static final int toolbar_title = 2131363145;
    public static final int user_email = 2131363262;
    public static final int user_first_name = 2131363268;
    public static final int user_last_name = 2131363270;
}
