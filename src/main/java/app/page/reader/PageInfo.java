/*
 * Keeps only a page's width and height, parsed from the page-width and page-height attributes or
 * passed in directly.
 */
package app.page.reader;

import org.xml.sax.Attributes;

public class PageInfo {
    public final int height;
    public final int width;

    public PageInfo(Attributes attributes) {
        attributes.getValue("page-number");
        attributes.getValue("page-name");
        // Both attributes must be present integers, or parseInt throws NumberFormatException.
        this.width = Integer.parseInt(attributes.getValue("page-width"));
        this.height = Integer.parseInt(attributes.getValue("page-height"));
    }

    public PageInfo(String number, String name, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A page whose size comes from the layout's bounds (whole pixels kept). */
    public PageInfo(String number, String name, float width, float height) {
        // The cast truncates toward zero, so a width of 612.9 becomes 612.
        this(number, name, (int) width, (int) height);
    }
}
