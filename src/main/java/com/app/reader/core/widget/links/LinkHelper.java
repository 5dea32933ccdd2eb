package com.app.reader.core.widget.links;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Turns web addresses and e-mail addresses in a text view into links that open on tap.
 */
public final class LinkHelper {
    private LinkHelper() {
    }

    public static void linkify(TextView textView) {
        if (Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
