/*
 * Library list adapter bound to a library layout. It passes selection-mode changes on to the
 * layout's view controller as edit mode. It sizes items from the screen height, less the list's
 * vertical padding.
 */
package app.mylibrary;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.mylibrary.MyLibraryLayout;

import app.localstore.list.IssueGridLayout;
import app.localstore.list.ViewMode;

public class LibraryFilterAdapter extends LibraryListAdapter {
    public final MyLibraryLayout libraryLayout;

    public LibraryFilterAdapter(MyLibraryLayout libraryLayout, Context context, RecyclerView currentList, IssueGridLayout issueGridLayout, SortSettings sortSettings, MyLibraryController itemCallback, ViewMode viewMode) {
        super(context, currentList, issueGridLayout, sortSettings, itemCallback, viewMode);
        this.libraryLayout = libraryLayout;
    }

    @Override
    public void onSelectionChanged(boolean enabled) {
        // Entering or leaving selection mode switches the whole library screen in or out of edit
        // mode, which LibraryTipsHelper.canShow checks.
        this.libraryLayout.viewController.setEditMode(enabled);
    }

    @Override
    public int getItemHeight() {
        // Screen height minus the list's top padding and the issues view's bottom padding, e.g.
        // 1920 - (100 + 50) = 1770 pixels.
        return this.layout.screenHeight - (MyLibraryLayout.getListView(this.libraryLayout).getPaddingTop() + this.libraryLayout.issuesView.getPaddingBottom());
    }
}
