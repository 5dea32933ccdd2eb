package app.core.transition;

/**
 * A handler that a ScreenNavigator may be given for its navigation (ScreenNavigator.delegate).
 */
public interface NavigationDelegate {
}
