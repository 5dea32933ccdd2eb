package app.feed.net.module;

/**
 * The component's module for the feed data sources. Its providers were compiled into the
 * component's factories (AppComponentImpl), so only the instance that the component is built
 * with is left.
 */
public final class SourceModule {
}
