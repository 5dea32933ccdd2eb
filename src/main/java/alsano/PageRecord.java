/*
 * A list of strings whose first element is always the page id.
 */
package alsano;

import java.util.ArrayList;

public class PageRecord extends ArrayList<String> {
    public final String pageId;

    public PageRecord(AlsaNoService spyGlass, String pageId) {
        super();
        this.pageId = pageId;
        add(this.pageId);
    }
}
