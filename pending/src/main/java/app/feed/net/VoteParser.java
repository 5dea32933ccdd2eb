package app.feed.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import z0.b.e0.h;

public final class VoteParser implements h {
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
