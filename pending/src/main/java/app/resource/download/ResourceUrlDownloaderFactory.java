package app.resource.download;

import android.content.Context;

import app.article.util.DeviceIdentity;

import app.provider.b;

public final class ResourceUrlDownloaderFactory implements b {
    public final a1.a.a<Context> contextProvider;
    public final a1.a.a<DeviceIdentity> settingsProvider;

    public ResourceUrlDownloaderFactory(a1.a.a<Context> contextProvider, a1.a.a<DeviceIdentity> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new ResourceUrlDownloader(this.contextProvider.get(), this.settingsProvider.get());
    }
}
