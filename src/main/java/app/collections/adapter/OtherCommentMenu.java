/*
 * Menu labels for someone else's comment: share at key 0, copy at key 1 and report at key 4. The
 * keys match the cases in CommentMenuListener's click switch.
 */
package app.collections.adapter;

import android.util.SparseArray;

public class OtherCommentMenu extends SparseArray<String> {
    public final CommentMenuListener owner;

    public OtherCommentMenu(CommentMenuListener owner) {
        this.owner = owner;

        put(0, CommentMenuListener.getMenuLabel(owner, app.core.StringResourceIds.share_comment));
        put(1, CommentMenuListener.getMenuLabel(owner, app.core.StringResourceIds.menu_copy));
        put(4, CommentMenuListener.getMenuLabel(owner, app.core.StringResourceIds.report_comment));
    }
}
