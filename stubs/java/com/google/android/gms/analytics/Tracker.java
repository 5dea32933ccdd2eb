// Stand-in for Google Play services' analytics Tracker (play-services-analytics), which is not
// served from Maven Central: keeps the values set and sends no hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> values = new HashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> params) {
    }
}
