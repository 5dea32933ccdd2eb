package app.core.analytics.reading;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import alsano.AlsaNoService;

import java.util.ArrayList;

/**
 * The reading-statistics entries that the HTML reader hands over as one JSON array, each entry as
 * its own JSON text. A single object counts as one entry.
 */
public class ReadingStatsEntries extends ArrayList<String> {

    public ReadingStatsEntries(AlsaNoService service, String json) {
        JsonElement parsed = new JsonParser().parse(json);
        if (parsed.isJsonArray()) {
            JsonArray array = parsed.getAsJsonArray();
            for (JsonElement entry : array) {
                add(entry.toString());
            }
        } else if (!parsed.isJsonNull()) {
            add(parsed.toString());
        }
    }
}
