// Stand-in for the app's server (tests and the start command only): the REST endpoints of the shared
// dialogs and screens under /api/ — the followers and the follows of a social profile, as the user
// relations dialog pages and filters them (people come from the authors and users of opinions.xml and
// accounts.xml), the user's posts of the post editor: saved (PUT), listed, read by id and
// published, kept in memory per account while the server runs (the sample user's posts of
// accounts.xml first; served as articles of the user's own channel through articles/GetItems), the catalog look-ups of deep
// links (a catalog web path, a publication web address) and the XML command of a gifted-access link
// (manage-gifted-access), a user's collections as a profile header lists them, the user's settings
// the translation language picker reads (the default locales, those of the request's Accept-Language),
// and the page sets of the page menu (v1/pagesets: pages of an issue of issues.xml, put into the
// account's collections), kept per account while the server runs.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class UiApi {
    private UiApi() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/api/social/profiles/{id}/followers", c -> relations(c, true));
        s.route("GET", "/api/social/profiles/{id}/follows", c -> relations(c, false));
        s.route("GET", "/api/posts", UiApi::posts);
        s.route("GET", "/api/posts/{id}", UiApi::post);
        s.route("PUT", "/api/posts/{id}", UiApi::savePost);
        s.route("POST", "/api/posts/publish/{id}", UiApi::publishPost);
        s.route("GET", "/api/user/{name}/collections", UiApi::userCollections);
        s.route("POST", "/api/v1/pagesets", UiApi::createPageSet);
        s.route("PUT", "/api/v1/pagesets/{id}/collections", UiApi::pageSetCollections);
        s.route("GET", "/api/user/settings", c -> {
            String accepted = c.header("Accept-Language");
            List<String> locales = new ArrayList<>();
            for (String tag : accepted == null ? new String[0] : accepted.split(",")) {
                locales.add(tag.split(";")[0].trim());
            }
            return Call.json(accepted == null ? Json.obj() : Json.obj("DefaultLocales", locales));
        });
        s.route("GET", "/api/catalog/resolve", UiApi::resolveCatalogPath);
        s.route("GET", "/api/catalog/resolve-publication", UiApi::resolvePublication);
        s.command("manage-gifted-access", UiApi::giftedAccess);
    }

    /** The gifted-access tokens (jwt) that reached the server, per account (by Account.key). */
    public static final Map<String, List<String>> GIFTED = new LinkedHashMap<>();

    /**
     * manage-gifted-access with the link's token (<jwt> or another element named by the link):
     * kept for the signed account.
     */
    static String giftedAccess(XmlCall c) {
        Account a = c.account();
        if (a == null) {
            return Xml.error(CoreCommands.ERR_NOT_SIGNED, "The service is not registered");
        }
        String token = c.param("jwt", "");
        if (token.isEmpty()) {
            return Xml.error(CoreCommands.ERR_REFUSED, "No token");
        }
        synchronized (GIFTED) {
            GIFTED.computeIfAbsent(a.key, k -> new ArrayList<>()).add(token);
        }
        return new Xml().leaf("status", "ok").envelope();
    }

    /**
     * v1/pagesets: a new page set of the signed account from {"issue", "pages"} (numbers of the
     * issue's pages), answered with its id.
     */
    @SuppressWarnings("unchecked")
    static Call.Reply createPageSet(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Object pages = c.json().get("pages");
        c.vars.put("issue", String.valueOf(c.json().get("issue")));
        Node issue = LibraryApi.issue(c);
        if (issue == null) {
            return Call.status(404, "No such issue");
        }
        if (!(pages instanceof List) || ((List<Object>) pages).isEmpty()) {
            return Call.status(400, "A page set needs pages");
        }
        for (Object page : (List<Object>) pages) {
            if (!(page instanceof Long) || (Long) page < 1 || (Long) page > issue.intAttr("pages", 1)) {
                return Call.status(400, "No such page: " + page);
            }
        }
        synchronized (a) {
            String id = "ps-" + (a.pageSets.size() + 1);
            a.pageSets.put(id, Json.obj("id", id, "issue", c.vars.get("issue"), "pages", pages));
            return Call.json(a.pageSets.get(id));
        }
    }

    /**
     * v1/pagesets/{id}/collections: PUT {"collections": [{"id"}]} puts the account's page set in
     * exactly the listed collections; answered with those.
     */
    @SuppressWarnings("unchecked")
    static Call.Reply pageSetCollections(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String set = c.vars.get("id");
        Object list = c.json().get("collections");
        List<Object> wanted = list instanceof List ? (List<Object>) list : new ArrayList<>();
        synchronized (a) {
            if (!a.pageSets.containsKey(set)) {
                return Call.status(404, "No such page set");
            }
            List<String> ids = new ArrayList<>();
            for (Object o : wanted) {
                ids.add(String.valueOf(((Map<String, Object>) o).get("id")));
                if (!a.collections.containsKey(ids.get(ids.size() - 1))) {
                    return Call.status(404, "No such collection");
                }
            }
            for (Account.Collection col : a.collections.values()) {
                col.pageSets.remove(set);
                if (ids.contains(col.id)) {
                    col.pageSets.add(set);
                }
            }
            return Call.json(Json.obj("collections", wanted));
        }
    }

    /**
     * The signed account's post ID as an article of the user's own channel (null when there is
     * none): no issue, its Source the account's channel (the userKey of the profile), its title and
     * paragraphs as the title and blocks. articles/GetItems (FeedApi) serves it for an unknown id.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> postArticleJson(Call c, String articleId) {
        Account a = c.account();
        Map<String, Object> post;
        synchronized (UiApi.class) {
            post = a != null ? postsOf(c).get(articleId) : null;
        }
        if (post == null) {
            return null;
        }
        Map<String, Object> content = (Map<String, Object>) post.getOrDefault("content", Json.obj());
        Map<String, Object> title = (Map<String, Object>) content.getOrDefault("title", Json.obj());
        List<Object> blocks = new ArrayList<>();
        for (Object p : (List<Object>) content.getOrDefault("paragraphs", new ArrayList<>())) {
            Object text = ((Map<String, Object>) p).get("text");
            if (text != null) {
                blocks.add(Json.obj("Text", text, "Role", "text"));
            }
        }
        String id = (String) post.get("articleId");
        return Json.obj("Id", id, "ArticleId", id, "ArticleType", 0, "Title", title.getOrDefault("text", ""),
                "Blocks", blocks, "Source", Json.obj("channelId", a.key, "creatorName", a.displayName(), "created", post.get("created")),
                "Rate", 0, "LikeItVotes", 0, "HateItVotes", 0, "CurrentUserVote", 0, "PostsCount", 0, "SimilarsCount", 0);
    }

    /** The posts of each account (by Account.key), by article id, in saving order. */
    public static final Map<String, Map<String, Map<String, Object>>> POSTS = new LinkedHashMap<>();

    static synchronized Map<String, Map<String, Object>> postsOf(Call c) {
        Account a = c.account();
        return POSTS.computeIfAbsent(a != null ? a.key : "", k -> samplePosts(a));
    }

    /** The user's posts of accounts.xml (<post id title text/>), published. */
    static Map<String, Map<String, Object>> samplePosts(Account a) {
        Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
        for (Node p : a != null && a.user != null ? a.user.all("post") : new ArrayList<Node>()) {
            posts.put(p.attr("id"), Json.obj("articleId", p.attr("id"), "published", true, "created", p.attr("created"), "content", Json.obj(
                    "title", Json.obj("style", 1, "type", "title", "text", p.attr("title")),
                    "paragraphs", List.of(Json.obj("style", 0, "type", "text", "text", p.attr("text"))))));
        }
        return posts;
    }

    /** posts: the account's posts, the most recently saved first. */
    static Call.Reply posts(Call c) {
        List<Object> list = new ArrayList<>();
        synchronized (UiApi.class) {
            for (Map<String, Object> p : postsOf(c).values()) {
                list.add(0, p);
            }
        }
        return Call.json(list);
    }

    static Call.Reply post(Call c) {
        Map<String, Object> p;
        synchronized (UiApi.class) {
            p = postsOf(c).get(c.vars.get("id"));
        }
        return p != null ? Call.json(p) : Call.status(404, "No such post");
    }

    /** PUT posts/ID with the draft as the body: saves it under ID (a new id when ID is empty or "null"). */
    @SuppressWarnings("unchecked")
    static Call.Reply savePost(Call c) {
        Object body = Json.parse(c.body);
        if (!(body instanceof Map)) {
            return Call.status(400, "A post is a JSON object");
        }
        Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) body);
        String id = c.vars.get("id");
        synchronized (UiApi.class) {
            Map<String, Map<String, Object>> posts = postsOf(c);
            if (id == null || id.isEmpty() || "null".equals(id)) {
                id = "post-" + (posts.size() + 1);
            }
            Map<String, Object> old = posts.remove(id);
            p.put("articleId", id);
            p.put("published", old != null && Boolean.TRUE.equals(old.get("published")));
            p.put("created", old != null ? old.get("created") : java.time.Instant.now().toString());
            posts.put(id, p);
        }
        return Call.json(p);
    }

    static Call.Reply publishPost(Call c) {
        synchronized (UiApi.class) {
            Map<String, Object> p = postsOf(c).get(c.vars.get("id"));
            if (p == null) {
                return Call.status(404, "No such post");
            }
            p.put("published", true);
            return Call.json(p);
        }
    }

    static String slug(String name) {
        return name == null ? "" : name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    static Map<String, Object> step(String itemType, String root, Map<String, Object> item) {
        return Json.obj("itemType", itemType, "root", Json.obj("name", root), "item", item);
    }

    /** The catalog item that one step of a catalog web path names, or null. */
    static Map<String, Object> resolveStep(Data d, String part) {
        Node p = d.publication(part);
        for (Node each : d.publications.values()) {
            if (part.equals(each.attr("slug"))) {
                p = each;
            }
        }
        if (p != null) {
            return step("Publication", "Publications", Json.obj("cid", p.attr("cid"), "name", p.attr("title")));
        }
        for (Node country : d.catalog.child("countries").all("country")) {
            if (part.equalsIgnoreCase(country.attr("iso")) || part.equals(slug(country.attr("name")))) {
                return step("Country", "Countries", Json.obj("iso", country.attr("iso"), "name", country.attr("name")));
            }
            for (Node region : country.all("region")) {
                if (part.equals(region.attr("slug"))) {
                    return step("Region", "Countries", Json.obj("iso", null, "name", region.attr("name")));
                }
            }
        }
        for (Node language : d.catalog.child("languages").all("language")) {
            if (part.equalsIgnoreCase(language.attr("iso")) || part.equals(slug(language.attr("name")))) {
                return step("Language", "Languages", Json.obj("iso", language.attr("iso"), "name", language.attr("name")));
            }
        }
        if (part.equals("newspapers") || part.equals("magazines")) {
            return step("PublicationType", "PublicationTypes", Json.obj("name", part.equals("newspapers") ? "Newspapers" : "Magazines"));
        }
        for (String name : categoryNames(d.catalog.child("categories"), new ArrayList<>())) {
            Node category = d.category(name);
            if (part.equals(category.attr("slug")) || part.equals(slug(name))) {
                return step("Category", "BaseContentCatalog", Json.obj("name", name));
            }
        }
        return null;
    }

    static List<String> categoryNames(Node parent, List<String> out) {
        for (Node c : parent.all("category")) {
            out.add(c.attr("name"));
            categoryNames(c, out);
        }
        return out;
    }

    /**
     * catalog/resolve?path=A/B: one entry per step of a catalog web path that names something
     * ({"itemType", "root": {"name"}, "item"}); steps naming nothing are left out.
     */
    static Call.Reply resolveCatalogPath(Call c) {
        List<Object> steps = new ArrayList<>();
        for (String part : c.param("path", "").toLowerCase(Locale.US).split("/")) {
            Map<String, Object> step = part.isEmpty() ? null : resolveStep(c.server.data, part);
            if (step != null) {
                steps.add(step);
            }
        }
        return Call.json(steps);
    }

    /**
     * catalog/resolve-publication?path=A/B: {"CID"} of the publication whose web name (or cid) is
     * B, or null.
     */
    static Call.Reply resolvePublication(Call c) {
        String[] parts = c.param("path", "").toLowerCase(Locale.US).split("/");
        String name = parts[parts.length - 1];
        Data d = c.server.data;
        for (Node p : d.publications.values()) {
            if (name.equals(p.attr("slug")) || name.equalsIgnoreCase(p.attr("cid"))) {
                return Call.json(Json.obj("CID", p.attr("cid")));
            }
        }
        return Call.json(null);
    }

    /**
     * social/profiles/ID/followers (the users following author ID) or /follows (the authors that ID
     * follows), filtered by the "filter" text in the nickname or the name, paged by skip and take:
     * {"Total", "OtherCount", "Items"}.
     */
    static Call.Reply relations(Call c, boolean followers) {
        Data d = c.server.data;
        String id = c.vars.get("id");
        String filter = c.param("filter", "").toLowerCase(Locale.US);
        List<Map<String, Object>> people = new ArrayList<>();
        for (Node author : d.opinions.all("author")) {
            if (followers && author.attr("id").equals(id)) {
                for (Node u : FeedApi.followersOf(d, author)) {
                    people.add(FeedApi.person(c, u.attr("id"), u.attr("nickname", u.attr("user-name")),
                            u.attr("first-name") + " " + u.attr("last-name")));
                }
            } else if (!followers && Data.list(author.attr("followers", "")).contains(id)) {
                people.add(FeedApi.person(c, author.attr("id"), author.attr("nickname"), author.attr("name")));
            }
        }
        List<Object> matching = new ArrayList<>();
        for (Map<String, Object> p : people) {
            String text = (p.get("Nickname") + " " + p.get("DisplayName")).toLowerCase(Locale.US);
            if (filter.isEmpty() || text.contains(filter)) {
                matching.add(p);
            }
        }
        int from = Math.max(0, Math.min(c.intParam("skip", 0), matching.size()));
        int to = Math.min(matching.size(), from + Math.max(0, c.intParam("take", 50)));
        return Call.json(Json.obj("Total", matching.size(), "OtherCount", 0, "Items", matching.subList(from, to)));
    }

    /**
     * user/NAME/collections: the collections of the user NAME (account key, id or nickname), as
     * the signed-in user's own list: {"items": [{"id", "name", "itemsCount", "type"}]}.
     */
    static Call.Reply userCollections(Call c) {
        Data d = c.server.data;
        String name = c.vars.get("name");
        for (Node u : d.accounts.all("user")) {
            if (name.equals("usr:" + u.attr("id")) || name.equals(u.attr("id")) || name.equalsIgnoreCase(u.attr("nickname"))) {
                Account a = d.userAccount(u, d.serviceNames().get(0));
                List<Object> items = new ArrayList<>();
                synchronized (a) {
                    for (Account.Collection col : a.collections.values()) {
                        items.add(Json.obj("id", col.id, "name", col.name, "itemsCount", col.articles.size(), "type", "readlater".equals(col.id) ? 1 : 2));
                    }
                }
                return Call.json(Json.obj("items", items));
            }
        }
        return Call.status(404, "No such user");
    }
}
