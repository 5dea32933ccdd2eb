/*
 * Holds a zone's number, fixed at construction, and its mutable bounds.
 */
package app.issue.page;

public class PageZone {
    public ImageSize bounds;
    public final int number;

    public PageZone(Article page, int number) {
        this.number = number;
    }
}
