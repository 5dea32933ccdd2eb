package app.page.reader;

import org.xml.sax.Attributes;

public class PageInfo {
    public final int height;
    public final int width;

    /**
     * page-width and page-height must be numeric. page-number and page-name are read but not kept.
     */
    public PageInfo(Attributes attributes) {
        attributes.getValue("page-number");
        attributes.getValue("page-name");
        this.width = Integer.parseInt(attributes.getValue("page-width"));
        this.height = Integer.parseInt(attributes.getValue("page-height"));
    }

    public PageInfo(String str, String str2, int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    /** A page whose size comes from the layout's bounds (whole pixels kept). */
    public PageInfo(String str, String str2, float width, float height) {
        this(str, str2, (int) width, (int) height);
    }
}
