/*
 * Counts Page elements by adding one to the Integer in a shared Box each time one ends; the text
 * is ignored.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class PageCountListener implements EndTextElementListener {

    public final Box counter;

    public PageCountListener(QueuedIssue queuedIssue, Box counter) {
        this.counter = counter;
    }

    public void end(String content) {
        Box box = counter;
        // The box must already hold an Integer; three Page ends starting from 0 leave 3.
        box.value = Integer.valueOf(((Integer) box.value).intValue() + 1);
    }
}
