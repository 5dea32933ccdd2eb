// Stand-in for the app's server (tests and the start command only): the issue-pages side of the XML
// command API. get-newspaper-radio gives an issue's listening data (the radio's issue fetch): the
// free limits, the page image address, the pages with their sizes and the sections with their
// articles (each with the address of its read-aloud audio), computed from the sample issue named
// by cid and issueDate (yyyy-MM-dd).
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PagesCommands {
    private PagesCommands() {
    }

    public static void install(StubServer s) {
        s.command("get-newspaper-radio", PagesCommands::radio);
    }

    static String radio(XmlCall c) {
        String cid = c.param("cid", "");
        Node pub = c.data().publication(cid);
        Node issue = pub == null ? null : c.data().issue(cid, c.param("issueDate", ""));
        if (issue == null) {
            return Xml.error(CoreCommands.ERR_REFUSED, "No such issue");
        }
        int width = pub.intAttr("width", 2) * 300;
        int height = pub.intAttr("height", 3) * 300;
        Xml x = new Xml().empty("issue", "free-play-duration", "600", "free-articles", "3", "vote-disabled", "0")
                .leaf("page-image-url", c.http.root + "issue/" + Data.issueId(cid, issue.attr("date"), issue.intAttr("version", 1))
                        + "/page/1?width=" + width);
        x.open("pages");
        for (int p = 1; p <= issue.intAttr("pages", 1); p++) {
            x.empty("page", "page-number", p, "page-name", "A" + p, "page-width", width, "page-height", height);
        }
        x.close();
        // Sections in page order, each with the articles placed in it.
        Map<String, StringBuilder> sections = new LinkedHashMap<>();
        for (Node section : issue.all("section")) {
            sections.put(section.attr("name"), new StringBuilder());
        }
        List<Node> articles = issue.all("article");
        x.open("sections");
        for (String name : sections.keySet()) {
            x.open("section", "name", name).open("articles");
            for (Node a : articles) {
                if (name.equals(a.attr("section"))) {
                    x.empty("article", "article-id", a.attr("id"), "article-id-long", a.attr("id"), "article-key", a.attr("id"),
                            "title", a.attr("title"), "article-x", "0", "article-y", "0", "article-width", width,
                            "article-height", height / 2, "user-vote", "0", "like-it-votes", "0", "hate-it-votes", "0",
                            "page-number", a.attr("page", "1"), "article-audio-url", c.http.root + "audio/" + a.attr("id") + ".mp3");
                }
            }
            x.close().close();
        }
        x.close();
        return x.envelope();
    }
}
