package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;

/**
 * What Glide's annotation processor generates for the app's @GlideModule (the build runs no
 * processor): Glide finds this class by name at start and applies PRAppGlideModule.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PRAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new PRAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    /** The generated API's request managers: Glide.with gives the app's GlideRequests. */
    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return (glide, lifecycle, treeNode, context) -> new app.pdf.thumbnail.glide.GlideRequests(glide, lifecycle, treeNode, context);
    }
}
