/*
 * Handles the confirm button of an OrderHelper dialog, acting at most once per shared Box flag.
 */
package app.notify;

import android.content.DialogInterface;

public class ConfirmClickListener implements
    DialogInterface.OnClickListener {
  public final OrderHelper owner;
  public final Box item;

  public ConfirmClickListener(OrderHelper orderHelper, Box box) {
    this.owner = orderHelper;
    this.item = box;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // item.value must hold a Boolean; true means an earlier click already ran, so repeat clicks
    // return here.
    if ((Boolean) this.item.value) {
      return;
    }
    // Set before the finishing check, so even a click on a closing activity uses up the one
    // allowed run.
    this.item.value = true;
    if (!this.owner.activity.isFinishing()) {
      dialog.dismiss();
      OrderHelper orderHelper = this.owner;
      orderHelper.isLoading = false;
      OrderHelper.dismissWith(orderHelper, false);
    }
  }
}
