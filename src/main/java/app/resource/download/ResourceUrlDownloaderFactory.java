/*
 * Dagger factory for ResourceUrlDownloader, wired with a Context provider and a DeviceIdentity
 * provider.
 */
package app.resource.download;

import android.content.Context;

import app.article.util.DeviceIdentity;

import dagger.internal.Factory;

public final class ResourceUrlDownloaderFactory implements Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<DeviceIdentity> settingsProvider;

    public ResourceUrlDownloaderFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<DeviceIdentity> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Builds a new downloader on every call. The factory itself caches no instance.
        return new ResourceUrlDownloader(this.contextProvider.get(), this.settingsProvider.get());
    }
}
