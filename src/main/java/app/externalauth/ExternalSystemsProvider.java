package app.externalauth;

import dagger.internal.Factory;

/**
 * Provides the app's one ExternalSystemsManager (the component keeps it in a DoubleCheck).
 */
public final class ExternalSystemsProvider implements Factory<ExternalSystemsManager> {

    @Override
    public ExternalSystemsManager get() {
        return new ExternalSystemsManager();
    }

    public static final class ExternalSystemsHolder {
        public static final ExternalSystemsProvider INSTANCE = new ExternalSystemsProvider();
    }
}
