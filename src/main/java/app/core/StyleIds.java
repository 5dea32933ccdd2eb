package app.core;

/**
 * The styles of the base activity's dialogs, by name (the same numbers as StyleRes).
 */
public final class StyleIds {
    public static final int Theme_Pressreader = StyleRes.Theme_Pressreader;
    public static final int Theme_Pressreader_Info_Dialog_Alert = StyleRes.Theme_Pressreader_Info_Dialog_Alert;
}
