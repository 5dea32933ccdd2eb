package app.issue.page;

import java.util.ArrayList;
import java.util.List;

/**
 * A tappable area of a page: its kind ("Phone", "Email", "Url", ...) and the zones it covers.
 */
public class Hotspot {

    public String type;
    public List<ImageSize> zones = new ArrayList<>();
}
