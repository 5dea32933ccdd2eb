/*
 * Wraps a string, and toString shows it, falling back to Object's default form when the string is
 * null or empty.
 */
package app.feed.net;

import android.text.TextUtils;

public class TextItem {
    public String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return !TextUtils.isEmpty(this.text) ? this.text : super.toString();
    }
}
