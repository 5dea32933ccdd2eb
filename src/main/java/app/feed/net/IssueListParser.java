/*
 * Turns a JSON response into a list of publications, one per element of its items array, reading
 * each entry's name, cid and latest issue date. A null response or one without items yields an
 * empty list rather than an error.
 */
package app.feed.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog.Publication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import io.reactivex.functions.Function;

public final class IssueListParser implements Function {
    @Override
    public Object apply(Object obj) throws Exception {
        JsonElement response = (JsonElement) obj;
        ArrayList<Publication> result = new ArrayList<>();
        if (response != null) {
            JsonObject entry = response.getAsJsonObject();
            if (entry.has("items")) {
                JsonArray issues = entry.get("items").getAsJsonArray();
                if (!issues.isJsonNull()) {

                    // One format serves every entry; the pattern has no zone, so dates are read in
                    // the device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    for (int i = 0; i < issues.size(); i++) {
                        JsonObject e = issues.get(i).getAsJsonObject();
                        Publication issue = new Publication();
                        // name feeds the title and cid feeds the name field; a missing key here
                        // throws and aborts the whole list.
                        issue.title = e.getAsJsonPrimitive("name").getAsString();
                        issue.name = e.getAsJsonPrimitive("cid").getAsString();

                        // A missing or malformed latestIssue date is caught and printed, so the
                        // publication is still added without a parsed date.
                        try {
                            issue.date = format.parse(e.getAsJsonObject("latestIssue")
                                    .getAsJsonPrimitive("issueDate")
                                    .getAsString());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        result.add(issue);
                    }
                }
            }
        }

        return result;
    }
}
