/*
 * Base for a full-screen popup that lists string items supplied by a subclass and records which
 * ones have been shown. refresh rebuilds the list through collectItems and bindItems. It then
 * shows, keeps or dismisses the dialog depending on canShow and whether any items remain, and can
 * schedule itself again on the main handler. When a shown dialog is dismissed, each listed item is
 * stored as true in the user preferences, with its own string as the key.
 */
package i.a.a.a.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import app.core.Checkable;
import app.di.providers.PressApp;
import app.article.util.UserPreferences;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupDialog {
    public final Activity activity;
    public Dialog dialog;
    /**
     * Reused across refreshes: it is cleared and refilled each time and read by the dismiss
     * listener, so it holds what the last refresh collected.
     */
    public final List<String> items = new ArrayList();
    /**
     * Kept as a single instance so that removeCallbacks in refresh and cancelRefresh can find and
     * drop a pending post.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            PopupDialog.this.refresh(0L);
        }
    };
    public View view;

    public abstract void bindItems(View view, List<String> list);

    public abstract void collectItems(List<String> list);

    public PopupDialog(Activity activity, View rootView) {
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.view = rootView;
        this.dialog.setContentView(rootView);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOwnerActivity(activity);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; clearing it keeps the status bar
        // visible despite the fullscreen theme.
        this.dialog.getWindow().clearFlags(1024);
        // A tap on the root view dismisses the dialog, which also fires the dismiss listener that
        // refresh installs.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialog.this.dialog.dismiss();
            }
        });
    }

    /**
     * A positive delay schedules a later refresh(0) and does not show the dialog now; only a call
     * with delay 0 shows it. Any pending refresh is dropped first, so repeated calls leave at most
     * one scheduled.
     */
    public void refresh(long delay) {
        AppUtils.getMainHandler().removeCallbacks(this.refreshTask);
        if (this.activity.isFinishing()) {
            return;
        }
        this.items.clear();
        collectItems(this.items);
        if (!this.items.isEmpty()) {
            bindItems(this.view, this.items);
            this.view.requestLayout();
        }
        // When showing is not allowed, the dismiss listener is removed before dismissing, so no
        // items are marked as shown and no later refresh is scheduled.
        if (!canShow()) {
            this.dialog.setOnDismissListener(null);
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
                return;
            }
            return;
        }
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserPreferences preferences = PressApp.instance.getUserPreferences();
                List<String> shownItems = PopupDialog.this.items;
                if (preferences == null) {
                    throw null;
                }
                // Flag every item that was shown in the stored preferences
                if (shownItems != null) {
                    for (String item : shownItems) {
                        preferences.preferences.edit().putBoolean(item, true).apply();
                    }
                }
            }
        });
        // The scheduled run calls refresh(0), which shows the dialog if items remain at that time.
        if (delay > 0) {
            AppUtils.getMainHandler().postDelayed(this.refreshTask, delay);
        }
        if (!this.items.isEmpty()) {
            if (!this.dialog.isShowing() && delay == 0) {
                this.dialog.show();
            }
        } else if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Drops a scheduled refresh without touching the dialog.
     */
    public void cancelRefresh() {
        AppUtils.getMainHandler().removeCallbacks(this.refreshTask);
    }

    /**
     * An activity that implements Checkable gates the popup through isChecked; any other activity
     * allows it unless it is finishing.
     */
    public boolean canShow() {
        if (this.activity.isFinishing()) {
            return false;
        }
        if (!(this.activity instanceof Checkable)) {
            return true;
        }
        return ((Checkable) this.activity).isChecked();
    }
}
