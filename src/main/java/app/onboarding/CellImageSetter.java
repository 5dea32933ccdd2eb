/*
 * Adapts a one-argument Kotlin function to image delivery: when invoked with a Bitmap, it passes
 * it to the captured publication cell and returns Unit.
 */
package app.onboarding;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CellImageSetter
        extends Lambda
        implements Function1 {

    public final PublicationCell cell;

    public CellImageSetter(PublicationCell cell) {
        super(1);
        this.cell = cell;
    }

    @Override
    public Object invoke(Object object) {
        Bitmap bitmap = (Bitmap) object;
        if (bitmap != null) {
            this.cell.setBitmap(bitmap);
            return Unit.INSTANCE;
        } else {
            // A null argument fails the Kotlin null-parameter check, which throws.
            Intrinsics.checkNotNullParameter(null, "bitmap");
            throw null;
        }
    }
}
