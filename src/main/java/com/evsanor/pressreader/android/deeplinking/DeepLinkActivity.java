package com.evsanor.pressreader.android.deeplinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.di.providers.PressApp;
import i.a.a.a.deeplink.DeepLinkHandler;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * What Android starts for one of the app's links (the manifest's VIEW filter). DeepLinkHandler rewrites
 * and resolves the link off the main thread; Main gets the link and the extras of the intent it resolves to
 * (a running Main through onNewIntent), an intent that names its own target (a downloaded issue, a web page) is
 * started as it is, and a link the handler does not know opens Main at its start.
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        Single.defer(() -> DeepLinkHandler.rewriteUri(link))
                // rewriteUri keeps a path only for the web site's own paths; any other link (sign-in,
                // order, publications, ...) is resolved as it came
                .map(uri -> DeepLinkHandler.resolveIntent(TextUtils.isEmpty(uri.getPath()) ? link : uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(box -> open(box.value), error -> open(null));
    }

    private void open(Intent target) {
        if (target != null && (target.getComponent() != null || target.getData() != null)) {
            startActivity(target);
        } else {
            // Main reads an article link's article_id from its intent's data
            Intent main = PressApp.instance.appSettings.createHomeIntent().setData(getIntent().getData())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (target != null) {
                main.putExtras(target);
            }
            startActivity(main);
        }
        finish();
    }
}
