package app.client.shared.android.core.hotspot.model;

/**
 * The texts of get-hotzone-info: who brings the hotzone, who sponsors it and its name. A text the
 * answer leaves out stays null.
 */
public class HotzoneInfo {
    public String broughtToYou;
    public String sponsoredBy;
    public String hotzoneName;
}
