package app.feed.net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hotspot state changes posted on the event bus, and the process-wide cache of server answers
 * (auth tickets, registration fields, preload JSON) that each keep until their own expiry time.
 */
public class HotspotEvent {

    /**
     * The kinds of hotspot event; each is itself the event that is posted.
     */
    public static final class Type extends HotspotEvent {
        /** The hotspot (or hotzone) state of the device changed. */
        public static final Type CHANGED = new Type();

        private Type() {
        }
    }

    public static final ExpiringCache cache = new ExpiringCache();
    public static final ExpiringCache Cache = cache;

    public static final class ExpiringCache {
        private final HashMap<String, Object> values = new HashMap<>();
        private final HashMap<String, Long> expiry = new HashMap<>();

        /**
         * The value stored under key, or null when there is none or its time (epoch millis) has
         * passed; expired entries are dropped on the way.
         */
        public synchronized Object get(String key) {
            long now = System.currentTimeMillis();
            Iterator<Map.Entry<String, Long>> it = expiry.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> e = it.next();
                if (e.getValue() <= now) {
                    values.remove(e.getKey());
                    it.remove();
                }
            }
            return values.get(key);
        }

        public synchronized void put(String key, long expiresAt, Object value) {
            values.put(key, value);
            expiry.put(key, expiresAt);
        }

        /** Drops the value stored under key (a removed account's auth token). */
        public synchronized void remove(String key) {
            values.remove(key);
            expiry.remove(key);
        }
    }
}
