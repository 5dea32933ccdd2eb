/*
 * Session timing fields and the serialisation contract shared by the article and issue reading
 * stats.
 */
package app.stats.reading;

import com.google.gson.JsonElement;

public abstract class BaseStats {
    public String startTime;
    public String duration;
    public long readingDuration;

    public abstract JsonElement toJson();
    public abstract boolean hasItems();
}
