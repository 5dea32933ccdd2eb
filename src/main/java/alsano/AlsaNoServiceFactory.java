package alsano;

import javax.inject.Provider;

import app.feed.net.ReadArticlesApi;

import dagger.internal.Factory;

public final class AlsaNoServiceFactory implements Factory {
    public final Provider<ReadArticlesApi> apiProvider;

    public AlsaNoServiceFactory(Provider<ReadArticlesApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    /**
     * Each get() call creates a new AlsaNoService around the provided API.
     */
    @Override
    public Object get() {
        final ReadArticlesApi api = apiProvider.get();
        return new AlsaNoService(api);
    }
}
