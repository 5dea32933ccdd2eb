/*
 * Sink that receives an already-expanded event URL and delivers it to a backend.
 */
package analytics;

public interface Tracker {
	void send(String url);
}
