/*
 * Handles a click on a dialog at most once through a shared Box flag. The first click dismisses
 * the dialog and reloads the owner's issue.
 */
package app.notify;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class RetryOnceClickListener implements OnClickListener {

	public final OrderHelper owner;

	public final Box confirmed;

	public RetryOnceClickListener(OrderHelper owner, Box confirmed) {
		this.owner = owner;
		this.confirmed = confirmed;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		// The Box must already hold a Boolean, because a null value fails to unbox.
		if ((boolean) confirmed.value) {
			return;
		}
		confirmed.value = true;

		dialog.dismiss();

		owner.loadIssue();
	}
}
