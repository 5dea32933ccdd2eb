// Stand-in for the app's server (tests and the start command only): the issue-pages side of the XML
// command API. get-newspaper-radio gives an issue's listening data (the radio's issue fetch): the
// free limits, the page image address, the pages with their sizes and the sections with their
// articles (each with the address of its read-aloud audio), computed from the sample issue named
// by cid and issueDate (yyyy-MM-dd).
// The issue's PDF files that an activation names: the issue file (/issue/{id}/pdf, a zip archive
// holding the issue's PDF, as the app reads that file as an archive) and its page chunks
// (/issue/{id}/pdf/{from}-{to}, each a PDF of those pages): plain PDFs of the sample issue's pages,
// blank, of the layout's page size (LibraryApi).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PagesCommands {
    private PagesCommands() {
    }

    public static void install(StubServer s) {
        s.command("get-newspaper-radio", PagesCommands::radio);
        s.route("GET", "/issue/{issue}/pdf", PagesCommands::issuePdf);
        s.route("GET", "/issue/{issue}/pdf/{range}", PagesCommands::chunkPdf);
    }

    /** The issue file: a zip archive with the issue's PDF, all its pages. */
    public static Call.Reply issuePdf(Call c) throws Exception {
        Node issue = LibraryApi.issue(c);
        if (issue == null) {
            return Call.status(404, "No such issue");
        }
        return Call.bytes("application/zip", LibraryApi.zip(java.util.Collections.singletonMap(c.vars.get("issue") + ".pdf",
                pdf(issue.intAttr("pages", 1), LibraryApi.pageHeight(c, issue, 600)))));
    }

    /** A chunk of the issue's pages (FROM-TO, inclusive, from 1) as a PDF; 404 past the issue's pages. */
    static Call.Reply chunkPdf(Call c) {
        Node issue = LibraryApi.issue(c);
        String[] range = c.vars.get("range").split("-");
        int from = range.length == 2 && range[0].matches("[0-9]+") ? Integer.parseInt(range[0]) : 0;
        int to = range.length == 2 && range[1].matches("[0-9]+") ? Integer.parseInt(range[1]) : 0;
        if (issue == null || from < 1 || to < from || to > issue.intAttr("pages", 1)) {
            return Call.status(404, "No such issue or pages");
        }
        return Call.bytes("application/pdf", pdf(to - from + 1, LibraryApi.pageHeight(c, issue, 600)));
    }

    /**
     * A plain PDF of blank pages, 600 points wide and the given height (the size of the layout's pages):
     * catalog, page tree, pages, cross-reference table.
     */
    static byte[] pdf(int pages, int height) {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(3 + p).append(" 0 R ");
        }
        List<String> objects = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " /MediaBox [0 0 600 " + height + "] >>"));
        for (int p = 0; p < pages; p++) {
            objects.add("<< /Type /Page /Parent 2 0 R /Resources << >> >>");
        }
        for (String object : objects) {
            offsets.add(pdf.length());
            pdf.append(offsets.size()).append(" 0 obj\n").append(object).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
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
