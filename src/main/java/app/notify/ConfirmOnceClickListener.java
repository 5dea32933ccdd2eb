/*
 * Handles a click on a dialog at most once through a shared Box flag. The first click dismisses
 * the dialog, clears the owner's loading state and dismisses the owner with false.
 */
package app.notify;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class ConfirmOnceClickListener implements OnClickListener {

	public final OrderHelper owner;

	public final Box confirmed;

	public ConfirmOnceClickListener(OrderHelper owner, Box confirmed) {
		this.owner = owner;
		this.confirmed = confirmed;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		// The Box must already hold a Boolean, because unboxing a null value throws.
		if ((boolean) confirmed.value) {
			return;
		}
		confirmed.value = true;

		dialog.dismiss();

		owner.isLoading = false;
		OrderHelper.dismissWith(owner, false);
	}
}
