package app.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One multipart/form-data POST: the constructor opens the connection, write() streams a file part
 * and reports its progress, connect() closes the body and returns the connection to read the
 * answer from.
 */
public class HttpUpload {

    /**
     * bytesCount is the number of bytes written since the previous call, totalBytes the size of
     * the part as known when it started.
     */
    public interface ProgressListener {
        void onProgress(int bytesCount, int totalBytes);
    }

    public final HttpURLConnection connection;
    public final String boundary = "----upload" + System.currentTimeMillis();
    private OutputStream out;

    /**
     * chunked streams the body as it is written instead of buffering it whole; headers (may be
     * null) are added to the request.
     */
    public HttpUpload(URL url, boolean chunked, Map<String, String> headers) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (chunked) {
            connection.setChunkedStreamingMode(8192);
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
        }
    }

    public void write(String fieldName, String fileName, InputStream in, ProgressListener listener) throws IOException {
        if (out == null) {
            out = connection.getOutputStream();
        }
        String head = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        int total = in.available();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (listener != null) {
                listener.onProgress(n, total);
            }
        }
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    public HttpURLConnection connect() throws IOException {
        if (out == null) {
            out = connection.getOutputStream();
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        out.close();
        connection.getResponseCode();
        return connection;
    }
}
