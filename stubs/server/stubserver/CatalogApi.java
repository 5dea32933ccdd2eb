// Stand-in for the app's server (tests and the start command only): the REST endpoints of the
// catalog - publication search (catalog/publications), search suggestions and history (fts/...)
// and one issue's info (IssueInfo/GetIssueInfo), the gifted-issue campaigns of catalog.xml (promo block,
// allocating and redeeming a gift). Favourites (mynewspapers/...) are in FeedApi.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CatalogApi {
    private CatalogApi() {
    }

    public static void install(StubServer s) {
        s.route("*", "/api/catalog/publications", CatalogApi::publications);
        s.route("*", "/api/fts/GetRecommendation", CatalogApi::recommendations);
        s.route("*", "/api/fts/GetHistory", CatalogApi::history);
        s.route("*", "/api/fts/RemoveHistory", CatalogApi::removeHistory);
        s.route("GET", "/api/IssueInfo/GetIssueInfo", CatalogApi::issueInfo);
        // The account's recent orders that the catalog update stores: the sample accounts have
        // bought nothing (billing answers unpaid), so the list is empty.
        s.route("GET", "/api/orders/recent", c -> Call.json(new ArrayList<>()));
        s.route("GET", "/api/v1/gifts/campaigns/{id}/promoblock", CatalogApi::campaign);
        s.route("POST", "/api/gifts/campaigns/{id}/allocategift", CatalogApi::allocateGift);
        // Installed before FeedApi's: a campaign's gift key is redeemed here, any other key there.
        s.route("POST", "/api/gifts/{key}/redeem", CatalogApi::redeemGift);
    }

    /** Gifts allocated by campaigns, per account key: the gift key (the gifted issue's cid) and the issue's date. */
    private static final Map<String, Map<String, String>> ALLOCATED = new java.util.concurrent.ConcurrentHashMap<>();

    private static Node campaignNode(Call c) {
        return campaignNode(c.server.data, c.vars.get("id"));
    }

    static Node campaignNode(Data d, String id) {
        for (Node k : d.catalog.child("campaigns").all("campaign")) {
            if (k.attr("id").equals(id)) {
                return k;
            }
        }
        return null;
    }

    /** A campaign's promo block: the gifted issue (its key is cid + yyyyMMdd + numbers), offer, colours and claims left. */
    static Call.Reply campaign(Call c) {
        Node k = campaignNode(c);
        if (k == null) {
            return Call.status(404, "No such campaign");
        }
        return Call.json(campaignJson(c, k));
    }

    /** The JSON of a campaign, as its promo block and the feeds' campaign cards give it. */
    static Map<String, Object> campaignJson(Call c, Node k) {
        Node pub = c.server.data.publication(k.attr("cid"));
        String cid = pub.attr("cid");
        String date = k.attr("date");
        return Json.obj("campaignId", k.attr("id"), "status", k.intAttr("status", 40),
                "giftItem", Json.obj("giftType", 1, "key", cid + ":" + date.replace("-", ""), "cid", cid,
                        "issueKey", cid + date.replace("-", "") + "00000000001001", "issueDate", date + "T00:00:00",
                        "firstPage", Json.obj("width", pub.intAttr("width", 1000), "height", pub.intAttr("height", 1500))),
                "owner", Json.obj("profileId", cid, "nickname", pub.attr("title")),
                "user", Json.obj("claimed", false, "hasAccess", false, "canShare", true),
                "offer", Json.obj("logoImageId", "gifts-images/" + cid, "text", k.attr("text"), "motto", k.attr("motto", "")),
                "theme", Json.obj("colors", Json.obj("background", "#" + pub.attr("color", "333333"), "text", "#FFFFFF")),
                "claims", Json.obj("remaining", k.intAttr("remaining", 0)),
                "videoAd", Json.obj("provider", k.attr("ad", "YouTube"), "parameters", Json.obj("videoId", cid), "minWatchingTime", 10));
    }

    /** Takes one of the campaign's gifts for the caller; refused when none is left. */
    static Call.Reply allocateGift(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        Node k = campaignNode(c);
        if (k == null) {
            return Call.status(404, "No such campaign");
        }
        synchronized (k) {
            int left = k.intAttr("remaining", 0);
            if (left <= 0) {
                return Call.status(409, "All gifts claimed");
            }
            k.attrs.put("remaining", String.valueOf(left - 1));
        }
        ALLOCATED.computeIfAbsent(a.key, x -> new java.util.concurrent.ConcurrentHashMap<>()).put(k.attr("cid").toLowerCase(Locale.ROOT), k.attr("date"));
        return Call.json(Json.obj("allocated", true, "cid", k.attr("cid")));
    }

    static Call.Reply redeemGift(Call c) throws Exception {
        Account a = c.account();
        Map<String, String> gifts = a == null ? null : ALLOCATED.get(a.key);
        String key = c.vars.get("key").toLowerCase(Locale.ROOT);
        if (gifts == null || !gifts.containsKey(key)) {
            return FeedApi.redeemGift(c);
        }
        Node issue = c.server.data.issue(key, gifts.get(key));
        a.addToLibrary(key, gifts.get(key), issue == null ? 1 : issue.intAttr("version", 1));
        return Call.json(Json.obj("redeemed", true, "activated", Boolean.parseBoolean(c.param("activate", "false"))));
    }

    static boolean matches(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    /**
     * Publications whose title, other names, country or language name contain q (all when q is
     * empty), ordered by rank (orderBy "rank desc", the default, or "rank asc" / "title"), at most
     * limit (default 20).
     */
    static Call.Reply publications(Call c) {
        Data d = c.server.data;
        String q = c.param("q", "").trim();
        String orderBy = c.param("orderBy", "rank desc").toLowerCase(Locale.ROOT);
        int limit = c.intParam("limit", 20);
        List<Node> found = new ArrayList<>();
        for (Node p : d.publications.values()) {
            Node country = d.country(p.attr("country"));
            if (q.isEmpty() || matches(p.attr("title"), q) || matches(p.attr("alternative-names"), q)
                    || (country != null && matches(country.attr("name"), q)) || matches(d.languageName(p.attr("language")), q)) {
                found.add(p);
            }
        }
        Comparator<Node> order = orderBy.startsWith("title") ? Comparator.comparing((Node p) -> p.attr("title"))
                : Comparator.comparingInt((Node p) -> p.intAttr("rate", 0));
        if (orderBy.endsWith("desc")) {
            order = order.reversed();
        }
        found.sort(order);
        List<Object> items = new ArrayList<>();
        for (Node p : found.subList(0, Math.max(0, Math.min(limit, found.size())))) {
            items.add(publicationJson(d, p));
        }
        return Call.json(Json.obj("items", items, "total", found.size()));
    }

    public static Map<String, Object> publicationJson(Data d, Node p) {
        List<Node> issues = d.issuesOf(p.attr("cid"));
        return Json.obj(
                "cid", p.attr("cid"),
                "title", p.attr("title"),
                "type", p.attr("type", "Newspaper"),
                "countryIso", p.attr("country"),
                "languageIso", p.attr("language"),
                "rank", p.intAttr("rate", 0),
                "schedule", p.attr("schedule", ""),
                "isFree", "1".equals(p.attr("free")),
                "latestIssueDate", issues.isEmpty() ? null : issues.get(0).attr("date"),
                "issueCount", issues.size());
    }

    /** Up to rowCount (default 10) article titles and section names starting with or containing pattern. */
    static Call.Reply recommendations(Call c) {
        String pattern = c.param("pattern", "").trim();
        int rows = c.intParam("rowCount", 10);
        Set<String> out = new LinkedHashSet<>();
        if (!pattern.isEmpty()) {
            for (Node a : c.server.data.articlesNewestFirst()) {
                for (String text : new String[]{a.attr("title"), a.attr("section")}) {
                    if (out.size() < rows && matches(text, pattern)) {
                        out.add(text);
                    }
                }
            }
        }
        return Call.json(new ArrayList<>(out));
    }

    /** The signed account's search history entries containing pattern (all when empty), at most rowCount. */
    static Call.Reply history(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        String pattern = c.param("pattern", "").trim();
        int rows = c.intParam("rowCount", 10);
        List<String> out = new ArrayList<>();
        synchronized (a) {
            for (String h : a.searchHistory) {
                if (out.size() < rows && (pattern.isEmpty() || matches(h, pattern))) {
                    out.add(h);
                }
            }
        }
        return Call.json(out);
    }

    static Call.Reply removeHistory(Call c) {
        Account a = c.account();
        if (a == null) {
            return CoreApi.unauthorized();
        }
        synchronized (a) {
            a.searchHistory.clear();
        }
        return Call.json(Json.obj());
    }

    /** An issue (issue id as the app builds it: cid, yyyyMMdd, …): title, date, pages, sections. */
    static Call.Reply issueInfo(Call c) {
        Data d = c.server.data;
        String id = c.param("issue", "");
        if (id.length() < 12) {
            return Call.status(404, "No such issue");
        }
        String cid = id.substring(0, 4);
        String ymd = id.substring(4, 12);
        Node issue = d.issue(cid, ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6));
        Node pub = d.publication(cid);
        if (issue == null || pub == null) {
            return Call.status(404, "No such issue");
        }
        List<Object> sections = new ArrayList<>();
        for (Node s : issue.all("section")) {
            sections.add(Json.obj("Name", s.attr("name"), "FirstPage", s.intAttr("first-page", 1), "LastPage", s.intAttr("last-page", 1)));
        }
        return Call.json(Json.obj(
                "Id", id,
                "CID", pub.attr("cid"),
                "Title", pub.attr("title"),
                "IssueDate", issue.attr("date") + "T00:00:00",
                "Version", issue.intAttr("version", 1),
                "Pages", issue.intAttr("pages", 1),
                "Language", pub.attr("language"),
                "Mastheads", Json.obj("ColorImageId", "masthead-" + pub.attr("cid"), "WhiteImageId", "masthead-white-" + pub.attr("cid")),
                "Sections", sections));
    }
}
