/*
 * Wraps a RecyclerView as a one-argument Kotlin function that maps an adapter position to its view
 * holder, or to null when no holder is laid out for that position; the argument must be a Number.
 */
package app.oem.onboarding.decoration;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RecyclerViewHolderFinder extends Lambda implements Function1 {
    public final RecyclerView recyclerView;

    public RecyclerViewHolderFinder(RecyclerView recyclerView) {
        super(1);
        this.recyclerView = recyclerView;
    }

    @Override
    public Object invoke(Object index) {
        int position = ((Number) index).intValue();
        return recyclerView.findViewHolderForAdapterPosition(position);
    }
}
