package app.notify;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.core.StringResourceIds;
import app.util2.y;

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
		if (!y.i()) {
			showErrorDialog();
		} else {
			if (actionListener != null) {
				actionListener.onAction();
			}
		}
	}

	/**
	 * Three handlers share one flag, so only the first of cancel, retry or the p handler acts. Any
	 * later call returns early.
	 */
	public void showErrorDialog() {
		Box dismissed = new Box(false);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertController.b params = builder.a;
		// When no message is set, the text falls back to the connection error string.
		params.h = message != null ? message : context
				.getString(StringResourceIds.error_connection);
		params.o = true;
		builder.setOnCancelListener(dialog -> {
			if ((boolean) dismissed.value) return;
			dismissed.value = true;

			dialog.dismiss();
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		});

		builder.b(context.getString(StringResourceIds.btn_retry),
				(dialog, which) -> {
					if ((boolean) dismissed.value) return;

					dismissed.value = true;
					dialog.dismiss();
					// Retry runs the check again. A failure there builds a new dialog with its own
					// flag.
					checkConnection();
				});

		builder.a(context.getString(StringResourceIds.btn_cancel),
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
