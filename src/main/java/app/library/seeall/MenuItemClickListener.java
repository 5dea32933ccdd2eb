/*
 * Handles clicks on the rows of the see-all popup menu that MenuButtonClickListener builds, and
 * type selects the action. Type 0 closes the popup and puts the controller's downloads model into
 * edit mode. Type 1 closes the popup and opens a single-choice dialog of cleanup periods, with the
 * stored period preselected. A pick in that dialog goes to CleanupOptionClickListener.
 */
package app.library.seeall;

import android.app.Activity;
import android.view.View;

import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.library.StringResources;
import app.library.StyleRes;
import app.library.downloaded.model.DownloadedViewModel;
import app.settings.SettingsFragment2;
import app.publications.flow.PagesPopupMenu;
import app.feed.menu.PopupMenuItem;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItemClickListener implements PopupMenuItem.RowClickListener {

    /**
     * Type 0 is edit mode and type 1 is the cleanup dialog; any other value makes onClick throw.
     */
    public final int type;
    /**
     * The click handler casts parent to MenuButtonClickListener and popup to PagesPopupMenu, so
     * any other type throws ClassCastException.
     */
    public final Object parent;
    public final Object popup;

    /**
     * Called when a popup menu row is clicked.
     *
     * @param v        the view being clicked.
     * @param item     the item being clicked.
     * @param position the index of the item in the popup adapter.
     */
    @Override
    public final void onClick(View v, PopupMenuItem item, int position) {
        switch (this.type) {
            case 0:
                ((PagesPopupMenu) this.popup).dismiss();
                DownloadedViewModel model = ((MenuButtonClickListener) this.parent).controller.model;
                if (model == null) {
                    // This throws if the controller never assigned its model, which onCreateView
                    // does.
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
                // The flag is set before the change is emitted, so observers reading
                // model.inEditMode during emission already see true.
                model.inEditMode = true;
                model.editModeSubject.onNext(Boolean.valueOf(true));
                if (!model.inEditMode) {
                    model.selectedItems.clear();
                }
                return;
            case 1:
                ((PagesPopupMenu) this.popup).dismiss();
                Activity activity = ((MenuButtonClickListener) this.parent).controller.getActivity();
                // Without an activity the popup is still dismissed, but no dialog is shown.
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
                    androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, StyleRes.Theme_Pressreader_Dark_Dialog_Alert);
                    dialog.setTitle(app.resources.StringResources.pref_cleanup);
                    SettingsFragment2.CleanupOptions options = new SettingsFragment2.CleanupOptions();
                    String[] labels = options.dayLabels;

                    PressApp app = PressApp.instance;
                    Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
                    UserPreferences prefs = app.getUserSettings();
                    Intrinsics.checkNotNullExpressionValue(prefs, "ServiceLocator.getInstance().userSettings");
                    // indexForDays maps the stored day count to the row to preselect. The same
                    // options object goes to CleanupOptionClickListener, so picked rows map back
                    // to the same dayValues.
                    dialog.setSingleChoiceItems(labels, options.indexForDays(prefs.getAutoCleanup()), new CleanupOptionClickListener(options));
                    // Picking a row already stores the setting, so Cancel only closes the dialog
                    // and undoes nothing.
                    dialog.setNegativeButton(StringResources.btn_cancel, DismissClickListener.instance);
                    dialog.show();
                    return;
                }

                return;
            default:
                // throw null raises NullPointerException for an unknown type.
                throw null;
        }
    }

    public MenuItemClickListener(int type, Object parent, Object popup) {
        this.type = type;
        this.parent = parent;
        this.popup = popup;
    }
}
