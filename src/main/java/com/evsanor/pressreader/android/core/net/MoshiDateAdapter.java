/*
 * Converts JSON date strings to Date and back for Moshi. Reading tries each entry of PATTERNS in
 * turn and returns the first that parses; writing always gives UTC with milliseconds. Each call
 * builds its own SimpleDateFormat, so the adapter keeps no state between calls.
 */
package com.evsanor.pressreader.android.core.net;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the REST API's JSON: ISO 8601 ("2020-05-01T10:30:00Z", "2020-05-01T10:30:00.123",
 * "2020-05-01"); a time without a zone is UTC. Written back as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
 */
public class MoshiDateAdapter extends JsonAdapter<Date> {
    /**
     * Order matters: SimpleDateFormat.parse(String) may stop before the end of the text, so
     * "yyyy-MM-dd" would accept "2020-05-01T10:30:00Z" and drop the time. The longest forms must
     * therefore come first.
     */
    static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public Date fromJson(JsonReader reader) throws IOException {
        String text = reader.nextString();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Forms without XXX are read as UTC; forms with XXX take the zone written in the text.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Strict parsing makes an out-of-range field such as month 13 fail, so the next form
            // is tried instead of the date rolling over.
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new JsonDataException("Not a date: " + text + " at " + reader.getPath());
    }

    @Override
    public void toJson(JsonWriter writer, Date value) throws IOException {
        // The 'Z' is literal text and is true only because the next line sets the zone to UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        writer.value(format.format(value));
    }
}
