/*
 * Runs a ThumbServer's accept loop on the calling thread, one client at a time: the target in the
 * request line goes to handleRequest, and the chosen file is streamed back. Closing serverSocket
 * is what stops the loop.
 */
package app.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Serves a ThumbServer's socket until it is closed: one GET request per connection, answered with
 * the file that handleRequest picks for the request's query (200), or 404 when there is none.
 */
public class ThumbServerTask implements Runnable {
    public final ThumbServer server;

    public ThumbServerTask(ThumbServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        // The socket is read once, and a null socket ends run at once, so serverSocket must be
        // opened before this task starts.
        ServerSocket socket = server.serverSocket;
        while (socket != null && !socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // Closing the socket makes the blocked accept throw, which ends the loop; an error
                // on a single connection just drops that client and waits for the next.
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = reader.readLine();
        OutputStream out = client.getOutputStream();
        // "GET /path?query HTTP/1.1": the middle part is the target.
        String[] parts = requestLine != null ? requestLine.split(" ") : new String[0];
        // An empty or one-word request line gives fewer than two parts and falls through to the
        // 404.
        File file = parts.length >= 2 ? server.handleRequest(parts[1]) : null;
        if (file == null || !file.isFile()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        // The type is picked from the file name's extension; an unknown extension gives null,
        // hence the image/jpeg fallback.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        String header = "HTTP/1.1 200 OK\r\nContent-Type: " + (type != null ? type : "image/jpeg")
                + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.US_ASCII));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
    }
}
