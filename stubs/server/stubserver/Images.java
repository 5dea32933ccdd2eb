// Stand-in for the app's server (tests and the start command only): the image server under /img/
// and its upload host under /upload/. Every image but the uploaded ones is a plain one-colour
// placeholder PNG drawn in code: a publication's colour for its covers, pages and mastheads, grey
// for anything else.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class Images {
    private Images() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/img/thumbnail", Images::thumbnail);
        s.route("GET", "/img/page", Images::thumbnail);
        s.route("GET", "/img/*", Images::other);
        s.route("GET", "/upload/{folder}", Images::beginUpload);
        s.route("POST", "/upload/{folder}", Images::upload);
        s.route("PUT", "/upload/{folder}", Images::finishUpload);
    }

    /** GET upload/FOLDER?contentType=T (signed in): a new upload identifier, {"id"}. */
    static Call.Reply beginUpload(Call c) {
        if (c.account() == null) {
            return CoreApi.unauthorized();
        }
        String id = c.vars.get("folder") + "-" + UUID.randomUUID();
        c.server.data.uploadSlots.put(id, c.param("contentType", ""));
        return Call.json(Json.obj("id", id));
    }

    /**
     * POST upload/FOLDER, multipart with the file in field fileToUpload and the headers
     * X-File-Identifier (of beginUpload) and ND-Access-Token: keeps the file, served with the type
     * asked for, under FOLDER/ its bytes' SHA-1, and answers that hash, {"fileId"}.
     */
    static Call.Reply upload(Call c) throws Exception {
        Data d = c.server.data;
        if (d.accountForToken(c.header("ND-Access-Token")) == null) {
            return CoreApi.unauthorized();
        }
        String type = d.uploadSlots.remove(String.valueOf(c.header("X-File-Identifier")));
        String contentType = String.valueOf(c.header("Content-Type"));
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"fileToUpload\"");
        if (type == null || part < 0 || !contentType.contains("boundary=")) {
            return Call.status(400, "No file of a begun upload in field fileToUpload");
        }
        // The file's bytes run from the part's blank line to the next boundary.
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9), start);
        byte[] file = Arrays.copyOfRange(c.raw, start, end);
        String fileId = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(file));
        d.uploads.put(c.vars.get("folder") + "/" + fileId, Call.bytes(type, file));
        return Call.json(Json.obj("fileId", fileId));
    }

    /** PUT upload/FOLDER with the form body "=" + fileId: the image's id on the image server, {"id"}. */
    static Call.Reply finishUpload(Call c) {
        String id = c.vars.get("folder") + "/" + c.body.substring(c.body.indexOf('=') + 1).trim();
        return c.server.data.uploads.containsKey(id) ? Call.json(Json.obj("id", id)) : Call.status(404, "No such upload");
    }

    /**
     * A cover or page of an issue: ?cid=&date=yyyyMMdd&page=N&width=W. 404 when the publication has
     * no issue of that date or no such page; the height follows the publication's page shape.
     */
    static Call.Reply thumbnail(Call c) throws Exception {
        Data d = c.server.data;
        Node pub = d.publication(c.param("cid", ""));
        if (pub == null) {
            return Call.status(404, "No such publication");
        }
        String date = c.param("date", "");
        Node issue;
        if (date.isEmpty()) {
            issue = d.issuesOf(pub.attr("cid")).isEmpty() ? null : d.issuesOf(pub.attr("cid")).get(0);
        } else if (date.matches("\\d{8}")) {
            issue = d.issue(pub.attr("cid"), date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
        } else {
            issue = null;
        }
        int page = c.intParam("page", 1);
        if (issue == null || page < 1 || page > issue.intAttr("pages", 1)) {
            return Call.status(404, "No such issue or page");
        }
        int width = clamp(c.intParam("width", 200));
        int height = clamp(width * pub.intAttr("height", 3) / Math.max(1, pub.intAttr("width", 2)));
        return png(width, height, Integer.parseInt(pub.attr("color", "888888"), 16));
    }

    /** Uploaded images, mastheads (masthead-<cid>, masthead-white-<cid>), avatars and any other image id. */
    static Call.Reply other(Call c) throws Exception {
        String id = c.vars.get("*");
        if (c.server.data.uploads.containsKey(id)) {
            return c.server.data.uploads.get(id);
        }
        int height = clamp(c.intParam("height", 60));
        if (id.startsWith("masthead-")) {
            boolean white = id.startsWith("masthead-white-");
            Node pub = c.server.data.publication(id.substring(white ? "masthead-white-".length() : "masthead-".length()));
            if (pub == null) {
                return Call.status(404, "No such masthead");
            }
            return png(height * 4, height, white ? 0xFFFFFF : Integer.parseInt(pub.attr("color", "888888"), 16));
        }
        int size = clamp(c.intParam("width", 64));
        return png(size, size, 0x888888);
    }

    static int clamp(int v) {
        return Math.max(1, Math.min(2000, v));
    }

    static Call.Reply png(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Call.bytes("image/png", out.toByteArray());
    }
}
