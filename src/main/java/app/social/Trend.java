package app.social;

import com.google.gson.JsonObject;

/**
 * A trend that a user leads, as the profile answer lists it (one item of
 * TrendsWhereUserIsLeader.Items).
 */
public class Trend {

    public final JsonObject data;

    public Trend(JsonObject data) {
        this.data = data;
    }
}
