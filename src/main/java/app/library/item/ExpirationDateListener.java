package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Sets expirationDate on the boxed item from the message's expiration-date, written like its
 * sent-time (dd/MM/yyyy HH:mm:ss); text in another form leaves the date unset.
 */
public class ExpirationDateListener implements EndTextElementListener {

    public final Box issue;

    public ExpirationDateListener(MyLibraryCatalog myLibraryCatalog, Box box) {
        this.issue = box;
    }

    public void end(String content) {
        if (issue.value != null) {
            try {
                ((LibraryItem) issue.value).expirationDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(content);
            } catch (ParseException e) {
                ((LibraryItem) issue.value).expirationDate = null;
            }
        }
    }
}
