/*
 * Builds the app's alert and progress dialogs and its status-bar notifications. Progress dialogs
 * are themed and shown at once, and their dismiss is wrapped so a failure there is only printed.
 * Alerts are returned unshown, except when the context's activity is finishing: then a dialog
 * whose show does nothing is returned and the attempt is reported with a stack dump. Several alias
 * methods forward to the same two builders. buildNotification puts a home-screen intent, with
 * deep-link extras, into a pending intent whose request code comes from the link and the view.
 */
package app.notify;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import app.core.ColorRes;
import app.core.DrawableIds;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.di.providers.PressApp;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;

public class DialogHelper {

	/**
	 * Shortcut with an empty title that is indeterminate and cancelable. The dialog is already
	 * showing when it returns.
	 */
	public final ProgressDialog showProgressDialog(Context ctx,
			CharSequence message, OnCancelListener onCancelListener) {
		return createProgressDialog(ctx, "", message, true, true,
				onCancelListener);
	}

	/**
	 * Returns a dialog that is already shown. If building or showing throws, a plain, unthemed and
	 * unshown dialog with the same guarded dismiss is returned instead, so callers still get a
	 * dialog they can dismiss.
	 */
	public ProgressDialog createProgressDialog(Context ctx, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			OnCancelListener onCancelListener) {
		try {
			ContextThemeWrapper context = new ContextThemeWrapper(ctx,
					StyleRes.Theme_Pressreader_Info_Dialog_Alert);

			// dismiss is overridden so that any Throwable from the platform dismiss is printed
			// rather than thrown.
			final ProgressDialog progressDialog = new ProgressDialog(context) {
				@Override
				public void dismiss() {
					try {
						super.dismiss();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};

			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(indeterminate);
			progressDialog.setCancelable(cancelable);
			progressDialog.setOnCancelListener(onCancelListener);
			progressDialog.show();
			return progressDialog;
		} catch (Throwable e) {
			e.printStackTrace();
			return new ProgressDialog(ctx) {
				@Override
				public void dismiss() {
					try {
						super.dismiss();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};
		}

	}

	/**
	 * Despite its name, this only builds the alert, and the caller must call show(). One OK button
	 * dismisses it.
	 */
	public AlertDialog showAlert(Context context, String title,
			String description) {
		boolean close = false;

		// close is set only when the context resolves to an activity that is finishing. When no
		// activity is found, the real dialog is built.
		Activity activity = ScreenNavigator.getActivityFromContext(context);
		if (activity != null) {
			if (activity.isFinishing()) {
				close = true;
			}
		}

		if (close) {
			String stack = "";

			StackTraceElement[] stackTrace = null;
			try {
				Thread current = Thread.currentThread();
				stackTrace = (current != null) ? current.getStackTrace() : null;
			} catch (Throwable t) {
			}

			// Each frame is added as "class Method name Line=n" on its own line. The string is
			// rebuilt once per frame.
			if (stackTrace != null) {
				for (int i = 0; i < stackTrace.length; i++) {
					String className = stackTrace[i].getClassName();
					String methodName = stackTrace[i].getMethodName();
					int lineNum = stackTrace[i].getLineNumber();
					stack = new StringBuilder(stack).append(className)
							.append(" Method ").append(methodName)
							.append(" Line=").append(lineNum).append(" \n")
							.toString();
				}
			}

			String msg = new StringBuilder(
					"Trying to show alert withing closed activity. ")
					.append(title).append(" ").append(description).append(" ")
					.append(context).append(" Stack: ")
					.append(stack).toString();
			RuntimeException e = new RuntimeException(msg);
			e.printStackTrace();
			// The exception is logged to the error reporter and not thrown, so the caller carries
			// on normally.
			PressApp.instance.errorReporter.log(e);

			// show() does nothing here, so a caller that shows the returned dialog puts nothing on
			// the finishing activity.
			return new AlertDialog(context, 0) {
				@Override
				public void show() {
				}
			};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(description);
		builder.setPositiveButton(StringResourceIds.btn_ok, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		return builder.create();
	}

	/** The names other callers use for showAlert. */
	public AlertDialog createAlert(Context context, String title, String description) {
		return showAlert(context, title, description);
	}

	public AlertDialog createAlertDialog(Context context, String title, String description) {
		return showAlert(context, title, description);
	}

	public AlertDialog createMessageDialog(Context context, String title, String description) {
		return showAlert(context, title, description);
	}

	public AlertDialog createDialog(Context context, String title, String description) {
		return showAlert(context, title, description);
	}

	/** The names other callers use for createProgressDialog. */
	public ProgressDialog createProgress(Context ctx, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, OnCancelListener onCancelListener) {
		return createProgressDialog(ctx, title, message, indeterminate, cancelable, onCancelListener);
	}

	public ProgressDialog showProgress(Context ctx, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, OnCancelListener onCancelListener) {
		return createProgressDialog(ctx, title, message, indeterminate, cancelable, onCancelListener);
	}

	public ProgressDialog showProgressDialog(Context ctx, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, OnCancelListener onCancelListener) {
		return createProgressDialog(ctx, title, message, indeterminate, cancelable, onCancelListener);
	}

	/**
	 * Removes the notification that was posted under this id.
	 */
	public void cancelNotification(Context context, int id) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(ns);
		notificationManager.cancel(id);
	}

	/**
	 * Returns an unposted builder, and the caller posts it. The deep link is set as the intent
	 * data even when it fails the host check below; only the extras depend on that check.
	 */
	public Builder buildNotification(Context context, Uri deepLink, String forceOpenView,
			String title, String message, String channelId) {

		Intent intent = PressApp.instance.appSettings.createHomeIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(deepLink);
		intent.setAction(Intent.ACTION_VIEW);
		// The extras are added only for an https link whose authority is one of the two listed
		// hosts. Any other link is kept as data only.
		boolean deepLinkCondition = (deepLink != null
				&& deepLink.getScheme() != null
				&& deepLink.getAuthority() != null
				&& deepLink.getScheme().equals("https") && (deepLink
				.getAuthority().equals("open.example") || deepLink
				.getAuthority().equals("open-second.example")));
		if (deepLinkCondition) {
			intent.putExtra("branch", deepLink);
			intent.putExtra("branch_force_new_session", true);
		}

		if (forceOpenView != null) {
			intent.putExtra("forceOpenViewController", forceOpenView);
		}

		// The request code is the sum of the two hash codes, and 0 when both are null; int
		// overflow just wraps. Different links usually get separate pending intents, while the
		// same link and view pair reuses one.
		int code = 0;
		if (deepLink != null) {
			code += deepLink.hashCode();
		}
		if (forceOpenView != null) {
			code += forceOpenView.hashCode();
		}
		// FLAG_UPDATE_CURRENT keeps a shared intent usable and refreshes its extras.
		PendingIntent mainActivityIntent = PendingIntent.getActivity(context,
				code, intent, PendingIntent.FLAG_UPDATE_CURRENT);


		// Built on the application context. setAutoCancel removes the notification once it is
		// tapped.
		Builder notificationBuilder = new Builder(
				context.getApplicationContext(), channelId);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setSmallIcon(DrawableIds.logo_statusbar);
		notificationBuilder.setColor(context.getResources().getColor(
				ColorRes.pressreader_main_green));
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setContentText(message);

		// The big-text style lets a long message expand past one line. The title is repeated as
		// the expanded title.
		BigTextStyle style = new BigTextStyle(
				notificationBuilder);
		style.bigText(message);
		style.setBigContentTitle(title);
		notificationBuilder.setStyle(style);

		notificationBuilder.setContentIntent(mainActivityIntent);

		return notificationBuilder;

	}
}
