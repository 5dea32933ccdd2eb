package com.evsanor.pressreader.android.viewcontroller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;
import com.evsanor.pressreader.android.mylibrary.MyLibraryLayout;
import com.evsanor.pressreader.android.search.SearchView;

import app.R;
import app.article.util.ArticleUtils;
import app.core.ScreenNavigator;
import app.core.SleepTimerActivity;
import app.di.providers.PressApp;
import app.localstore.list.LocalStoreState;
import app.feed.menu.PopupMenuAdapter;
import app.feed.menu.PopupMenuItem;
import app.mylibrary.ConfirmActionClickListener;
import app.mylibrary.LibraryListAdapter;
import app.mylibrary.MyLibraryController;
import app.publications.flow.PagesPopupMenu;
import app.reader.article.ArticleView;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.MyLibraryFilterListener;

/**
 * The My Library tab: the library's toolbar over a flipper whose root page is the downloaded
 * issues list (MyLibraryLayout). The article view that shows library search results, when there
 * is one, lies over the content.
 */
public class MyLibraryViewController extends BaseDialogController {

    /** The toolbar as the filter panel moves it, and whether its home button shows. */
    public static class ToolbarHolder {
        public LocalStoreToolBar toolbar;
        public boolean showHomeButton;
    }

    public final ToolbarHolder toolbarHolder = new ToolbarHolder();
    public LocalStoreToolBar localStoreToolbar;
    public RelativeLayout contentLayout;
    public ViewFlipper viewFlipper;
    public SearchView searchView;
    public ArticleView articleView;
    public LocalStoreState localStoreState;
    public MyLibraryController libraryController;
    public MyLibraryLayout libraryLayout;
    public ActionMode editMode;

    public MyLibraryViewController() {
        this((Bundle) null);
    }

    public MyLibraryViewController(Bundle args) {
        super(args);
    }

    /** The navigator's form: the screen's extras become its arguments. */
    public MyLibraryViewController(Intent intent) {
        this(intent.getExtras());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        localStoreToolbar = new LocalStoreToolBar(context, null) {
            @Override
            public void onEditClicked() {
                setEditMode(true);
            }

            /** The list's menu (view modes, edit, settings, clean-up) under the more button. */
            @Override
            public void onMoreClicked(View v) {
                if (libraryLayout == null) {
                    return;
                }
                PagesPopupMenu menu = PagesPopupMenu.create(v.getContext());
                List<PopupMenuItem> items = new ArrayList<>();
                libraryLayout.addMenuItems(items, menu);
                menu.setAdapter(new PopupMenuAdapter(v.getContext(), items));
                menu.setAnchorView(v);
                menu.show();
            }
        };
        toolbarHolder.toolbar = localStoreToolbar;
        // Phones show the home button left of the title; the filter panel fades it as it opens.
        toolbarHolder.showHomeButton = !ArticleUtils.isNormalOrLarger();
        root.addView(localStoreToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new RelativeLayout(context);
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        viewFlipper = new ViewFlipper(context);
        contentLayout.addView(viewFlipper, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        searchView = new SearchView(context, null);
        localStoreState = new LocalStoreState();
        localStoreState.toolBar = localStoreToolbar;
        libraryController = new MyLibraryController((SleepTimerActivity) getActivity()) {
            /** A sync or a catalog change (download, delete, clean-up) reloads the list's issues. */
            @Override
            public void onReload(boolean isSyncComplete) {
                if (libraryLayout != null) {
                    if (libraryLayout.getAdapter() != null) {
                        libraryLayout.getAdapter().reloadItems();
                    }
                    libraryLayout.onReload(isSyncComplete);
                }
            }

            /** A download started or stopped: the cells show it. */
            @Override
            public void refresh() {
                if (libraryLayout != null && libraryLayout.getAdapter() != null) {
                    libraryLayout.getAdapter().notifyDataSetChanged();
                }
            }
        };

        libraryLayout = new MyLibraryLayout(context, null, libraryController, localStoreState,
                context.getString(R.string.navigation_my_library), null, searchView, viewFlipper, this);
        viewFlipper.addView(libraryLayout);
        libraryLayout.filterPanel.setOnPanelSlideListener(new MyLibraryFilterListener(this, libraryLayout));
        return root;
    }

    @Override
    public void onAttach(View view) {
        PressApp.instance.appSettings.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.MY_LIBRARY);
        refreshViews();
    }

    @Override
    public void onDestroyView(View view) {
        setEditMode(false);
        if (libraryController != null) {
            libraryController.release();
            libraryController = null;
        }
        libraryLayout = null;
        super.onDestroyView(view);
    }

    /** Reloads the issues list and the toolbar that shows its title. */
    public void refreshViews() {
        if (libraryLayout != null) {
            libraryLayout.onReload(false);
            libraryLayout.updateToolbar();
        }
    }

    /**
     * Turns the list's edit mode on or off: on, the activity's action mode shows the edit toolbar
     * (lock, unlock, select all or none, delete); off, it is closed.
     */
    public void setEditMode(boolean enabled) {
        if (!enabled) {
            if (editMode != null) {
                editMode.finish();
            }
            return;
        }
        SleepTimerActivity activity = (SleepTimerActivity) getActivity();
        if (activity == null || editMode != null || libraryController == null) {
            return;
        }
        editMode = activity.startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.my_library_edit_mode, menu);
                libraryController.editing = true;
                libraryController.startEditMode(mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            /**
             * Lock and unlock keep the checked issues from the clean-up or let it take them again;
             * select all or none; delete asks first, then deletes the checked unlocked issues.
             */
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                LibraryListAdapter adapter = libraryLayout != null ? libraryLayout.getAdapter() : null;
                int id = item.getItemId();
                if (adapter == null) {
                    return false;
                } else if (id == R.id.my_library_edit_toolbar_lock || id == R.id.my_library_edit_toolbar_unlock) {
                    adapter.setIssuesFlag(id == R.id.my_library_edit_toolbar_lock);
                } else if (id == R.id.my_library_edit_toolbar_all || id == R.id.my_library_edit_toolbar_none) {
                    adapter.setAllChecked(id == R.id.my_library_edit_toolbar_all);
                } else if (id == R.id.my_library_edit_toolbar_delete) {
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
                            .setPositiveButton(R.string.btn_delete, new ConfirmActionClickListener(adapter, () -> refreshViews()))
                            .setNegativeButton(R.string.btn_cancel, null)
                            .show();
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                editMode = null;
                if (libraryController != null) {
                    libraryController.editing = false;
                    libraryController.startEditMode(null, null);
                }
                // Leaving edit mode drops the selection.
                if (libraryLayout != null && libraryLayout.getAdapter() != null) {
                    libraryLayout.getAdapter().setAllChecked(false);
                }
                refreshViews();
            }
        });
    }
}
