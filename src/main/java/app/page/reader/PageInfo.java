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
}
