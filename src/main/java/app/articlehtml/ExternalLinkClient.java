/*
 * Intercepts link navigation in the controller's WebView. mailto links open the system mail
 * composer. Links starting with http open only after a yes/no confirmation, and only when a
 * context exists; a yes sends them to an outside app. Every other URL falls through to the default
 * WebViewClient handling.
 */
package app.articlehtml;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.StringResourceIds;
import app.core.StyleRes;

import androidx.appcompat.app.AlertDialog;

public class ExternalLinkClient extends WebViewClient {

	public final ArticleHtmlController owner;

	public ExternalLinkClient(ArticleHtmlController owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// True is returned even when no app can send mail, so the WebView never loads the mailto
		// URL itself; the missing-app error is only printed.
		if (url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			try {
				owner.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}

		// startsWith("http") matches both http and https URLs.
		if (url.startsWith("http") && owner.context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context,
					StyleRes.Theme_Pressreader_Info_Dialog_Alert);
			builder.setTitle(StringResourceIds.app_name);
			builder.setMessage(owner.context.getString(StringResourceIds.navigate_external_link, url));
			builder.setNegativeButton(StringResourceIds.btn_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
								                    int which) {
									dialog.dismiss();
								}
							});
			builder.setPositiveButton(StringResourceIds.btn_yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
						                    int which) {
							dialog.dismiss();
							try {
								Intent intent = new Intent("android.intent.action.VIEW");
								intent.setData(Uri.parse(url));
								owner.context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// The dialog is shown and true returned at once, so the WebView never loads the URL;
			// only the positive button hands it to an outside viewer.
			builder.show();

			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

}
