/*
 * Closes the dialog and ends the OrderHelper flow with false on every click, without the once-only
 * guard or the isLoading reset that ConfirmClickListener applies.
 */
package app.notify;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public DismissClickListener(OrderHelper orderHelper) {
        this.owner = orderHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        OrderHelper.dismissWith(this.owner, false);
    }
}
