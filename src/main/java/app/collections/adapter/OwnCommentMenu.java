/*
 * Menu labels for the user's own comment: share at key 0, copy at key 1, edit at key 2 and delete
 * at key 3. No report entry is offered, and CommentMenuListener maps each key to its message.
 */
package app.collections.adapter;

import android.util.SparseArray;

public class OwnCommentMenu extends SparseArray<String> {

    public final CommentMenuListener owner;

    public OwnCommentMenu(CommentMenuListener owner) {
        this.owner = owner;

        put(0, CommentMenuListener.getMenuLabel(owner, app.core.StringResourceIds.share_comment));
        put(1, CommentMenuListener.getMenuLabel(owner, app.core.StringResourceIds.menu_copy));
        put(2, CommentMenuListener.getMenuLabel(owner, app.core.StringResourceIds.edit));
        put(3, CommentMenuListener.getMenuLabel(owner, app.core.StringResourceIds.delete_comment));
    }
}
