package app.pdf.thumbnail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names of cached image files.
 */
public final class ImageLoader {

    /** Which side of the view a thumbnail is sized to; None keeps the image's own size. */
    public enum ItemSizeMode {
        Width, None
    }

    private ImageLoader() {
    }

    /**
     * The MD5 of the URL in 32 lower-case hex digits, so one URL always maps to the same file and
     * the first character can serve as a sub-folder name.
     */
    public static String toFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
