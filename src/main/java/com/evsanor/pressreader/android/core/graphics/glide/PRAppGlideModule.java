package com.evsanor.pressreader.android.core.graphics.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;

import app.net.rxurl.RxUrlLoaderFactory;
import app.net.rxurl.RxUrlModel;

/**
 * The app's Glide set-up: images whose URL comes from an Rx source (RxUrlModel) load through the
 * Rx URL loader. The static helpers stop and clear a view's or target's load, e.g. when a list row
 * is recycled.
 */
@GlideModule
public class PRAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(RxUrlModel.class, InputStream.class, new RxUrlLoaderFactory());
    }

    public static void clear(Context context, View view) {
        Glide.with(context).clear(view);
    }

    public static void clearImage(Context context, View view) {
        clear(context, view);
    }

    public static void clearView(Context context, View view) {
        clear(context, view);
    }

    public static void clearTarget(Context context, Target<?> target) {
        Glide.with(context).clear(target);
    }
}
