/*
 * Display modes for issue lists; IssueGridLayout.getColumnCount maps each mode to a column count,
 * and Carousel gets one.
 */
package app.localstore.list;

public enum ViewMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel;
}
