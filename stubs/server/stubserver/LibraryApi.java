// Stand-in for the app's server (tests and the start command only): the issue files that an issue
// download asks for (layout zip, page images), the books licence request, which always refuses, and the
// web resource bundle online-view-files (a zip the app unpacks into its resources folder).
// Issue files are only ever reached with addresses from an issue activation; the stand-in's licence
// URL (CoreApi) refuses every activation, so the app's own download ends in ActivationFailed.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LibraryApi {
    private LibraryApi() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/issue/{issue}/layout.zip", LibraryApi::layout);
        s.route("GET", "/issue/{issue}/page/{page}", LibraryApi::page);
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("ftvhtmlmain.html"));
            zip.write("<html><body></body></html>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Call.bytes("application/zip", out.toByteArray());
    }

    /** The issue of an issue id (cid + yyyyMMdd + "000000" + 2-digit version + "001001"), or null. */
    static Node issue(Call c) {
        String id = c.vars.get("issue");
        if (id == null || id.length() < 23) {
            return null;
        }
        String cid = id.substring(0, id.length() - 22);
        String d = id.substring(cid.length(), cid.length() + 8);
        return c.server.data.issue(cid, d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6));
    }

    /** A zip holding the issue's layout XML: its pages and, on each, the articles placed there. */
    static Call.Reply layout(Call c) throws Exception {
        Node issue = issue(c);
        if (issue == null) {
            return Call.status(404, "No such issue");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Pages>");
        for (int p = 1; p <= issue.intAttr("pages", 1); p++) {
            xml.append("<Page PageNumber=\"").append(p).append("\">");
            for (Node a : issue.all("article")) {
                if (a.intAttr("page", 0) == p) {
                    xml.append("<Article Id=\"").append(Xml.esc(a.attr("id"))).append("\" Title=\"")
                            .append(Xml.esc(a.attr("title"))).append("\"/>");
                }
            }
            xml.append("</Page>");
        }
        xml.append("</Pages>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("layout.xml"));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Call.bytes("application/zip", out.toByteArray());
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
        Node pub = c.server.data.publication(issue.attr("cid"));
        int width = Math.max(16, Math.min(2000, c.intParam("width", 600)));
        int height = width * pub.intAttr("height", 3) / Math.max(1, pub.intAttr("width", 2));
        return Images.png(width, height, Integer.parseInt(pub.attr("color", "888888"), 16));
    }
}
