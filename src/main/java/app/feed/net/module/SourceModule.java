package app.feed.net.module;

/**
 * Module of the application component for the feed sources; the component keeps it for the
 * providers it builds.
 */
public final class SourceModule {
}
