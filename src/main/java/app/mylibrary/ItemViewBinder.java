/*
 * Contract by which a list item view draws itself from a request, controller and sort settings.
 */
package app.mylibrary;

import app.pdf.thumbnail.MyLibraryRequest;

public interface ItemViewBinder {
    void bind(int width, int height, MyLibraryRequest request, MyLibraryController controller, SortSettings filter);
}
