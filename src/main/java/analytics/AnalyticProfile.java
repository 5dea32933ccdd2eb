/*
 * Gson-mapped analytics profile made of an id, tracker id, tracker type, version and
 * event-name-to-URL templates. getEventUrl returns null when there is no config or no entry for
 * the event.
 */
package analytics;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public final class AnalyticProfile {

    @Expose public String id;
    @Expose public String trackerID;
    @Expose public int type;
    @Expose public long version;
    @Expose public AnalyticProfile.EventConfig config;

    public String getEventUrl(String event) {
        if (config != null && config.events.containsKey(event)) {
            return config.events.get(event);
        }

        return null;
    }

    public static final class EventConfig {
        @Expose public HashMap<String, String> events = new HashMap<>();
    }
}
