/*
 * Bridges WebView file inputs to the system content picker. onShowFileChooser stores the page's
 * callback and starts an image chooser for a result under request code 1985. The activity must
 * forward its result values to onFileResult. That method delivers the picked URIs, or null, to the
 * stored callback and then clears it.
 */
package app.articlehtml;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserClient extends WebChromeClient {

	public final Activity activity;

	public ValueCallback<Uri> fileCallback;
	public ValueCallback<Uri[]> multiFileCallback;

	public FileChooserClient(Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void onFileResult(int requestCode,
	                         int resultCode, Intent data) {
		// Results with any other request code are ignored, and any stored callback stays pending.
		if (requestCode == 1985) {
			if (resultCode == Activity.RESULT_OK && null != data) {
				// The single-URI callback is served before the multi-URI one when both are set.
				if (fileCallback != null) {
					fileCallback.onReceiveValue(data.getData());
					this.fileCallback = null;
				} else if (multiFileCallback != null) {
					try {
						// parseResult turns the returned intent into an array of URIs. If it
						// throws, finally still clears the callback, but the callback receives no
						// value.
						Uri[] results = WebChromeClient.FileChooserParams
								.parseResult(resultCode, data);
						multiFileCallback.onReceiveValue(results);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						this.multiFileCallback = null;
					}
				}
			} else {
				if (fileCallback != null) {
					fileCallback.onReceiveValue(null);
					this.fileCallback = null;
				} else if (multiFileCallback != null) {
					multiFileCallback.onReceiveValue(null);
					this.multiFileCallback = null;
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onShowFileChooser(WebView webView,
	                                 ValueCallback<Uri[]> filePathCallback,
	                                 FileChooserParams fileChooserParams) {
		// A callback left from an earlier chooser is answered with null before it is replaced, so
		// that file input is not left waiting.
		if (multiFileCallback != null) {
			multiFileCallback.onReceiveValue(null);
		}
		this.multiFileCallback = filePathCallback;
		CharSequence title = fileChooserParams.getTitle();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Only images are offered; the accept types in fileChooserParams are not read.
		intent.setType("image/*");
		if (activity != null && !activity.isFinishing()) {
			try {
				activity.startActivityForResult(
						Intent.createChooser(intent, title),
						1985);
			} catch (Throwable t) {
				multiFileCallback.onReceiveValue(null);
				this.multiFileCallback = null;
			}
		} else {
			multiFileCallback.onReceiveValue(null);
			this.multiFileCallback = null;
		}
		// True tells the WebView the chooser is handled here, including on the paths that have
		// already delivered null.
		return true;
	}

}
