/*
 * Passes each image Glide finishes loading to a Kotlin function as a Bitmap. The target size comes
 * from the constructor's width and height, and clearing the load does nothing.
 */
package app.oem.onboarding.vm;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.pdf.thumbnail.IssueRequest;

import kotlin.jvm.functions.Function1;

public final class BitmapTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final Function1 callback;

    public BitmapTarget(Function1 callback, IssueRequest params, int width, int height) {
        super(width, height);
        this.callback = callback;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Object object, com.bumptech.glide.request.transition.Transition transition) {
        // A resource that is not a Bitmap throws ClassCastException here.
        Bitmap bitmap = (Bitmap)object;
        callback.invoke(bitmap);
    }
}
