package app.radio;

import com.evsanor.pressreader.android.R;

/**
 * The layouts of the radio screen and of its sections menu.
 */
public final class Layouts {
    public static final int menu_list_item_header_light = R.layout.menu_list_item_header_light;
    public static final int menu_list_item_light_noicon = R.layout.menu_list_item_light_noicon;
    public static final int radio_listen = R.layout.radio_listen;
}
