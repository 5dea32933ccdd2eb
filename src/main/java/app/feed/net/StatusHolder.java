/*
 * Holds an issue id together with whether that issue is restricted.
 */
package app.feed.net;

public class StatusHolder {
    public boolean restricted;
    public String issue;
}
