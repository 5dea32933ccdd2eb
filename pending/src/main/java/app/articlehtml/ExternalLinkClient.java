package app.articlehtml;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.StringResourceIds;
import app.core.StyleRes;

import w0.b.k.i_2;

public class ExternalLinkClient extends WebViewClient {

	public final ArticleHtmlController owner;

	public ExternalLinkClient(ArticleHtmlController owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			owner.context.startActivity(intent);
			return true;
		}

		if (url.startsWith("http") && owner.context != null) {
			i_2.a builder = new i_2.a(owner.context,
					StyleRes.Theme_Pressreader_Info_Dialog_Alert);
			builder.b(StringResourceIds.app_name);
			builder.a.h = owner.context.getString(StringResourceIds.navigate_external_link, url);
			builder.a(StringResourceIds.btn_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
								                    int which) {
									dialog.dismiss();
								}
							});
			builder.c(StringResourceIds.btn_yes,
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
			builder.b();

			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

}
