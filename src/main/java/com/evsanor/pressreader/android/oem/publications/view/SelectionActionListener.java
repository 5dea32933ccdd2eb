/*
 * Handles clicks that change a DownloadedViewModel's edit mode or its selection, with index fixed
 * when the listener is built to pick which change it makes.
 */
package com.evsanor.pressreader.android.oem.publications.view;

import android.view.View;

import app.library.downloaded.model.DownloadedViewModel;

public final class SelectionActionListener implements View.OnClickListener {
    public final int index;
    public final Object model;

    @Override
    public final void onClick(View it) {
        // index picks the action: 0 leaves edit mode, 1 selects all, 2 clears the selection, 3 and
        // 4 pass true and false to setEditMode (lock and unlock the selected items). Any other
        // value throws.
        int action = this.index;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action != 4) {
                            // Throwing null raises a NullPointerException.
                            throw null;
                        }
                        ((DownloadedViewModel) model).setEditMode(false);
                        return;
                    }
                    ((DownloadedViewModel) model).setEditMode(true);
                    return;
                }
                DownloadedViewModel viewModel = (DownloadedViewModel) model;
                // The set is changed under its own lock, but the emit below runs outside that lock
                // and passes the same set object.
                synchronized (viewModel.selectedItems) {
                    viewModel.selectedItems.clear();
                }
                viewModel.selectedItemsSubject.onNext(viewModel.selectedItems);
                return;
            }
            DownloadedViewModel viewModel = (DownloadedViewModel) model;
            synchronized (viewModel.selectedItems) {
                // Items already selected stay in the set, so selecting all again does not change
                // what subscribers see.
                viewModel.selectedItems.addAll(viewModel.allItems);
            }
            viewModel.selectedItemsSubject.onNext(viewModel.selectedItems);
            return;
        }
        DownloadedViewModel viewModel = (DownloadedViewModel) model;
        // inEditMode is set to false just before the check below, so the check passes and the
        // selection is cleared, but unlike actions 1 and 2 no new selection is emitted.
        viewModel.inEditMode = false;
        viewModel.editModeSubject.onNext(Boolean.valueOf(false));
        if (!viewModel.inEditMode) {
            synchronized (viewModel.selectedItems) {
                viewModel.selectedItems.clear();
            }
        }
    }

    public SelectionActionListener(int index, Object model) {
        this.index = index;
        this.model = model;
    }
}
