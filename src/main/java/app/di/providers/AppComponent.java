package app.di.providers;

/**
 * Application Component for injection
 */
public interface AppComponent {
}
