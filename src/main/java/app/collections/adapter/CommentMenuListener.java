/*
 * Opens the overflow menu for one comment row and turns the choice into a Handler message. On a
 * click it builds the own-comment or other-comment label set, drops the share entry when account
 * settings say so, and shows it as a dialog anchored on the row's menu button. Each choice posts a
 * message whose code depends on the chosen entry. A layout-change listener closes the dialog when
 * the row changes size.
 */
package app.collections.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.di.providers.PressApp;
import app.library.model.Comment;
import app.publications.flow.ItemListDialog;

public class CommentMenuListener implements View.OnClickListener {
    public final CommentThreadAdapter.CommentHolder holder;
    public final Handler handler;
    public final Comment
            comment;
    public final Service service;
    /**
     * Layout listener added by the last onClick; kept so a second click can remove the old one
     * before adding a new one.
     */
    private View.OnLayoutChangeListener sizeListener;

    public CommentMenuListener(CommentThreadAdapter.CommentHolder holder, Handler handler, Comment comment, Service service) {
        this.holder = holder;
        this.handler = handler;
        this.comment = comment;
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Own comments get edit and delete entries (keys 2 and 3); others get report (key 4). The
        // row counts as the user's own when service.expireTime equals comment.userAccountNumber.
        SparseArray<String> menu = service.expireTime == comment.userAccountNumber ? new OwnCommentMenu(this) : new OtherCommentMenu(this);
        // Key 0 is the share entry in both menu classes, so this hides sharing whatever the menu
        // type.
        if (PressApp.instance.getAccountState().commentSettings.hideShare) {
            menu.remove(0);
        }
        final ItemListDialog dialog = new ItemListDialog(context, menu);
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cases match the keys the menu classes put: 0 share, 1 copy, 2 edit, 3
                // delete, 4 report. Any other id sends nothing.
                switch ((int) id) {
                    case 0: {
                        handler.sendMessage(handler.obtainMessage(100005, comment));
                        break;
                    }
                    case 1: {
                        handler.sendMessage(handler.obtainMessage(100008, comment));
                        break;
                    }
                    case 2: {
                        handler.sendMessage(handler.obtainMessage(100004, comment));
                        break;
                    }
                    case 3: {
                        // Delete sends a CommentTarget instead of the bare comment, with index 0
                        // and the clicked list position plus one, e.g. position 3 gives 4.
                        handler.sendMessage(handler.obtainMessage(100002, new CommentThreadAdapter.CommentTarget(comment, 0, position + 1)));
                        break;
                    }
                    case 4: {
                        handler.sendMessage(handler.obtainMessage(100009, comment));
                        break;
                    }
                }
            }
        };
        dialog.listView.setOnItemClickListener((parent, v, position, id) -> dialog.forwardItemClick(listener, parent, v, position, id));
        dialog.showAtAnchor(holder.contextMenu);

        // Without this removal each click would stack one more listener on the same row view.
        if (sizeListener != null) {
            holder.itemView.removeOnLayoutChangeListener(sizeListener);
        }
        // One-shot: on the row's next size change it unregisters itself and closes the dialog if
        // it is still open, so the menu never stays attached to a row whose size has changed.
        sizeListener = new RecyclerViewEx.SizeChangeListener() {
            @Override
            public void onSizeChanged(View view, int w, int h, int right, int bottom, int oldw, int oldh, int oldRight, int oldBottom) {
                holder.itemView.removeOnLayoutChangeListener(this);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        holder.itemView.addOnLayoutChangeListener(sizeListener);
    }

    /**
     * Resolves the label through the application context; the listener argument is not read.
     */
    public static String getMenuLabel(CommentMenuListener listener, int resId) {
        return PressApp.instance.appContext.getString(resId);
    }
}
