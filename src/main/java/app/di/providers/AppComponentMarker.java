package app.di.providers;

/**
 * Marks the package-private constructor of AppComponentImpl; always passed as null.
 */
public final class AppComponentMarker {
	private AppComponentMarker() {
	}
}
