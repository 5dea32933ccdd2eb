// Stand-in for the app's server (tests and the start command only): the issue files that an issue
// download asks for (layout zip, page image archives, zoom tile archive, page images), the books licence
// request, which always refuses, and the web resource bundle online-view-files (a zip the app unpacks into
// its resources folder).
// Issue files are only ever reached with addresses from an issue activation; the stand-in's licence
// URL (CoreApi) refuses every activation, so the app's own download ends in ActivationFailed.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LibraryApi {
    private LibraryApi() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/issue/{issue}/layout.zip", LibraryApi::layout);
        s.route("GET", "/issue/{issue}/page/{page}", LibraryApi::page);
        s.route("GET", "/issue/{issue}/pages.zip", LibraryApi::pages);
        s.route("GET", "/issue/{issue}/zooms.zip", LibraryApi::zooms);
        s.route("*", "/books/v1/content/{id}/license", LibraryApi::bookLicense);
        s.route("GET", "/resources/online-view-files.zip", LibraryApi::onlineViewFiles);
    }

    /** A book's read licence (books.xml content ids): always refused, 404 for a content id that is no book's. */
    static Call.Reply bookLicense(Call c) {
        for (Node b : c.server.data.books.all("book")) {
            if (b.attr("content").equals(c.vars.get("id"))) {
                return Call.status(403, "No licence for this book");
            }
        }
        return Call.status(404, "No such book");
    }

    /** The web resource bundle online-view-files: a zip with the article viewer's main page. */
    static Call.Reply onlineViewFiles(Call c) throws Exception {
        return Call.bytes("application/zip", zip(java.util.Collections.singletonMap("ftvhtmlmain.html",
                "<html><body></body></html>".getBytes(StandardCharsets.UTF_8))));
    }

    /** The issue of the address's issue id, or null. */
    static Node issue(Call c) {
        return issue(c, c.vars.get("issue"));
    }

    /** The issue of an issue id (cid + yyyyMMdd + "000000" + 2-digit version + "001001"), or null. */
    public static Node issue(Call c, String id) {
        if (id == null || id.length() < 23) {
            return null;
        }
        String cid = id.substring(0, id.length() - 22);
        String d = id.substring(cid.length(), cid.length() + 8);
        return c.server.data.issue(cid, d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6));
    }

    /** The height of the issue's pages at the given width: the publication's page proportions. */
    static int pageHeight(Call c, Node issue, int width) {
        Node pub = c.server.data.publication(issue.attr("cid"));
        return width * pub.intAttr("height", 3) / Math.max(1, pub.intAttr("width", 2));
    }

    /** The colour of the issue's page images: its publication's. */
    static int pageColour(Call c, Node issue) {
        return Integer.parseInt(c.server.data.publication(issue.attr("cid")).attr("color", "888888"), 16);
    }

    /**
     * A zip holding the issue's layout XML as the app reads it (layout.xml: the issue's version, its pages
     * 600 wide with their names and sections, and on each page its articles, one band each, with their titles).
     */
    static Call.Reply layout(Call c) throws Exception {
        Node issue = issue(c);
        if (issue == null) {
            return Call.status(404, "No such issue");
        }
        Node pub = c.server.data.publication(issue.attr("cid"));
        int height = pageHeight(c, issue, 600);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><issue><version ID=\"")
                .append(Xml.esc(issue.attr("cid"))).append("\" title=\"").append(Xml.esc(pub.attr("title")))
                .append("\" language=\"").append(Xml.esc(pub.attr("language"))).append("\" version=\"")
                .append(issue.intAttr("version", 1)).append("\"/>");
        for (int p = 1; p <= issue.intAttr("pages", 1); p++) {
            String section = "";
            for (Node s : issue.all("section")) {
                if (s.intAttr("first-page", 0) <= p && p <= s.intAttr("last-page", 0)) {
                    section = s.attr("name");
                }
            }
            xml.append("<page number=\"").append(p).append("\" name=\"").append(p).append("\" section=\"")
                    .append(Xml.esc(section)).append("\" width=\"600\" height=\"").append(height).append("\">");
            List<Node> articles = new ArrayList<>();
            for (Node a : issue.all("article")) {
                if (a.intAttr("page", 0) == p) {
                    articles.add(a);
                }
            }
            for (int i = 0; i < articles.size(); i++) {
                int top = height * i / articles.size();
                xml.append("<article AID=\"").append(Xml.esc(articles.get(i).attr("id"))).append("\"><rect>0 ").append(top)
                        .append(" 600 ").append(height / articles.size()).append("</rect><title><text>")
                        .append(Xml.esc(articles.get(i).attr("title"))).append("</text><rect>10 ").append(top + 10)
                        .append(" 580 40</rect></title></article>");
            }
            xml.append("</page>");
        }
        xml.append("</issue>");
        return Call.bytes("application/zip", zip(java.util.Collections.singletonMap("layout.xml",
                xml.toString().getBytes(StandardCharsets.UTF_8))));
    }

    /** A zip of the given entries, in their order. */
    static byte[] zip(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * The issue's page images as one archive (p1.png, p2.png, ...), each ?width= wide (or ?height= high),
     * in the publication's colour: the page thumbnails an issue download stores.
     */
    static Call.Reply pages(Call c) throws Exception {
        Node issue = issue(c);
        if (issue == null) {
            return Call.status(404, "No such issue");
        }
        int width = Math.max(16, Math.min(2000, c.intParam("width", 600)));
        int height = pageHeight(c, issue, width);
        if (c.param("height", null) != null) {
            height = Math.max(16, Math.min(2000, c.intParam("height", 200)));
            width = height * 600 / pageHeight(c, issue, 600);
        }
        int rgb = pageColour(c, issue);
        byte[] image = Images.png(width, height, rgb).bytes;
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int p = 1; p <= issue.intAttr("pages", 1); p++) {
            entries.put("p" + p + ".png", image);
        }
        return Call.bytes("application/zip", zip(entries));
    }

    /**
     * The issue's zoom tiles as one archive: each page of the layout (600 wide) cut into 200-pixel tiles,
     * named by page and bounds as the app looks them up (p1_l200_t0_r400_b200.png).
     */
    static Call.Reply zooms(Call c) throws Exception {
        Node issue = issue(c);
        if (issue == null) {
            return Call.status(404, "No such issue");
        }
        int height = pageHeight(c, issue, 600);
        int rgb = pageColour(c, issue);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int p = 1; p <= issue.intAttr("pages", 1); p++) {
            for (int top = 0; top < height; top += 200) {
                int bottom = Math.min(height, top + 200);
                byte[] tile = Images.png(200, bottom - top, rgb).bytes;
                for (int left = 0; left < 600; left += 200) {
                    entries.put("p" + p + "_l" + left + "_t" + top + "_r" + (left + 200) + "_b" + bottom + ".png", tile);
                }
            }
        }
        return Call.bytes("application/zip", zip(entries));
    }

    /** A page image of the issue (?width=, default 600), 404 past its last page. */
    static Call.Reply page(Call c) throws Exception {
        Node issue = issue(c);
        int page;
        try {
            page = Integer.parseInt(c.vars.get("page").replaceAll("\\..*", ""));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (issue == null || page < 1 || page > issue.intAttr("pages", 1)) {
            return Call.status(404, "No such issue or page");
        }
        int width = Math.max(16, Math.min(2000, c.intParam("width", 600)));
        return Images.png(width, pageHeight(c, issue, width), pageColour(c, issue));
    }
}
