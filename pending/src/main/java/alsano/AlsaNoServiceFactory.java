package alsano;

import a1.a.a;

import app.feed.net.ReadArticlesApi;

import app.provider.b;

public final class AlsaNoServiceFactory implements b {
    public final a<ReadArticlesApi> apiProvider;

    public AlsaNoServiceFactory(a<ReadArticlesApi> apiProvider) {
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
