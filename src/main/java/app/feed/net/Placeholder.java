/*
 * Declares an empty final class with no members or behavior.
 */
package app.feed.net;

public final class Placeholder {
}
