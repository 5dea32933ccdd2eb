// Stand-in for the app's server (tests and the start command only): the REST endpoints of the feeds
// and cards under /api/ — article comment threads (read, post, vote, delete, abuse report), article
// items by id, direct links, e-mail sharing checks, trial eligibility, the latest-news, category,
// similar-articles, opinion and profile feeds, opinion follows, social profiles, favourite publications and the home feed's page sets and favourite card. Comments and votes
// posted while the server runs are kept in memory beside the sample comments of issues.xml.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

public final class FeedApi {
    private FeedApi() {
    }

    static final List<String> ABUSE_ACTIONS = List.of("Spam", "Unlawful", "Harassment", "Indecent", "Irrelevant");

    public static void install(StubServer s) {
        s.route("GET", "/api/articlecomments/GetArticleThread", FeedApi::thread);
        s.route("GET", "/api/articlecomments/VoteForPost", FeedApi::vote);
        s.route("POST", "/api/articlecomments/DeleteComment", FeedApi::deleteComment);
        s.route("POST", "/api/articlecomments/AbuseReport", FeedApi::abuseReport);
        s.route("POST", "/api/articlecomments/{action}", FeedApi::postComment);
        s.route("POST", "/api/social/addcommentvideo", FeedApi::addCommentVideo);
        s.route("GET", "/api/articles/GetItems", FeedApi::items);
        s.route("GET", "/api/articles/{id}/similars", FeedApi::similars);
        s.route("GET", "/api/v1/articles/{id}/directlink", FeedApi::directLink);
        s.route("GET", "/api/v1/gifts/{id}/directlink", FeedApi::giftDirectLink);
        s.route("GET", "/api/sharing/CheckAccessForEmailSharing", FeedApi::emailSharing);
        s.route("GET", "/api/subscriptions/trial/eligibility", FeedApi::trialEligibility);
        s.route("GET", "/api/v1/publications/feed/latest-news", FeedApi::latestNews);
        s.route("GET", "/api/v1/categories/{cat}/feed/items", FeedApi::categoryItems);
        s.route("GET", "/api/v1/categories/{cat}/locales/{locale}/feed/items", FeedApi::categoryItems);
        s.route("GET", "/api/Opinions", FeedApi::opinion);
        s.route("GET", "/api/Opinions/{id}/articles", FeedApi::opinionArticles);
        s.route("GET", "/api/Opinions/{id}/leaders", c -> opinionPeople(c, true));
        s.route("GET", "/api/Opinions/{id}/followers", c -> opinionPeople(c, false));
        s.route("POST", "/api/Opinions/FollowOpinionAsync", c -> follow(c, true));
        s.route("POST", "/api/Opinions/UnFollowOpinionAsync", c -> follow(c, false));
        s.route("GET", "/api/social/profiles/{name}/feed", FeedApi::profileFeed);
        s.route("GET", "/api/social/profiles/{name}/full", FeedApi::profileFull);
        s.route("POST", "/api/social/profiles/{name}/follow", c -> followProfile(c, true));
        s.route("POST", "/api/social/profiles/{name}/unfollow", c -> followProfile(c, false));
        s.route("GET", "/api/users/{profile}/collections/{collection}/items", FeedApi::collectionItems);
        s.route("*", "/api/mynewspapers/AddByCid", c -> favorite(c, true));
        s.route("*", "/api/mynewspapers/DeleteMyNewspaper", c -> favorite(c, false));
        s.route("POST", "/api/gifts/{key}/redeem", FeedApi::redeemGift);
        s.route("POST", "/app/online-view/ReadArticles/Add", FeedApi::readArticles);
        s.route("POST", "/app/online-view/Social/UploadCommentImage", FeedApi::uploadCommentImage);
    }

    // ---- comments kept while the server runs

    static final class Post {
        final String id;
        final String articleId;
        final String parentId;
        final String authorName;
        final String authorId;
        final long time;
        final String text;
        int likes;
        int hates;
        boolean deleted;
        final Map<String, Integer> votes = new LinkedHashMap<>();

        Post(String id, String articleId, String parentId, String authorName, String authorId, long time, String text, int likes) {
            this.id = id;
            this.articleId = articleId;
            this.parentId = parentId;
            this.authorName = authorName;
            this.authorId = authorId;
            this.time = time;
            this.text = text;
            this.likes = likes;
        }
    }

    static final class State {
        final Map<String, List<Post>> threads = new LinkedHashMap<>();
        /** The reading statistics received, per account key, in arrival order. */
        final Map<String, List<Object>> readReports = new LinkedHashMap<>();
        /** The opinions followed while the server runs, as "account key/opinion id". */
        final java.util.Set<String> follows = new java.util.HashSet<>();
        /** The publications promoted on the home feed (favouriteCards). */
        final List<String> favouriteCards = Collections.synchronizedList(new ArrayList<>());
        /** The gifted-issue campaigns (catalog.xml) promoted on the home feed (campaignCards). */
        final List<String> campaignCards = Collections.synchronizedList(new ArrayList<>());
        int nextId = 9000;
    }

