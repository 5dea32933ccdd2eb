/*
 * Parses an element's text as a GMT timestamp and stores its epoch milliseconds in a shared box
 * for the caller to read after parsing.
 */
package app.feed.net;

import android.sax.EndTextElementListener;

import app.notify.Box;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTextListener implements EndTextElementListener {
    public final Box target;

    public DateTextListener(Box target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        try {
            // Text not matching yyyy-MM-dd HH:mm:ss throws ParseException, which is only printed,
            // so the box keeps its earlier value.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            target.value = dateFormat.parse(body).getTime();
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }
}
