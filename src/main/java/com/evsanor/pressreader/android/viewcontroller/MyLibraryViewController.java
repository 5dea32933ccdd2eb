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
import app.mylibrary.MyLibraryController;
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
        libraryController = new MyLibraryController((SleepTimerActivity) getActivity());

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
                libraryController.startEditMode(mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                editMode = null;
                if (libraryController != null) {
                    libraryController.startEditMode(null, null);
                }
                refreshViews();
            }
        });
    }
}
