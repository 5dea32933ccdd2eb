// Stand-in for the app's server (tests and the start command only): the REST endpoints of the article
// reader under /api/ — article votes (social/vote: each account's vote on an article, +1, -1 or 0 to
// take it back, answered with the article's counts). Votes are kept in memory while the server runs.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ArticleApi {
    private ArticleApi() {
    }

    public static void install(StubServer s) {
        s.route("*", "/api/social/vote", ArticleApi::vote);
    }

    /** Per server data: article id → (account key → vote). */
    private static final Map<Data, Map<String, Map<String, Integer>>> VOTES = new WeakHashMap<>();

    static Call.Reply vote(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String id = c.param("id", "");
        if (!c.server.data.articles.containsKey(id)) {
            return Call.status(404, "No such article");
        }
        int vote = c.intParam("vote", 0);
        if (vote < -1 || vote > 1) {
            return Call.status(400, "Bad vote");
        }
        synchronized (VOTES) {
            Map<String, Integer> votes = VOTES.computeIfAbsent(c.server.data, k -> new LinkedHashMap<>())
                    .computeIfAbsent(id, k -> new LinkedHashMap<>());
            if (vote == 0) {
                votes.remove(a.key);
            } else {
                votes.put(a.key, vote);
            }
            int likes = 0;
            int hates = 0;
            for (int v : votes.values()) {
                if (v > 0) {
                    likes++;
                } else {
                    hates++;
                }
            }
            return Call.json(Json.obj("Vote", vote, "LikeItVotes", likes, "HateItVotes", hates));
        }
    }
}
