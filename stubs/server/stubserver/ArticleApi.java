// Stand-in for the app's server (tests and the start command only): the REST endpoints of the article
// reader under /api/ — article votes (social/vote: each account's vote on an article, +1, -1 or 0 to
// take it back, answered with the article's counts; social/get: the counts and the account's vote) and
// the opinion picker of a comment (Opinions/suggested:
// the sample opinions and those created since whose text holds the typed text, paged; Opinions/: a new
// opinion on an article) and the signed-in user's collections that hold an article
// (v1/articles/{id}/collections); a publisher's analytic profile (v1/analyticprofiles/{id}/app: a pixel
// tracker whose article.detailed event pings /pixel/ of this server, for the publications of catalog.xml
// with an analytic-profile attribute) and the pings it receives; the signed-in user's avatar photo
// (online-view Social/UploadPhoto, multipart field PhotoFile); outside /api/, a video site's metadata of the
// articles' sample videos (vimeo/api/v2/video/ID.json). Votes, new opinions, pings and photos are
// kept in memory while the server runs.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class ArticleApi {
    private ArticleApi() {
    }

    public static void install(StubServer s) {
        s.route("*", "/api/social/vote", ArticleApi::vote);
        s.route("GET", "/api/social/get", ArticleApi::voteCounts);
        s.route("GET", "/api/Opinions/suggested", ArticleApi::suggestedOpinions);
        s.route("POST", "/api/Opinions/", ArticleApi::createOpinion);
        s.route("*", "/api/v1/articles/{id}/collections", ArticleApi::articleCollections);
        s.route("GET", "/api/v1/analyticprofiles/{id}/app", ArticleApi::analyticProfile);
        s.route("GET", "/pixel/{tracker}", ArticleApi::pixel);
        s.route("GET", "/vimeo/api/v2/video/{file}", ArticleApi::vimeoVideo);
        s.route("POST", "/app/online-view/Social/UploadPhoto", ArticleApi::uploadPhoto);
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
            return counts(votes, vote);
        }
    }

    /** The article's counts with the signed-in account's own vote (social/get, as the article menu asks). */
    static Call.Reply voteCounts(Call c) {
        Account a = c.account();
        String id = c.param("id", "");
        if (!c.server.data.articles.containsKey(id)) {
            return Call.status(404, "No such article");
        }
        Map<String, Integer> votes = votes(c.server.data, id);
        return counts(votes, a == null ? 0 : votes.getOrDefault(a.key, 0));
    }

    private static Call.Reply counts(Map<String, Integer> votes, int vote) {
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

    /** The votes the server holds on an article: account key → vote. */
    public static Map<String, Integer> votes(Data data, String articleId) {
        synchronized (VOTES) {
            return new LinkedHashMap<>(VOTES.getOrDefault(data, new LinkedHashMap<>()).getOrDefault(articleId, new LinkedHashMap<>()));
        }
    }

    /** Per server data: the opinions created while it runs, as their JSON, each with its author key. */
    private static final Map<Data, List<Map<String, Object>>> CREATED = new WeakHashMap<>();

    static Call.Reply suggestedOpinions(Call c) {
        Account a = c.account();
        String text = c.param("text", "").trim().toLowerCase(Locale.ROOT);
        List<Object> mine = new ArrayList<>();
        List<Object> matching = new ArrayList<>();
        for (Node author : c.server.data.opinions.all("author")) {
            for (Node o : author.all("opinion")) {
                Map<String, Object> json = FeedApi.opinionJson(c, o, a);
                if (a != null && a.user != null && a.user.attr("id").equals(author.attr("id"))) {
                    mine.add(json);
                }
                if (o.text.toLowerCase(Locale.ROOT).contains(text)) {
                    matching.add(json);
                }
            }
        }
        synchronized (CREATED) {
            for (Map<String, Object> json : CREATED.getOrDefault(c.server.data, new ArrayList<>())) {
                Map<String, Object> copy = new LinkedHashMap<>(json);
                Object owner = copy.remove("Author");
                if (a != null && a.key.equals(owner)) {
                    mine.add(copy);
                }
                if (String.valueOf(copy.get("Text")).toLowerCase(Locale.ROOT).contains(text)) {
                    matching.add(copy);
                }
            }
        }
        int from = Math.max(0, Math.min(c.intParam("skip", 0), matching.size()));
        int to = Math.min(matching.size(), from + Math.max(0, c.intParam("take", 40)));
        return Call.json(Json.obj("MyOpinions", mine, "Opinions", new ArrayList<>(matching.subList(from, to))));
    }

    /** Body text=...&context[articleId]=... (form-encoded): the new opinion. */
    static Call.Reply createOpinion(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : (c.body == null ? "" : c.body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String text = form.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return Call.status(400, "An opinion needs text");
        }
        synchronized (CREATED) {
            List<Map<String, Object>> created = CREATED.computeIfAbsent(c.server.data, k -> new ArrayList<>());
            long id = 8001 + created.size();
            Map<String, Object> json = Json.obj("OpinionId", id, "Id", id, "Text", text, "WebName", "opinion-" + id,
                    "NumberOfFollowers", 0, "FollowedByCurrentUser", false, "ArticleId", form.getOrDefault("context[articleId]", ""));
            Map<String, Object> stored = new LinkedHashMap<>(json);
            stored.put("Author", a.key);
            created.add(stored);
            return Call.json(json);
        }
    }

    /**
     * The signed-in user's collections that hold an article: GET {"collections": [{"id"}]}; PUT with
     * the same body puts the article in exactly the listed collections; DELETE takes it out of all.
     */
    @SuppressWarnings("unchecked")
    static Call.Reply articleCollections(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String article = c.vars.get("id");
        synchronized (a) {
            if (!c.method.equals("GET")) {
                List<String> wanted = new ArrayList<>();
                if (c.method.equals("PUT")) {
                    Object list = c.json().get("collections");
                    for (Object o : list instanceof List ? (List<Object>) list : new ArrayList<>()) {
                        wanted.add(String.valueOf(((Map<String, Object>) o).get("id")));
                    }
                }
                for (String id : wanted) {
                    if (!a.collections.containsKey(id)) {
                        return Call.status(404, "No such collection");
                    }
                }
                for (Account.Collection col : a.collections.values()) {
                    col.articles.remove(article);
                    if (wanted.contains(col.id)) {
                        col.articles.add(article);
                    }
                }
            }
            List<Object> holding = new ArrayList<>();
            for (Account.Collection col : a.collections.values()) {
                if (col.articles.contains(article)) {
                    holding.add(Json.obj("id", col.id));
                }
            }
            return Call.json(Json.obj("collections", holding));
        }
    }

    /** The analytic profile a publication names: a pixel tracker (type 2) with one event. */
    static Call.Reply analyticProfile(Call c) {
        String id = c.vars.get("id");
        for (Node pub : c.server.data.publications.values()) {
            if (id.equals(pub.attr("analytic-profile", null))) {
                return Call.json(Json.obj("Id", id, "Type", 2, "Version", 1, "TrackerId", "px-" + pub.attr("cid"),
                        "Config", Json.obj("Events", List.of(Json.obj("Name", "article.detailed",
                                "Pattern", c.root + "pixel/{trackerId}?event=article.detailed&article={articleId}")))));
            }
        }
        return Call.status(404, "No such profile");
    }

    /** Per server data: the pixel pings received, as "tracker?query". */
    private static final Map<Data, List<String>> PINGS = new WeakHashMap<>();

    static Call.Reply pixel(Call c) {
        synchronized (PINGS) {
            PINGS.computeIfAbsent(c.server.data, k -> new ArrayList<>()).add(c.vars.get("tracker") + "?" + c.query);
        }
        return Call.bytes("image/gif", new byte[] {'G', 'I', 'F'});
    }

    public static List<String> pings(Data data) {
        synchronized (PINGS) {
            return new ArrayList<>(PINGS.getOrDefault(data, new ArrayList<>()));
        }
    }

    /** Per server data: account key → size of the avatar photo upload it sent last. */
    private static final Map<Data, Map<String, Integer>> PHOTOS = new WeakHashMap<>();

    static Call.Reply uploadPhoto(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String type = c.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !c.body.contains("name=\"PhotoFile\"")) {
            return Call.status(400, "No file in field PhotoFile");
        }
        synchronized (PHOTOS) {
            PHOTOS.computeIfAbsent(c.server.data, k -> new LinkedHashMap<>()).put(a.key, c.body.length());
        }
        return Call.status(200, "OK");
    }

    public static Map<String, Integer> photos(Data data) {
        synchronized (PHOTOS) {
            return new LinkedHashMap<>(PHOTOS.getOrDefault(data, new LinkedHashMap<>()));
        }
    }

    /**
     * The video site's metadata of a video (the app's VimeoVideoProvider.apiUrl pointed here): ID.json gives
     * [{title, thumbnail_large, width, height, url}] of the articles' sample video of that id, else 404.
     */
    static Call.Reply vimeoVideo(Call c) {
        String id = c.vars.get("file").replaceAll("\\.json$", "");
        for (Node article : c.server.data.articles.values()) {
            for (Node video : article.all("video")) {
                if ("vimeo".equals(video.attr("site")) && id.equals(video.attr("id"))) {
                    return Call.json(List.of(Json.obj("title", video.attr("title"), "thumbnail_large", c.root + "img/video-" + id + ".jpg",
                            "width", video.intAttr("width", 0), "height", video.intAttr("height", 0), "url", "https://vimeo.com/" + id)));
                }
            }
        }
        return Call.status(404, "No such video");
    }
}
