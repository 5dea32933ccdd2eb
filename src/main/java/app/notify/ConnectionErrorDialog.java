package app.notify;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.core.StringResourceIds;
import app.util2.AppUtils;

/**
 * A dialog that checks connection before current operation.
 * If no connection available, show the needed error dialog.
 */
public class ConnectionErrorDialog extends AuthorizationDialog {

	public ConnectionErrorDialog(Context context) {
		super(context);
	}

	@Override
	public void checkConnection() {
		if (!AppUtils.isNetworkConnected()) {
			showErrorDialog();
		} else {
			if (actionListener != null) {
				actionListener.onAction();
			}
		}
	}

	/**
	 * Three handlers share one flag, so only the first of cancel, retry or the negative button acts. Any
	 * later call returns early.
	 */
	public void showErrorDialog() {
		Box dismissed = new Box(false);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// When no message is set, the text falls back to the connection error string.
		builder.setMessage(message != null ? message : context
				.getString(StringResourceIds.error_connection));
		builder.setCancelable(true);
		builder.setOnCancelListener(dialog -> {
			if ((boolean) dismissed.value) return;
			dismissed.value = true;

			dialog.dismiss();
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		});

		builder.setPositiveButton(context.getString(StringResourceIds.btn_retry),
				(dialog, which) -> {
					if ((boolean) dismissed.value) return;

					dismissed.value = true;
					dialog.dismiss();
					// Retry runs the check again. A failure there builds a new dialog with its own
					// flag.
					checkConnection();
				});

		builder.setNegativeButton(context.getString(StringResourceIds.btn_cancel),
				(dialog, which) -> {
					if ((boolean) dismissed.value) return;

					dismissed.value = true;
					dialog.dismiss();
					if (cancelListener != null) {
						cancelListener.onCancel();
					}
				});

		builder.show();

		if (showListener != null) {
			showListener.onShow();
		}
	}
}
