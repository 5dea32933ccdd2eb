// Stand-in for the PDF renderer (ep.odyssey), a native library that cannot be had: only the
// members the app calls. The device has the renderer when it supports one of the ABIs the library
// is built for (arm64-v8a, x86_64); a test sets the device's ABIs (ShadowBuild.setSupportedAbis).
// Robolectric's default device lists armeabi-v7a only, so there the app reads page images.
// A document reads its page count and page sizes (MediaBox, in points) from the PDF file it is
// given: a chunk file, or the issue file, a zip archive whose .pdf entry holds the issue's pages (the
// app reads that file as an archive too). It parses the file's plain structure (cross-reference
// table, trailer, catalog, page tree); a PDF that keeps these in compressed streams opens with no
// pages. Rendering a page or slice fills the bitmap with the page colour (white) or the given
// background: no text or images are drawn.
package ep.odyssey;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PdfDocument {
    /** The ABIs the native library is built for. */
    static final List<String> LIBRARY_ABIS = Arrays.asList("arm64-v8a", "x86_64");

    /** The native document handle; 0 means none is open. */
    public long m_nativePdfDoc;
    private boolean released;
    private int startPageOffset;
    /** Width and height of each page, in points. */
    private final List<float[]> pages = new ArrayList<>();
    // The parser's text (the file's bytes as Latin-1), position and object offsets.
    private String text;
    private int at;
    private final Map<Integer, Integer> offsets = new HashMap<>();

    public static boolean isPDFSupported() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (LIBRARY_ABIS.contains(abi)) return true;
        }
        return false;
    }

    public PdfDocument(Object source, int renderMode, String cacheTag, String sourcePath) {
        this(new File(sourcePath), source, renderMode, cacheTag, sourcePath);
    }

    public PdfDocument(File file, Object source, int renderMode, String cacheTag, String sourcePath) {
        try {
            text = new String(read(file), StandardCharsets.ISO_8859_1);
            readPages();
        } catch (Exception | StackOverflowError e) {
            pages.clear();
        }
        text = null;
        m_nativePdfDoc = pages.isEmpty() ? 0 : 1;
    }

    /** The file's bytes, or those of the first .pdf entry of a zip archive. */
    private static byte[] read(File file) throws Exception {
        byte[] data = Files.readAllBytes(file.toPath());
        if (data.length < 2 || data[0] != 'P' || data[1] != 'K') return data;
        try (ZipFile zip = new ZipFile(file)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.getName().toLowerCase().endsWith(".pdf")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return in.readAllBytes();
                    }
                }
            }
        }
        return new byte[0];
    }

    /** Follows startxref through the cross-reference sections (newest first) to the catalog's page tree. */
    private void readPages() {
        at = text.lastIndexOf("startxref") + 9;
        Map<?, ?> trailer = null;
        for (Object section = value(); section instanceof Double; ) {
            at = ((Double) section).intValue();
            if (!text.startsWith("xref", at)) return;
            at += 4;
            for (Object first = value(); first instanceof Double; first = value()) {
                int count = ((Double) value()).intValue();
                skip();
                for (int i = 0; i < count; i++, at += 20) {
                    if (text.charAt(at + 17) == 'n') offsets.putIfAbsent(((Double) first).intValue() + i, Integer.parseInt(text.substring(at, at + 10)));
                }
            }
            Map<?, ?> dict = (Map<?, ?>) value();
            if (trailer == null) trailer = dict;
            section = dict.get("Prev");
        }
        Map<?, ?> catalog = (Map<?, ?>) resolve(trailer.get("Root"));
        addPages((Map<?, ?>) resolve(catalog.get("Pages")), null);
    }

    /** Adds the pages under a page tree node; a page without its own MediaBox takes its parent's. */
    private void addPages(Map<?, ?> node, List<?> box) {
        if (node.containsKey("MediaBox")) box = (List<?>) resolve(node.get("MediaBox"));
        if ("Pages".equals(node.get("Type"))) {
            for (Object kid : (List<?>) resolve(node.get("Kids"))) addPages((Map<?, ?>) resolve(kid), box);
        } else {
            pages.add(new float[]{number(box.get(2)) - number(box.get(0)), number(box.get(3)) - number(box.get(1))});
        }
    }

    private float number(Object value) {
        return ((Double) resolve(value)).floatValue();
    }

    /** The object that a reference (an Integer, the object number) names; any other value itself. */
    private Object resolve(Object value) {
        if (!(value instanceof Integer)) return value;
        at = offsets.get(value);
        value();
        value();
        value();
        return value();
    }

    /**
     * Reads the value at the position: a dictionary (Map), array (List), name or keyword (String),
     * number (Double) or reference (Integer); strings are skipped (empty).
     */
    private Object value() {
        skip();
        char c = text.charAt(at);
        if (text.startsWith("<<", at)) {
            Map<Object, Object> dict = new HashMap<>();
            for (at += 2, skip(); !text.startsWith(">>", at); skip()) dict.put(value(), value());
            at += 2;
            return dict;
        }
        if (c == '[') {
            List<Object> array = new ArrayList<>();
            for (at++, skip(); text.charAt(at) != ']'; skip()) array.add(value());
            at++;
            return array;
        }
        if (c == '(') {
            for (int depth = 0; ; at++) {
                char s = text.charAt(at);
                if (s == '\\') at++;
                else if (s == '(') depth++;
                else if (s == ')' && --depth == 0) break;
            }
            at++;
            return "";
        }
        if (c == '<') {
            at = text.indexOf('>', at) + 1;
            return "";
        }
        if (c == '/') return token(at + 1);
        String token = token(at);
        if (token.isEmpty()) throw new IllegalStateException("Unexpected " + c);
        if (!token.matches("[-+]?[0-9]*\\.?[0-9]+")) return token;
        int after = at;
        skip();
        String generation = token(at);
        skip();
        if (token.matches("[0-9]+") && generation.matches("[0-9]+") && token(at).equals("R")) return Integer.valueOf(token);
        at = after;
        return Double.valueOf(token);
    }

    /** The regular characters from the position on; the position moves past them. */
    private String token(int start) {
        at = start;
        while (at < text.length() && " \t\r\n\f\0()<>[]{}/%".indexOf(text.charAt(at)) < 0) at++;
        return text.substring(start, at);
    }

    /** Moves past white space and comments. */
    private void skip() {
        while (at < text.length()) {
            char c = text.charAt(at);
            if (c == '%') {
                while (at < text.length() && text.charAt(at) != '\n' && text.charAt(at) != '\r') at++;
            } else if (" \t\r\n\f\0".indexOf(c) >= 0) {
                at++;
            } else {
                return;
            }
        }
    }

    public void setStartPageOffset(int offset) {
        startPageOffset = offset;
    }

    public int getPageCount() {
        return pages.size();
    }

    /** The page's size in points; the page is the issue's page number (the chunk's offset is taken off). */
    public float getWidth(int page) {
        return hasPage(page) ? pages.get(page - startPageOffset - 1)[0] : 0;
    }

    public float getHeight(int page) {
        return hasPage(page) ? pages.get(page - startPageOffset - 1)[1] : 0;
    }

    private boolean hasPage(int page) {
        return !released && page - startPageOffset >= 1 && page - startPageOffset <= pages.size();
    }

    public boolean renderPageToBitmap(Bitmap bitmap, int page, float scaleX, float scaleY) {
        return renderPageToBitmapWithBackground(bitmap, page, scaleX, scaleY, Color.WHITE);
    }

    public boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float scaleX, float scaleY, int background) {
        if (!hasPage(page) || bitmap == null || bitmap.isRecycled()) return false;
        bitmap.eraseColor(background);
        return true;
    }

    public boolean renderPageSliceToBitmap(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY) {
        return renderPageToBitmapWithBackground(bitmap, page, scaleX, scaleY, Color.WHITE);
    }

    public boolean renderPageSliceToBitmapWithBackground(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY, int background) {
        return renderPageToBitmapWithBackground(bitmap, page, scaleX, scaleY, background);
    }

    public void requestRelease() {
        released = true;
        m_nativePdfDoc = 0;
    }

    public boolean isReleased() {
        return released;
    }

    public void stopRenderBitmap() {
    }
}
