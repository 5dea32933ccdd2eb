/*
 * Reads a vote JSON object into a three-element array: the current vote, then like and hate
 * counts, in the order consumers index it; a missing field throws.
 */
package app.feed.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class VoteParser implements Function {
    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject o = ((JsonElement) obj).getAsJsonObject();
        return new int[]{
                o.get("Vote").getAsInt(),
                o.get("LikeItVotes").getAsInt(),
                o.get("HateItVotes").getAsInt()
        };
    }
}