    private static final Map<Data, State> STATES = new WeakHashMap<>();

    /** The posts of an article: the sample comments first, then those posted since. */
    static List<Post> posts(Data d, String articleId) {
        synchronized (STATES) {
            State st = STATES.computeIfAbsent(d, k -> new State());
            return st.threads.computeIfAbsent(articleId, id -> {
                List<Post> list = new ArrayList<>();
                Node article = d.articles.get(id);
                if (article != null) {
                    for (Node c : article.all("comment")) {
                        list.add(new Post(c.attr("id"), id, "0", c.attr("author"), c.attr("user-id"),
                                time(c.attr("date")), c.text.trim(), c.intAttr("votes", 0)));
                    }
                }
                return Collections.synchronizedList(list);
            });
        }
    }

    static int nextId(Data d) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(d, k -> new State()).nextId++;
        }
    }

    static Post find(Data d, String postId) {
        for (Node a : d.articles.values()) {
            for (Post p : posts(d, a.attr("id"))) {
                if (p.id.equals(postId)) {
                    return p;
                }
            }
        }
        return null;
    }

    static long time(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The author's account number (what the app holds as its own account's number), else the id's digits. */
    static long accountNumber(Data d, String authorId) {
        Node user = d.userById(authorId);
        String number = user == null ? null : user.attr("account-number");
        return Long.parseLong(number != null ? number : authorId.replaceAll("\\D", "0"));
    }

    static String userId(Account a) {
        return a.user != null ? a.user.attr("id") : String.valueOf(a.key.hashCode() & 0x7fffffff);
    }

    /** The fields of an x-www-form-urlencoded body. */
    static Map<String, String> form(Call c) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : c.body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.merge(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8), (x, y) -> x + "," + y);
        }
        return out;
    }

    static Map<String, Object> postJson(Call c, Post p, Account viewer) {
        if (p.deleted) {
            return Json.obj("PostId", p.id, "IsDeleted", true);
        }
        Integer mine = viewer == null ? null : p.votes.get(viewer.key);
        return Json.obj(
                "PostId", p.id,
                "IsDeleted", false,
                "ParentPostId", p.parentId,
                "RawText", p.text,
                "CommentKey", "ck-" + p.id,
                "UserAccountNumber", accountNumber(c.server.data, p.authorId),
                "UserProfile", Json.obj("Nickname", p.authorName, "ProfileId", p.authorId,
                        "PhotoUrl", c.root + "img/avatar?user=" + p.authorId, "Location", "",
                        "IsCurrentUser", viewer != null && p.authorId.equals(userId(viewer))),
                "PostTimeStamp", p.time,
                "LikeItVotes", p.likes,
                "HateItVotes", p.hates,
                "CurrentVote", mine,
                "Artifacts", new ArrayList<>());
    }

    static Map<String, Object> threadJson(Call c, Node article, Account viewer) {
        Data d = c.server.data;
        List<Object> items = new ArrayList<>();
        int visible = 0;
        List<Post> list = posts(d, article.attr("id"));
        synchronized (list) {
            for (Post p : list) {
                items.add(postJson(c, p, viewer));
                if (!p.deleted) {
                    visible++;
                }
            }
        }
        Map<String, Object> a = CoreApi.articleJson(c, article);
        return Json.obj(
                "ArticleId", article.attr("id"),
                "ArticleTitle", article.attr("title"),
                "IssueId", ((Map<?, ?>) a.get("Issue")).get("Id"),
                "LikeItVotes", 0,
                "HateItVotes", 0,
                "CurrentArticleVote", null,
                "PostsCount", visible,
                "Posts", items);
    }

    static Call.Reply thread(Call c) {
        Node article = c.server.data.articles.get(c.param("articleid", ""));
        if (article == null) {
            return Call.status(404, "No such article");
        }
        return Call.json(threadJson(c, article, c.account()));
    }

    /** articlecomments/AddComment (and the other posting actions): form fields issueId, articleId, subject, text, parentPostId (none or empty: top level). */
    static Call.Reply postComment(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Map<String, String> f = form(c);
        Node article = c.server.data.articles.get(f.getOrDefault("articleId", ""));
        if (article == null) {
            return Call.status(404, "No such article");
        }
        String text = f.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return Call.status(400, "A comment needs a text");
        }
        // an empty parentPostId (a queued comment's replay sends one) is a top-level comment, as a missing one
        String parent = f.getOrDefault("parentPostId", "").isEmpty() ? "0" : f.get("parentPostId");
        List<Post> list = posts(c.server.data, article.attr("id"));
        if (!"0".equals(parent) && find(c.server.data, parent) == null) {
            return Call.status(404, "No such post");
        }
        list.add(new Post(String.valueOf(nextId(c.server.data)), article.attr("id"), parent, a.displayName(), userId(a),
                System.currentTimeMillis(), text, 0));
        return Call.json(Json.obj("comments", threadJson(c, article, a)));
    }

    /** vote 1 (like), -1 (dislike) or 0 (take back); a user's vote replaces the earlier one. */
    static Call.Reply vote(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Post p = find(c.server.data, c.param("postId", ""));
        if (p == null || p.deleted) {
            return Call.status(404, "No such post");
        }
        int vote = c.intParam("vote", 0);
        if (vote < -1 || vote > 1) {
            return Call.status(400, "Bad vote");
        }
        synchronized (p) {
            Integer before = p.votes.remove(a.key);
            if (before != null) {
                if (before > 0) {
                    p.likes--;
                } else {
                    p.hates--;
                }
            }
            if (vote != 0) {
                p.votes.put(a.key, vote);
                if (vote > 0) {
                    p.likes++;
                } else {
                    p.hates++;
                }
            }
            return Call.json(Json.obj("Vote", vote, "LikeItVotes", p.likes, "HateItVotes", p.hates));
        }
    }

    /** Only the author deletes a post. */
    static Call.Reply deleteComment(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Post p = find(c.server.data, form(c).getOrDefault("postId", ""));
        if (p == null || p.deleted || !p.articleId.equals(form(c).get("articleId"))) {
            return Call.status(404, "No such post");
        }
        if (!p.authorId.equals(userId(a))) {
            return Call.status(403, "Not the author of this post");
        }
        p.deleted = true;
        return Call.json(Json.obj("ok", true, "PostId", p.id, "IsDeleted", true));
    }

    static Call.Reply abuseReport(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Object action = c.json().get("action");
        if (action == null || !ABUSE_ACTIONS.contains(String.valueOf(action))) {
            return Call.status(400, "Unknown abuse reason");
        }
        if (find(c.server.data, String.valueOf(c.json().get("commentId"))) == null) {
            return Call.status(404, "No such post");
        }
        return Call.json(Json.obj());
    }

    // ---- gifts

    /** Redeems a gift key: the ticket keys of accounts.xml are the gift keys the server knows. */
    static Call.Reply redeemGift(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String key = c.vars.get("key");
        for (Node u : c.server.data.accounts.all("user")) {
            if (!u.attr("ticket-key", "").isEmpty() && u.attr("ticket-key").equalsIgnoreCase(key)) {
                return Call.json(Json.obj("redeemed", true, "activated", Boolean.parseBoolean(c.param("activate", "false"))));
            }
        }
        return Call.status(404, "Unknown gift key");
    }

    // ---- web resources (online-view): reading statistics and comment images

    /** The reading statistics of ReadArticlesApi: a JSON body, signed with accessToken; 204 when taken. */
    static Call.Reply readArticles(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Object report;
        try {
            report = Json.parse(c.body);
        } catch (RuntimeException e) {
            return Call.status(400, "Statistics must be JSON");
        }
        if (report == null) {
            return Call.status(400, "No statistics");
        }
        synchronized (STATES) {
            STATES.computeIfAbsent(c.server.data, k -> new State()).readReports
                    .computeIfAbsent(a.key, k -> new ArrayList<>()).add(report);
        }
        return new Call.Reply(204, "text/plain", new byte[0]);
    }

    /** The texts of an article's comments that are not deleted (for a test to look at what arrived). */
    public static List<String> commentTexts(Data d, String articleId) {
        List<String> out = new ArrayList<>();
        for (Post p : new ArrayList<>(posts(d, articleId))) {
            if (!p.deleted) {
                out.add(p.text);
            }
        }
        return out;
    }

    /** The statistics an account has sent so far (for a test to look at what arrived). */
    public static List<Object> readReports(Data d, Account a) {
        synchronized (STATES) {
            State st = STATES.get(d);
            List<Object> list = st == null ? null : st.readReports.get(a.key);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** A multipart upload of one image (field fileToUpload): the artifact the comment can attach. */
    static Call.Reply uploadCommentImage(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String type = c.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !c.body.contains("name=\"fileToUpload\"")) {
            return Call.status(400, "No file in field fileToUpload");
        }
        int id = nextId(c.server.data);
        return Call.json(Json.obj("ArtifactId", id, "FileId", "f" + id, "Uri", c.root + "img/artifact-" + id));
    }

    /** A video link for a comment (form videoUrl, videoId, videoMetaType, previewUrl): the artifact to attach. */
    static Call.Reply addCommentVideo(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Map<String, String> f = form(c);
        String url = f.getOrDefault("videoUrl", "");
        if (!url.startsWith("http")) {
            return Call.status(400, "Not a video link");
        }
        int id = nextId(c.server.data);
        return Call.json(Json.obj("ArtifactId", id, "FileId", "v" + id, "Uri", url, "PreviewUrl", f.getOrDefault("previewUrl", "")));
    }

    // ---- articles

    /**
     * articles=ID,ID,... (a trailing comma allowed): {"Articles": [...]} in the order asked, the
     * signed user's own posts among them (UiApi), unknown ids left out.
     */
    static Call.Reply items(Call c) {
        List<Object> out = new ArrayList<>();
        for (String id : Data.list(c.param("articles", ""))) {
            Node article = c.server.data.articles.get(id);
            Map<String, Object> post = article == null ? UiApi.postArticleJson(c, id) : null;
            if (article != null) {
                out.add(CoreApi.articleJson(c, article));
            } else if (post != null) {
                out.add(post);
            }
        }
        return Call.json(Json.obj("Articles", out));
    }

    /** Articles of the same section name in other issues, paged by offset and limit. */
    static Call.Reply similars(Call c) {
        Data d = c.server.data;
        Node source = d.articles.get(c.vars.get("id"));
        if (source == null) {
            return Call.status(404, "No such article");
        }
        return Call.json(page(c, similarTo(d, source), c.intParam("offset", 0), c.intParam("limit", 20)));
    }

    /** The other articles of the same section name, newest first. */
    static List<Node> similarTo(Data d, Node source) {
        List<Node> same = new ArrayList<>();
        for (Node a : d.articlesNewestFirst()) {
            if (a != source && a.attr("section", "").equalsIgnoreCase(source.attr("section", ""))) {
                same.add(a);
            }
        }
        return same;
    }

    static Map<String, Object> page(Call c, List<Node> articles, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, articles.size()));
        int to = Math.min(articles.size(), from + Math.max(0, limit));
        List<Object> items = new ArrayList<>();
        for (Node a : articles.subList(from, to)) {
            items.add(Json.obj("id", a.attr("id"), "type", 1, "data", CoreApi.articleData(c, a)));
        }
        return Json.obj("meta", Json.obj("firstToken", "o" + from, "lastToken", to < articles.size() ? "o" + to : null,
                "total", articles.size()), "items", items);
    }

    static Call.Reply directLink(Call c) {
        Node article = c.server.data.articles.get(c.vars.get("id"));
        if (article == null) {
            return Call.status(404, "No such article");
        }
        return Call.json(Json.obj("url", c.root + "a/" + article.attr("id")));
    }

    /** A campaign's share link (the campaign card's share buttons): the campaign's page under the server's root. */
    static Call.Reply giftDirectLink(Call c) {
        Node k = CatalogApi.campaignNode(c.server.data, c.vars.get("id"));
        if (k == null) {
            return Call.status(404, "No such campaign");
        }
        return Call.json(Json.obj("url", c.root + "gifts/" + k.attr("id")));
    }

    /**
     * A signed-in user (not a device account) may share any article of the sample data by e-mail;
     * a refusal is an error status whose message names the reason.
     */
    static Call.Reply emailSharing(Call c) {
        if (!c.server.data.articles.containsKey(c.param("articleId", ""))) {
            return Call.status(404, "NotFound");
        }
        Account a = c.account();
        if (a == null || a.device) {
            return Call.status(403, "SignInRequired");
        }
        return Call.json(Json.obj("allowed", true));
    }

    /** A trial is offered to a signed-in user who has no favourites yet; a device account is told to sign in. */
    static Call.Reply trialEligibility(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        boolean eligible = !a.device && a.favorites.isEmpty();
        // The promo code is the trial of plans.xml, which get-subscriptions-list answers with its promo-info.
        return Call.json(Json.obj("isEligible", eligible, "promoCode", eligible ? c.server.data.plans.all("promo").get(0).attr("code") : null,
                "notEligibleReason", eligible ? 0 : (a.device ? 1 : 2)));
    }

    // ---- feeds

    /** The newest articles of the caller's favourite publications (all publications when it has none); token "o<offset>". */
    static Call.Reply latestNews(Call c) {
        Data d = c.server.data;
        Account a = c.account();
        List<Node> out = new ArrayList<>();
        for (Node article : d.articlesNewestFirst()) {
            String cid = d.issueOf.get(article).attr("cid");
            if (a == null || a.favorites.isEmpty() || a.favorites.stream().anyMatch(cid::equalsIgnoreCase)) {
                out.add(article);
            }
        }
        String token = c.param("token", "");
        int offset = 0;
        if (token.startsWith("o")) {
            try {
                offset = Integer.parseInt(token.substring(1));
            } catch (NumberFormatException e) {
                return Call.status(400, "Bad token");
            }
        } else if (!token.isEmpty()) {
            return Call.status(400, "Bad token");
        }
        return Call.json(page(c, out, offset, c.intParam("limit", 18)));
    }

    /** Articles of the publications of a category (and language when a locale is given). */
    static Call.Reply categoryItems(Call c) {
        Data d = c.server.data;
        String cat = c.vars.get("cat");
        String locale = c.vars.get("locale");
        List<Node> out = new ArrayList<>();
        for (Node article : d.articlesNewestFirst()) {
            Node pub = d.publication(d.issueOf.get(article).attr("cid"));
            boolean inCat = Data.list(pub.attr("categories", "")).stream().anyMatch(cat::equalsIgnoreCase);
            if (inCat && (locale == null || locale.equalsIgnoreCase(pub.attr("language")))) {
                out.add(article);
            }
        }
        return Call.json(page(c, out, c.intParam("offset", 0), c.intParam("limit", 20)));
    }

    // ---- opinions: each <opinion> of opinions.xml is an opinion readers follow; its author leads
    // it, the author's followers follow it, and its articles are its own article, then those of
    // the author's other opinions.

    static Node opinionNode(Data d, String id) {
        for (Node author : d.opinions.all("author")) {
            for (Node o : author.all("opinion")) {
                if (o.attr("id").equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    static Node authorOf(Data d, Node opinion) {
        for (Node author : d.opinions.all("author")) {
            if (author.all("opinion").contains(opinion)) {
                return author;
            }
        }
        return null;
    }

    static String webName(Node opinion) {
        return "opinion-" + opinion.attr("id");
    }

    static List<String> opinionArticleIds(Data d, Node opinion) {
        List<String> ids = new ArrayList<>();
        ids.add(opinion.attr("article"));
        for (Node other : authorOf(d, opinion).all("opinion")) {
            if (!ids.contains(other.attr("article"))) {
                ids.add(other.attr("article"));
            }
        }
        ids.removeIf(id -> !d.articles.containsKey(id));
        return ids;
    }

    static List<Node> followersOf(Data d, Node author) {
        List<Node> out = new ArrayList<>();
        for (String id : Data.list(author.attr("followers", ""))) {
            Node u = d.userById(id);
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    static Map<String, Object> person(Call c, String id, String nickname, String name) {
        return Json.obj("Nickname", nickname, "ProfileName", nickname, "ProfileId", id, "DisplayName", name,
                "PhotoUrl", c.root + "img/avatar?user=" + id, "UserLocation", null, "NumberOfRecruitedPeople", 0);
    }

    static Map<String, Object> opinionJson(Call c, Node opinion, Account viewer) {
        Data d = c.server.data;
        Node author = authorOf(d, opinion);
        List<Node> followers = followersOf(d, author);
        boolean followed = viewer != null && viewer.user != null && followers.stream().anyMatch(u -> u.attr("id").equals(viewer.user.attr("id")));
        int count = followers.size();
        if (!followed && viewer != null && follows(d).contains(viewer.key + "/" + opinion.attr("id"))) {
            followed = true;
            count++;
        }
        return Json.obj("OpinionId", Long.parseLong(opinion.attr("id")), "Id", Long.parseLong(opinion.attr("id")),
                "Text", opinion.text.trim(), "WebName", webName(opinion),
                "NumberOfFollowers", count, "FollowedByCurrentUser", followed);
    }

    static java.util.Set<String> follows(Data d) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(d, k -> new State()).follows;
        }
    }

    /** Opinions/FollowOpinionAsync and UnFollowOpinionAsync, body {"OpinionId"}: the opinion's new follow state. */
    static Call.Reply follow(Call c, boolean on) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"OpinionId\"\\s*:\\s*(\\d+)").matcher(c.body);
        Node opinion = m.find() ? opinionNode(c.server.data, m.group(1)) : null;
        if (opinion == null) {
            return Call.status(404, "No such opinion");
        }
        synchronized (STATES) {
            if (on) {
                follows(c.server.data).add(a.key + "/" + opinion.attr("id"));
            } else {
                follows(c.server.data).remove(a.key + "/" + opinion.attr("id"));
            }
        }
        return Call.json(opinionJson(c, opinion, a));
    }

    /** Opinions?webname=W: the opinion with its leader, followers, related opinions and articles. */
    static Call.Reply opinion(Call c) {
        Data d = c.server.data;
        String webName = c.param("webname", "");
        Node opinion = null;
        for (Node author : d.opinions.all("author")) {
            for (Node o : author.all("opinion")) {
                if (webName(o).equalsIgnoreCase(webName)) {
                    opinion = o;
                }
            }
        }
        if (opinion == null) {
            return Call.status(404, "No such opinion");
        }
        Account viewer = c.account();
        Node author = authorOf(d, opinion);
        Map<String, Object> json = opinionJson(c, opinion, viewer);
        List<Object> recent = new ArrayList<>();
        for (Node u : followersOf(d, author)) {
            recent.add(person(c, u.attr("id"), u.attr("nickname"), u.attr("first-name") + " " + u.attr("last-name")));
        }
        List<Object> related = new ArrayList<>();
        for (Node other : author.all("opinion")) {
            if (other != opinion) {
                related.add(opinionJson(c, other, viewer));
            }
        }
        List<Object> popular = new ArrayList<>();
        List<String> ids = opinionArticleIds(d, opinion);
        for (String id : ids) {
            Node a = d.articles.get(id);
            Node issue = d.issueOf.get(a);
            popular.add(Json.obj("ArticleId", id, "Title", a.attr("title"), "NewspaperName", d.publication(issue.attr("cid")).attr("title"),
                    "IssueDate", issue.attr("date"), "NumberOfRecruitedPeople", 0));
        }
        json.put("Tags", new ArrayList<>());
        json.put("FeaturedComment", null);
        json.put("Articles", new ArrayList<>(ids));
        json.put("Leaders", List.of(person(c, author.attr("id"), author.attr("nickname"), author.attr("name"))));
        json.put("RecentlyJoined", recent);
        json.put("RelatedOpinions", Json.obj("Total", related.size(), "Items", related));
        json.put("MostPopularArticles", popular);
        return Call.json(json);
    }

    /** The ids of an opinion's articles from the startIndex-th (counted from 1), pageSize at a time. */
    static Call.Reply opinionArticles(Call c) {
        Node opinion = opinionNode(c.server.data, c.vars.get("id"));
        if (opinion == null) {
            return Call.status(404, "No such opinion");
        }
        List<String> ids = opinionArticleIds(c.server.data, opinion);
        int from = Math.max(0, Math.min(c.intParam("startIndex", 1) - 1, ids.size()));
        int to = Math.min(ids.size(), from + Math.max(0, c.intParam("pageSize", 20)));
        return Call.json(Json.obj("ArticleIds", new ArrayList<>(ids.subList(from, to))));
    }

    /** An opinion's leaders (its author) or followers, skip and take at a time: {"Total", "Items"}. */
    static Call.Reply opinionPeople(Call c, boolean leaders) {
        Data d = c.server.data;
        Node opinion = opinionNode(d, c.vars.get("id"));
        if (opinion == null) {
            return Call.status(404, "No such opinion");
        }
        Node author = authorOf(d, opinion);
        List<Object> all = new ArrayList<>();
        if (leaders) {
            all.add(person(c, author.attr("id"), author.attr("nickname"), author.attr("name")));
        } else {
            for (Node u : followersOf(d, author)) {
                all.add(person(c, u.attr("id"), u.attr("nickname"), u.attr("first-name") + " " + u.attr("last-name")));
            }
        }
        int from = Math.max(0, Math.min(c.intParam("skip", 0), all.size()));
        int to = Math.min(all.size(), from + Math.max(0, c.intParam("take", 50)));
        return Call.json(Json.obj("Total", all.size(), "Items", new ArrayList<>(all.subList(from, to))));
    }

    /** A user of accounts.xml or an opinion author of opinions.xml, by id or nickname. */
    static Node person(Data d, String idOrName) {
        List<Node> people = new ArrayList<>(d.accounts.all("user"));
        people.addAll(d.opinions.all("author"));
        for (Node p : people) {
            if (p.attr("id").equals(idOrName) || idOrName.equalsIgnoreCase(p.attr("nickname", ""))) {
                return p;
            }
        }
        return null;
    }

    /**
     * A social profile with its followers and opinions, as the profile header reads it:
     * {"SocialInfo", "UserFollowers": {"Followers", "FollowersTotal", "Follows", "FollowsTotal"},
     * "Opinions": {"Items"}, "OpinionsTotal"}.
     */
    static Call.Reply profileFull(Call c) {
        Data d = c.server.data;
        Node p = person(d, c.vars.get("name"));
        if (p == null) {
            return Call.status(404, "No such profile");
        }
        String name = p.attr("name", p.attr("first-name", "") + " " + p.attr("last-name", ""));
        Map<String, Object> info = person(c, p.attr("id"), p.attr("nickname", ""), name);
        info.put("IsProfilePrivate", false);
        info.put("PublicInfo", Json.obj("Name", name, "title", p.attr("about", "")));
        Account viewer = c.account();
        info.put("IsCurrentUser", viewer != null && viewer.user != null && viewer.user.attr("id").equals(p.attr("id")));
        List<Object> followers = new ArrayList<>();
        List<Object> follows = new ArrayList<>();
        List<Object> opinions = new ArrayList<>();
        for (Node author : d.opinions.all("author")) {
            if (Data.list(author.attr("followers", "")).contains(p.attr("id"))) {
                follows.add(person(c, author.attr("id"), author.attr("nickname"), author.attr("name")));
            }
            if (author.attr("id").equals(p.attr("id"))) {
                for (Node u : followersOf(d, author)) {
                    followers.add(person(c, u.attr("id"), u.attr("nickname"), u.attr("first-name") + " " + u.attr("last-name")));
                }
                for (Node o : author.all("opinion")) {
                    opinions.add(opinionJson(c, o, viewer));
                }
            }
        }
        return Call.json(Json.obj("SocialInfo", info,
                "UserFollowers", Json.obj("IsFollowing", false, "Followers", followers, "FollowersTotal", followers.size(),
                        "Follows", follows, "FollowsTotal", follows.size()),
                "Opinions", Json.obj("Items", opinions), "OpinionsTotal", opinions.size(), "ownedPublications", new ArrayList<>()));
    }

    /**
     * A follow or unfollow of a profile by a signed-in reader: {"info": the profile's UserFollowers
     * as profileFull gives them, IsFollowing as asked}. Nothing is kept.
     */
    @SuppressWarnings("unchecked")
    static Call.Reply followProfile(Call c, boolean on) {
        if (c.account() == null) {
            return CoreApi.unauthorized();
        }
        Call.Reply full = profileFull(c);
        if (full.status != 200) {
            return full;
        }
        Map<String, Object> followers = (Map<String, Object>) ((Map<String, Object>) Json.parse(new String(full.bytes, StandardCharsets.UTF_8))).get("UserFollowers");
        followers.put("IsFollowing", on);
        return Call.json(Json.obj("info", followers));
    }

    /** The articles a user commented on, newest first: {"Articles": [...], "FeedItems": [...], "Token": next}. */
    static Call.Reply profileFeed(Call c) {
        Data d = c.server.data;
        String name = c.vars.get("name");
        List<Node> out = new ArrayList<>();
        for (Node article : d.articlesNewestFirst()) {
            for (Node cm : article.all("comment")) {
                Node u = person(d, cm.attr("user-id"));
                boolean match = cm.attr("user-id").equals(name) || (u != null && name.equalsIgnoreCase(u.attr("nickname")));
                if (match) {
                    out.add(article);
                    break;
                }
            }
        }
        int offset;
        try {
            String token = c.param("token", "");
            offset = token.isEmpty() ? 0 : Integer.parseInt(token.startsWith("o") ? token.substring(1) : token);
        } catch (RuntimeException e) {
            return Call.status(400, "Bad token");
        }
        int size = c.intParam("pageSize", 20);
        int from = Math.max(0, Math.min(offset, out.size()));
        int to = Math.min(out.size(), from + Math.max(0, size));
        List<Object> articles = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        for (Node a : out.subList(from, to)) {
            articles.add(CoreApi.articleJson(c, a));
            items.add(Json.obj("Id", a.attr("id"), "Type", 1, "Data", CoreApi.articleJson(c, a)));
        }
        // the same page as articles and as feed items (the profile flow reads FeedItems)
        return Call.json(Json.obj("Articles", articles, "FeedItems", items, "Token", "o" + to));
    }

    /**
     * The saved articles of a user's collection ("readlater" is the one named Read later), oldest
     * first: {"Items": [{"Type": 1, "Id"}], "Meta": {"LastToken"}}, startToken "o<offset>". The
     * profile is the user's account key, id or nickname.
     */
    static Call.Reply collectionItems(Call c) {
        Data d = c.server.data;
        String profile = c.vars.get("profile");
        Node user = null;
        for (Node u : d.accounts.all("user")) {
            if (profile.equals("usr:" + u.attr("id")) || profile.equals(u.attr("id")) || profile.equalsIgnoreCase(u.attr("nickname"))) {
                user = u;
            }
        }
        if (user == null) {
            return Call.status(404, "No such user");
        }
        Account a = d.userAccount(user, d.serviceNames().get(0));
        String wanted = c.vars.get("collection");
        List<String> ids = null;
        synchronized (a) {
            for (Account.Collection col : a.collections.values()) {
                if (col.id.equals(wanted) || ("readlater".equals(wanted) && "Read later".equalsIgnoreCase(col.name))) {
                    ids = new ArrayList<>(col.articles);
                }
            }
        }
        if (ids == null) {
            return Call.status(404, "No such collection");
        }
        int offset;
        try {
            String token = c.param("startToken", "");
            offset = token.isEmpty() ? 0 : Integer.parseInt(token.substring(1));
        } catch (RuntimeException e) {
            return Call.status(400, "Bad token");
        }
        int from = Math.max(0, Math.min(offset, ids.size()));
        int to = Math.min(ids.size(), from + Math.max(0, c.intParam("limit", 18)));
        List<Object> items = new ArrayList<>();
        for (String id : ids.subList(from, to)) {
            items.add(Json.obj("Type", 1, "Id", id));
        }
        return Call.json(Json.obj("Items", items, "Meta", Json.obj("LastToken", "o" + to)));
    }

    /**
     * The publications the server promotes on the home feed with a favourite card. None by default: the
     * card's cover pans without end while it shows, so a looper run to idle never ends (a test adds one).
     */
    public static List<String> favouriteCards(Data d) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(d, k -> new State()).favouriteCards;
        }
    }

    /** The cards of the home feed's first page: the page sets authors share, then the favourite card. */
    static void addCards(Call c, List<Object> items, int from) {
        Data d = c.server.data;
        for (Node author : d.opinions.all("author")) {
            for (Node set : author.all("pageset")) {
                Node pub = d.publication(set.attr("cid"));
                Node issue = d.issue(set.attr("cid"), set.attr("date"));
                if (from != 0 || items.size() < 2 || pub == null || issue == null) {
                    continue;
                }
                List<Object> pages = new ArrayList<>();
                for (String n : set.attr("pages").split(",")) {
                    pages.add(Json.obj("pagenumber", Integer.parseInt(n.trim()), "pagewidth", 1000, "pageheight", 1500, "cid", pub.attr("cid"),
                            "publicationname", pub.attr("title"), "issuedate", issue.attr("date"), "issueversion", issue.intAttr("version", 1)));
                }
                Map<String, Object> owner = Json.obj("nickname", author.attr("nickname"), "photourl", "", "enaccountnumber", author.attr("id"));
                items.add(2, Json.obj("id", set.attr("id"), "type", 18, "data", Json.obj("bookmarkid", set.attr("id"), "pages", pages, "owner", owner)));
            }
        }
        addFavouriteCard(c, items, from);
        addCampaignCards(c, items, from);
    }

    /** The campaigns the server promotes on the home feed with a gift card. None by default (a test adds one). */
    public static List<String> campaignCards(Data d) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(d, k -> new State()).campaignCards;
        }
    }

    /** The home feed's campaign cards (type 22, the campaign's promo block as data), second on the feed's first page. */
    static void addCampaignCards(Call c, List<Object> items, int from) {
        for (String id : campaignCards(c.server.data)) {
            Node k = CatalogApi.campaignNode(c.server.data, id);
            if (from == 0 && items.size() >= 1 && k != null) {
                items.add(1, Json.obj("id", "campaign-" + id, "type", 22, "data", lowerCaseKeys(CatalogApi.campaignJson(c, k))));
            }
        }
    }

    /** The feed's card data has lower-case keys (the app reads a feed campaign's keys in lower case). */
    static Object lowerCaseKeys(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                m.put(((String) e.getKey()).toLowerCase(Locale.ROOT), lowerCaseKeys(e.getValue()));
            }
            return m;
        }
        return v;
    }

    /**
     * The home feed's favourite card (type 16, adBlockType 1) for the first promoted publication the
     * caller has not made a favourite: its newest issue and back issues, third on the feed's first page.
     */
    static void addFavouriteCard(Call c, List<Object> items, int from) {
        Account a = c.account();
        List<String> cards = favouriteCards(c.server.data);
        Node pub = cards.isEmpty() ? null : c.server.data.publication(cards.get(0));
        if (from != 0 || items.size() < 2 || pub == null || (a != null && a.favorites.contains(pub.attr("cid")))) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Node issue : c.server.data.issuesOf(pub.attr("cid"))) {
            ids.add(Data.issueId(pub.attr("cid"), issue.attr("date"), issue.intAttr("version", 1)));
        }
        items.add(2, Json.obj("id", 5001, "type", 16, "data", Json.obj("adBlockType", 1, "issue", ids.get(0), "backIssues", ids.subList(1, ids.size()))));
    }

    /** Adds or removes a favourite publication (cid from the query, form or JSON body). */
    static Call.Reply favorite(Call c, boolean add) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String cid = c.param("cid", form(c).get("cid"));
        Node pub = c.server.data.publication(cid);
        if (pub == null) {
            return Call.status(404, "No such publication");
        }
        synchronized (a) {
            if (add) {
                a.favorites.add(pub.attr("cid"));
            } else {
                a.favorites.removeIf(f -> f.equalsIgnoreCase(pub.attr("cid")));
            }
        }
        return Call.json(Json.obj("cid", pub.attr("cid"), "isFavorite", add));
    }
}
