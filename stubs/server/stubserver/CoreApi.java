// Stand-in for the app's server (tests and the start command only): the core of the JSON REST API
// under /api/ (service settings, the signed-in profile and notification settings, onboarding status,
// collections, the home feed, one article, the user's outside library profile), the token endpoint
// under /auth/ and the issue-activation (licence) URL under /licence/, which always refuses.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CoreApi {
    private CoreApi() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/auth/GetToken", CoreApi::token);
        s.route("*", "/licence/*", CoreApi::licence);
        s.route("GET", "/api/v1/settings", CoreApi::settings);
        s.route("GET", "/api/social/profiles/current", CoreApi::socialProfile);
        s.route("GET", "/api/v1/accounts/current/profile", CoreApi::accountProfile);
        s.route("*", "/api/v1/accounts/current/profile", CoreApi::updateAccountProfile);
        s.route("GET", "/api/v1/accounts/current/notificationsettings", CoreApi::notificationSettings);
        s.route("*", "/api/v1/accounts/current/notificationsettings", CoreApi::updateNotificationSettings);
        s.route("GET", "/api/collections", CoreApi::collections);
        s.route("POST", "/api/collections", CoreApi::createCollection);
        s.route("DELETE", "/api/collections/{id}", CoreApi::deleteCollection);
        s.route("GET", "/api/v1/homefeed/items", CoreApi::homefeedItems);
        s.route("GET", "/api/v1/homefeed/token", CoreApi::homefeedToken);
        s.route("PUT", "/api/v1/homefeed/token", CoreApi::saveHomefeedToken);
        s.route("GET", "/api/articles/GetArticle", CoreApi::article);
        s.route("GET", "/api/v1/articles/{id}", c -> {
            Node article = c.server.data.articles.get(c.vars.get("id"));
            return article == null ? Call.status(404, "No such article") : Call.json(articleData(c, article));
        });
        s.route("GET", "/api/user/library/profile", CoreApi::libraryProfile);
        s.route("GET", "/api/onboarding", CoreApi::onboarding);
        s.route("PUT", "/api/onboarding", CoreApi::onboarding);
    }

    /** The account's id in the linked outside "library" system (the issue order signs in with it); 404 when none is linked. */
    static Call.Reply libraryProfile(Call c) {
        Account a = c.account();
        String id = a == null ? null : a.linkedSystems.get("library");
        return id == null ? Call.status(404, "No library profile") : Call.json(Json.obj("externalId", id, "provider", "library"));
    }

    static Call.Reply unauthorized() {
        return Call.status(401, "Authorization required");
    }

    /** GET /auth/GetToken?ticket=T...: the bearer token of the ticket's account. */
    static Call.Reply token(Call c) {
        Account a = c.server.data.accountForTicket(c.param("ticket", null));
        if (a == null) {
            return unauthorized();
        }
        return Call.json(Json.obj("Token", Data.tokenFor(a), "ExpiresIn", 3600));
    }

    /**
     * Issue activation (the get-license-url3 address of get-messages; what the app appends follows its '#'):
     * always refused, as an ActivationResponse whose StatusCode is ActivationFailed (the download
     * engine then cancels the download). No certificate, no download addresses.
     */
    static Call.Reply licence(Call c) {
        return Call.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><ActivationResponse xmlns=\"http://tempuri.org/\">"
                + "<StatusCode>ActivationFailed</StatusCode><Issue>" + Xml.esc(c.param("issue", "")) + "</Issue></ActivationResponse>");
    }

    /** The service settings document: where images, thumbnails and page images are served. */
    static Call.Reply settings(Call c) {
        String img = c.root + "img/";
        return Call.json(Json.obj("config", Json.obj(
                "imageServer", Json.obj("download", Json.obj("url", img)),
                "thumbnails", Json.obj("url", img + "thumbnail"),
                "pageImages", Json.obj("url", img + "page"),
                "partnerName", ""),
                // the article languages translation offers, each with the languages it translates to
                "translation", Json.obj("enable", true, "languages", Json.obj(
                        "en", Json.obj("name", "English", "pairs", java.util.Arrays.asList("fr", "de")),
                        "fr", Json.obj("name", "French", "pairs", java.util.Arrays.asList("en")),
                        "de", Json.obj("name", "German", "pairs", java.util.Arrays.asList("en"))))));
    }

    static Call.Reply socialProfile(Call c) {
        Account a = c.account();
        if (a == null) {
            return unauthorized();
        }
        return Call.json(profileJson(c, a));
    }

    /** The social profile of an account (an anonymous one for a device account). */
    public static Map<String, Object> profileJson(Call c, Account a) {
        String id = a.user != null ? a.user.attr("id") : String.valueOf(a.key.hashCode() & 0x7fffffff);
        return Json.obj(
                "id", id,
                "userKey", a.key,
                "nickname", a.field("nickname"),
                "displayName", a.displayName(),
                "photoUrl", c.root + "img/avatar?user=" + id,
                "isAnonymous", a.device);
    }

    static Call.Reply accountProfile(Call c) {
        Account a = c.account();
        if (a == null || a.user == null) {
            return unauthorized();
        }
        return Call.json(Json.obj(
                "userName", a.user.attr("user-name"),
                "userKey", a.key,
                "firstName", a.field("first-name"),
                "lastName", a.field("last-name"),
                "nickname", a.field("nickname"),
                "email", a.field("email"),
                // whether the account has a password (masked): the app asks for the current one then
                "password", a.field("password").isEmpty() ? "" : "********",
                "accountNumber", a.user.attr("account-number"),
                "country", a.user.attr("country")));
    }

    /** Changes firstName, lastName and nickname (those sent); a blank first or last name is refused. */
    static Call.Reply updateAccountProfile(Call c) {
        Account a = c.account();
        if (a == null || a.user == null) {
            return unauthorized();
        }
        String[][] fields = {{"firstName", "first-name"}, {"lastName", "last-name"}, {"nickname", "nickname"}};
        for (String[] f : fields) {
            String v = c.param(f[0], null);
            if (v != null && v.trim().isEmpty() && !f[0].equals("nickname")) {
                return Call.status(400, f[0] + " must not be empty");
            }
        }
        synchronized (a) {
            for (String[] f : fields) {
                String v = c.param(f[0], null);
                if (v != null) {
                    a.profile.put(f[1], v.trim());
                }
            }
        }
        return accountProfile(c);
    }

    static Call.Reply notificationSettings(Call c) {
        Account a = c.account();
        if (a == null || a.user == null) {
            return unauthorized();
        }
        return Call.json(Json.obj("enablePromotional", a.enablePromotional, "enableTechnical", a.enableTechnical));
    }

    static Call.Reply updateNotificationSettings(Call c) {
        Account a = c.account();
        if (a == null || a.user == null) {
            return unauthorized();
        }
        String promotional = c.param("enablePromotional", null);
        String technical = c.param("enableTechnical", null);
        if (promotional != null) {
            a.enablePromotional = Boolean.parseBoolean(promotional);
        }
        if (technical != null) {
            a.enableTechnical = Boolean.parseBoolean(technical);
        }
        return notificationSettings(c);
    }

    // ---- start

    /**
     * The onboarding status of the caller's account (of the install when no token is sent); a PUT
     * sets it first (status 0 to 2).
     */
    static Call.Reply onboarding(Call c) {
        Account a = c.account();
        if (c.method.equalsIgnoreCase("PUT")) {
            int status = c.intParam("status", -1);
            if (status < 0 || status > 2) {
                return Call.status(400, "Unknown onboarding status");
            }
            if (a != null) {
                a.onboardingStatus = status;
            } else {
                c.server.data.anonymousOnboardingStatus = status;
            }
        }
        return Call.json(Json.obj("status", a != null ? a.onboardingStatus : c.server.data.anonymousOnboardingStatus));
    }

    // ---- collections

    static Call.Reply collections(Call c) {
        Account a = c.account();
        if (a == null) {
            return unauthorized();
        }
        List<Object> items = new ArrayList<>();
        synchronized (a) {
            for (Account.Collection col : a.collections.values()) {
                items.add(Json.obj("id", col.id, "name", col.name, "itemsCount", col.articles.size(), "type", "readlater".equals(col.id) ? 1 : 2));
            }
        }
        return Call.json(Json.obj("items", items));
    }

    static Call.Reply createCollection(Call c) {
        Account a = c.account();
        if (a == null) {
            return unauthorized();
        }
        String name = c.param("name", "");
        if (name.trim().isEmpty()) {
            return Call.status(400, "A collection needs a name");
        }
        Account.Collection col;
        synchronized (a) {
            col = new Account.Collection("c-" + (a.collections.size() + 1) + "-" + Math.abs(name.hashCode() % 1000), name.trim());
            a.collections.put(col.id, col);
        }
        return Call.json(Json.obj("id", col.id, "name", col.name, "itemsCount", 0));
    }

    static Call.Reply deleteCollection(Call c) {
        Account a = c.account();
        if (a == null) {
            return unauthorized();
        }
        synchronized (a) {
            return a.collections.remove(c.vars.get("id")) == null ? Call.status(404, "No such collection") : Call.json(Json.obj());
        }
    }

    // ---- home feed

    /**
     * One page of the home feed, newest articles first: token "o<offset>" (empty = start), limit
     * (default 20), direction below 0 for the page before the token. meta holds the tokens of the
     * page's first and last position.
     */
    static Call.Reply homefeedItems(Call c) {
        List<Node> all = c.server.data.articlesNewestFirst();
        int limit = c.intParam("limit", 20);
        if (limit <= 0) {
            limit = 20;
        }
        String token = c.param("token", "");
        int offset = 0;
        if (token.startsWith("o")) {
            try {
                offset = Math.max(0, Math.min(all.size(), Integer.parseInt(token.substring(1))));
            } catch (NumberFormatException ignored) {
                return Call.status(400, "Bad token");
            }
        } else if (!token.isEmpty()) {
            return Call.status(400, "Bad token");
        }
        int from = offset;
        int to = Math.min(all.size(), offset + limit);
        if (c.intParam("direction", 1) < 0) {
            from = Math.max(0, offset - limit);
            to = offset;
        }
        List<Object> items = new ArrayList<>();
        for (Node article : all.subList(from, to)) {
            items.add(Json.obj("id", article.attr("id"), "type", 1, "data", articleData(c, article)));
        }
        FeedApi.addCards(c, items, from);
        return Call.json(Json.obj("meta", Json.obj("firstToken", "o" + from, "lastToken", "o" + to), "items", items));
    }

    static Call.Reply homefeedToken(Call c) {
        Account a = c.account();
        if (a == null) {
            return unauthorized();
        }
        return Call.json(Json.obj("token", a.homefeedToken));
    }

    static Call.Reply saveHomefeedToken(Call c) {
        Account a = c.account();
        if (a == null) {
            return unauthorized();
        }
        a.homefeedToken = c.param("token", "");
        return Call.json(Json.obj());
    }

    // ---- articles

    static Call.Reply article(Call c) {
        Node article = c.server.data.articles.get(c.param("key", ""));
        return article == null ? Call.status(404, "No such article") : Call.json(articleJson(c, article));
    }

    /** An article's photos (its image elements): id, size, caption and the image server's address. */
    static List<Object> images(Call c, Node article) {
        List<Object> images = new ArrayList<>();
        for (Node image : article.all("image")) {
            images.add(Json.obj("Id", image.attr("id"), "Width", image.intAttr("width", 800), "Height", image.intAttr("height", 600),
                    "Title", image.attr("caption", ""), "Url", c.root + "img/" + image.attr("id")));
        }
        return images;
    }

    /** An article's text blocks: its text cut after each sentence. */
    static String[] paragraphs(Node article) {
        return article.childText("text", "").split("(?<=\\.)\\s+(?=[A-Z])");
    }

    /**
     * An article in the lower-case shape the app's article parser reads (v1/articles/{id}, the data of the
     * home, latest-news, category and similar-articles feeds' items): the content of articleJson, and its
     * access: 2 (free) when the caller may read it (a free publication's article, or one of an issue the
     * caller's My Library holds), else 1 (the app shows a preview and the paywall).
     */
    public static Map<String, Object> articleData(Call c, Node article) {
        Data d = c.server.data;
        Node issue = d.issueOf.get(article);
        Node pub = d.publication(issue.attr("cid"));
        Account a = c.account();
        boolean readable = "1".equals(pub.attr("free")) || (a != null && a.holds(pub.attr("cid"), issue.attr("date")));
        List<Object> blocks = new ArrayList<>();
        for (String paragraph : paragraphs(article)) {
            blocks.add(Json.obj("type", "text", "text", paragraph));
        }
        int page = article.intAttr("page", 1);
        return Json.obj(
                "id", article.attr("id"),
                "title", article.attr("title"),
                "subtitle", article.attr("subtitle", ""),
                "author", article.attr("author", ""),
                "language", pub.attr("language"),
                "issue", Json.obj("id", Data.issueId(pub.attr("cid"), issue.attr("date"), issue.intAttr("version", 1)),
                        "title", pub.attr("title"), "language", pub.attr("language"),
                        "mastheads", Json.obj("colorImageId", "masthead-" + pub.attr("cid"), "whiteImageId", "masthead-white-" + pub.attr("cid")),
                        "page", Json.obj("name", String.valueOf(page), "number", page)),
                "paragraphs", blocks,
                "images", images(c, article),
                "videos", new ArrayList<>(),
                "rate", 0,
                "votes", Json.obj("likes", 0, "dislikes", 0, "userVote", 0),
                "comments", Json.obj("count", article.all("comment").size()),
                "similars", Json.obj("count", FeedApi.similarTo(d, article).size()),
                "analyticProfiles", pub.attr("analytic-profile", null) == null ? List.of()
                        : List.of(Json.obj("id", pub.attr("analytic-profile"), "version", 1)),
                "access", readable ? 2 : 1);
    }

    /** An article in the capitalised shape the app's article parser reads (articles/GetItems, GetArticle, ...). */
    public static Map<String, Object> articleJson(Call c, Node article) {
        Data d = c.server.data;
        Node issue = d.issueOf.get(article);
        Node pub = d.publication(issue.attr("cid"));
        String issueId = Data.issueId(pub.attr("cid"), issue.attr("date"), issue.intAttr("version", 1));
        List<Object> blocks = new ArrayList<>();
        for (String paragraph : paragraphs(article)) {
            blocks.add(Json.obj("Text", paragraph, "Role", "text"));
        }
        int page = article.intAttr("page", 1);
        return Json.obj(
                "Id", article.attr("id"),
                "ArticleId", article.attr("id"),
                "ArticleType", 0,
                "Title", article.attr("title"),
                "Subtitle", article.attr("subtitle", ""),
                "Byline", article.attr("author", ""),
                "Language", pub.attr("language"),
                "Issue", Json.obj("Id", issueId, "Title", pub.attr("title"), "Language", pub.attr("language"),
                        "Mastheads", Json.obj("ColorImageId", "masthead-" + pub.attr("cid"), "WhiteImageId", "masthead-white-" + pub.attr("cid"))),
                "Page", page,
                "PageName", String.valueOf(page),
                "Section", article.attr("section", ""),
                "SectionName", article.attr("section", ""),
                "Blocks", blocks,
                "Images", images(c, article),
                "Videos", new ArrayList<>(),
                "Rate", 0,
                "LikeItVotes", 0,
                "HateItVotes", 0,
                "CurrentUserVote", 0,
                "PostsCount", article.all("comment").size(),
                "SimilarsCount", FeedApi.similarTo(d, article).size(),
                "AnalyticProfiles", pub.attr("analytic-profile", null) == null ? List.of()
                        : List.of(Json.obj("Id", pub.attr("analytic-profile"), "Version", 1)));
    }
}
