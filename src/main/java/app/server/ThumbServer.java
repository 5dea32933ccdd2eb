package app.server;

import java.io.File;
import java.net.ServerSocket;

/**
 * A small local HTTP server that hands the HTML reader page thumbnails and region images: each
 * request's query goes to handleRequest, and the file it returns is sent back. The owner opens
 * serverSocket and runs a ThumbServerTask on it.
 */
public abstract class ThumbServer {
    public ServerSocket serverSocket;
    public int port;

    /** The file to answer the request with, or null when there is none. */
    public abstract File handleRequest(String query);

    /** The address the web content loads images from, such as "http://127.0.0.1:10000/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }
}
