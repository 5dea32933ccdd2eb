package app.feed.net;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Resolves the default server's address for HttpRequestHelper. A server path may name several
 * addresses separated by ';': the first one is used until a request to it fails, then the next
 * reachable one (never back). A relative path (the test server modes) is resolved against the
 * address in use of the "Productive" server path.
 */
public class ServerLock {
	public static final int PROBE_TIMEOUT = 3000;

	// While true, getServerUrl waits on this lock before resolving.
	public boolean busy;
	public int index;

	public synchronized boolean isAvailable() {
		return !busy && index + 1 < addresses(HttpRequestHelper.serverUrls.get("Productive")).length;
	}

	/**
	 * Probes the next address; when it answers, it becomes the one in use.
	 */
	public boolean isReachable() {
		String next;
		synchronized (this) {
			String[] all = addresses(HttpRequestHelper.serverUrls.get("Productive"));
			if (index + 1 >= all.length) {
				return false;
			}
			next = all[index + 1];
			busy = true;
		}

		boolean reachable = false;
		try {
			URL url = new URL(next);
			int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(url.getHost(), port), PROBE_TIMEOUT);
				reachable = true;
			}
		} catch (Exception e) {
			reachable = false;
		}

		synchronized (this) {
			index++;
			busy = false;
			notifyAll();
		}
		return reachable || isReachable();
	}

	public synchronized String resolveUrl(String path) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}
		String[] own = addresses(path);
		if (own[0].contains("://")) {
			return own[Math.min(index, own.length - 1)];
		}

		String[] all = addresses(HttpRequestHelper.serverUrls.get("Productive"));
		String base = all[Math.min(index, all.length - 1)];
		try {
			return new URL(new URL(base), "/" + path).toString();
		} catch (Exception e) {
			return path;
		}
	}

	public static String[] addresses(String path) {
		if (path == null) {
			return new String[0];
		}
		return path.trim().split("\\s*;\\s*");
	}
}
