package app.flow.holders;

/**
 * How comment rows are laid out, chosen once at start-up by screen size (DependencyLocator): the
 * review layout on normal and larger screens, the default one on small screens.
 */
public interface CommentRenderer {
}
