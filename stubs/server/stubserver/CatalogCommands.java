// Stand-in for the app's server (tests and the start command only): the catalog commands
// get-titles (read by CatalogSync) and get-latest-issue-info (read by CatalogUpdater.parseItems).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CatalogCommands {
    private CatalogCommands() {
    }

    public static void install(StubServer s) {
        s.command("get-titles", CatalogCommands::titles);
        s.command("get-latest-issue-info", CatalogCommands::latestIssueInfo);
    }

    /**
     * The catalog: featured titles (those of the caller's country, client-locale-country, best rated
     * first), the category tree, the groups, every publication with its countries, regions,
     * categories and parent, marked as favourite for the signed account and as language-supported
     * when its language is the caller's (client-locale-language) or English; then the regions of
     * each country.
     */
    static String titles(XmlCall c) {
        Data d = c.data();
        Account account = c.account();
        String country = c.clientInfo("client-locale-country", "");
        String language = c.clientInfo("client-locale-language", "en");

        List<Node> featured = new ArrayList<>();
        for (Node p : d.publications.values()) {
            if (p.attr("country").equalsIgnoreCase(country)) {
                featured.add(p);
            }
        }
        featured.sort(Comparator.comparingInt((Node p) -> -p.intAttr("rate", 0)));
        List<String> featuredCids = new ArrayList<>();
        for (Node p : featured) {
            featuredCids.add(p.attr("cid"));
        }

        Xml x = new Xml();
        x.leaf("FeaturedTitles", String.join(",", featuredCids));
        x.open("categories");
        writeCategories(x, d.catalog.child("categories"));
        x.close();
        Node groups = d.catalog.child("groups");
        x.open("groups", "min-items", groups.attr("min-items", "1"));
        for (Node g : groups.all("group")) {
            x.open("group", "name", g.attr("name"));
            for (Node item : g.all("item")) {
                x.empty("item", "cid", item.attr("cid"));
            }
            x.close();
        }
        x.close();

        for (Node p : d.publications.values()) {
            String cid = p.attr("cid");
            String lang = p.attr("language");
            String parent = p.attr("parent-cid", cid);
            x.open("newspaper",
                    "cid", cid,
                    "title", p.attr("title"),
                    "parent-name", p.attr("parent-name", ""),
                    "parent-cid", parent,
                    "supplement-name", p.attr("supplement-name", ""),
                    "reading-allowed", "1",
                    "printing-allowed", "1",
                    "export-allowed", "1",
                    "enable-smart", "1",
                    "image-background-color", p.attr("color", "FFFFFF"),
                    "media", cid,
                    "is-right-to-left", "0",
                    "rate", p.attr("rate", "0"),
                    "schedule", p.attr("schedule", ""),
                    "subscribed", "0",
                    "countryISOCode", p.attr("country"),
                    "language", d.languageName(lang),
                    "languageISOCode", lang,
                    "is-favorite", account != null && account.favorites.contains(cid) ? "1" : "0",
                    "is-free", p.attr("free", "0"),
                    "is-language-supported", lang.equalsIgnoreCase(language) || lang.equalsIgnoreCase("en") ? "1" : "0",
                    "type", p.attr("type", "Newspaper"),
                    "preview-width", p.attr("width", "0"),
                    "preview-height", p.attr("height", "0"),
                    "alternative-names", p.attr("alternative-names", ""),
                    "slug", p.attr("slug", cid));
            Node ctry = d.country(p.attr("country"));
            x.open("countries").open("country", "ISOCode", p.attr("country"), "name", ctry != null ? ctry.attr("name") : p.attr("country"));
            if (ctry != null && p.attr("region") != null) {
                for (Node r : ctry.all("region")) {
                    if (r.attr("name").equals(p.attr("region"))) {
                        x.empty("region", "name", r.attr("name"), "display-name", r.attr("name"), "slug", r.attr("slug"),
                                "id", r.attr("id"), "order", r.attr("order", "0"));
                    }
                }
            }
            x.close().close();
            x.open("categories");
            for (String name : Data.list(p.attr("categories"))) {
                Node cat = d.category(name);
                if (cat != null) {
                    x.empty("category", "name", cat.attr("name"), "display-name", cat.attr("display-name", cat.attr("name")),
                            "slug", cat.attr("slug"), "id", cat.attr("id"), "order", cat.attr("order", "0"));
                }
            }
            x.close();
            if (!parent.equalsIgnoreCase(cid)) {
                x.open("parents").empty("parent", "cid", parent).close();
            }
            x.close();
        }

        x.open("basecontent-countries");
        for (Node ctry : d.catalog.child("countries").all("country")) {
            x.open("country", "iso", ctry.attr("iso"));
            for (Node r : ctry.all("region")) {
                x.empty("region", "name", r.attr("name"), "display-name", r.attr("name"), "slug", r.attr("slug"),
                        "id", r.attr("id"), "order", r.attr("order", "0"));
            }
            x.close();
        }
        x.close();
        return x.envelope();
    }

    private static void writeCategories(Xml x, Node parent) {
        for (Node cat : parent.all("category")) {
            x.open("category", "name", cat.attr("name"), "display-name", cat.attr("display-name", cat.attr("name")),
                    "slug", cat.attr("slug"), "id", cat.attr("id"), "order", cat.attr("order", "0"));
            writeCategories(x, cat);
            x.close();
        }
    }

    /**
     * The latest issue of each publication asked for (<cid> elements), or of every publication when
     * none is named: date, activation time, versions and the preview size.
     */
    static String latestIssueInfo(XmlCall c) {
        Data d = c.data();
        Set<String> asked = new HashSet<>();
        for (Node n : c.request.all("cid")) {
            asked.add(n.text.toLowerCase(Locale.US));
        }
        Xml x = new Xml().open("cids");
        for (Node p : d.publications.values()) {
            String cid = p.attr("cid");
            if (!asked.isEmpty() && !asked.contains(cid.toLowerCase(Locale.US))) {
                continue;
            }
            List<Node> issues = d.issuesOf(cid);
            if (issues.isEmpty()) {
                continue;
            }
            Node latest = issues.get(0);
            x.empty("cid", "cid", cid,
                    "date", latest.attr("date"),
                    "activated", latest.attr("activated"),
                    "layout-version", latest.attr("layout-version", "1"),
                    "sound-disabled", "0",
                    "expunge-id", latest.attr("expunge-id"),
                    "issue-version", latest.attr("version", "1"),
                    "width", p.attr("width"),
                    "height", p.attr("height"));
        }
        return x.envelope();
    }
}
