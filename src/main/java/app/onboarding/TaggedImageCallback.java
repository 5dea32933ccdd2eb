/*
 * Guards an image callback against stale deliveries: the view's tag is captured at creation, and a
 * loaded Bitmap is forwarded only if the view still carries that tag.
 */
package app.onboarding;

import android.graphics.Bitmap;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TaggedImageCallback
extends Lambda
implements Function1 {
    public final View view;
    public final int tag$inlined;
    public final Function1 callback;

    @Override
    public Object invoke(Object object) {
        Bitmap bitmap = (Bitmap)object;
        if (bitmap != null) {
            // A view rebound to another item since the request has a different tag, so the image
            // is dropped; Unit is returned either way.
            if (Intrinsics.areEqual(this.view.getTag(), Integer.valueOf(this.tag$inlined))) {
                this.callback.invoke(bitmap);
            }
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "image");
        throw null;
    }

    public TaggedImageCallback(View view, int tag, Function1 callback) {
        super(1);
        this.view = view;
        this.tag$inlined = tag;
        this.callback = callback;
    }
}
