package app.core;

/**
 * The layouts of the base activity's dialogs, by name.
 */
public final class LayoutIds {
    public static final int download_using_wifi_only = R.layout.download_using_wifi_only;
}
