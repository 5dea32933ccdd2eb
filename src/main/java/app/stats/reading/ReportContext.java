/*
 * Holds one report's view name, frame count and queue of reading stats, and builds the JSON
 * envelope sent with them. The caller refreshes the user's local time and offset with
 * updateTimestamps before calling toJson, which adds those values, the view, the given frames and
 * the static device, OS and app objects shared by every context. clone copies the queue, so stats
 * can be added to one context without touching another.
 */
package app.stats.reading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class ReportContext implements Cloneable {
    public ReportContext(String view, int frameCount)
    {
        this.view = view;
        this.frameCount = frameCount;
        stats = new ConcurrentLinkedQueue<>();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final int frameCount;
    public final String view;
    public ConcurrentLinkedQueue<BaseStats> stats;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    public boolean hasContent()
    {
        // True only when the queue is non-empty and every queued stats object has items; a single
        // empty entry makes the whole result false.
        boolean isEmpty = stats.size() > 0;
        for (BaseStats st: stats) {
            isEmpty &= st.hasItems();
        }
        return isEmpty;
    }

    public String userCurrentTime;
    public String userTimeOffset;

    public static JsonObject deviceInfo;
    public static JsonObject osInfo;
    public static JsonObject appInfo;

    public void updateTimestamps()
    {
        // For UTC+2, getOffset gives 7200000 ms, which is 120 minutes, stored as "-120".
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();

        // UTC offset in minutes, negated
        userTimeOffset = String.valueOf(- TimeUnit.MINUTES.convert( tz.getOffset(c.getTimeInMillis()), TimeUnit.MILLISECONDS));

        userCurrentTime = dateFormat.format(System.currentTimeMillis());
    }

    @Override
    public ReportContext clone()
    {
        try {
            ReportContext result = (ReportContext)super.clone();
            // The copy gets its own queue holding the same stats objects; the date format and the
            // other fields stay shared with the original.
            result.stats = new ConcurrentLinkedQueue<>(stats);
            return result;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String toJson(JsonElement frames) {
        JsonObject data = new JsonObject();

        data.addProperty("userCurrentTime", userCurrentTime);
        data.addProperty("userTimeOffset", userTimeOffset);

        data.addProperty("view", view);
        data.add("frames", frames);
        data.add("device", deviceInfo);
        data.add("os", osInfo);
        data.add("application", appInfo);
        return data.toString();
    }
}
