/*
 * Gives access to a MyLibraryGroupItem and a refresh callback.
 */
package app.thumbnail.paint;

import app.mylibrary.MyLibraryGroupItem;

public interface MyLibraryGroupItemOwner {
    MyLibraryGroupItem getMyLibraryGroupItem();
    void onRefresh();
}
