/*
 * Extends the framework's saved view state with a sparse array of child states, keyed by view id.
 * writeToParcel writes this array after the superclass's own data, and the loader-aware
 * constructor that CREATOR calls reads it back in the same order.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

/**
 * A view's saved state that also carries the saved states of its children, by view id.
 */
public class CustomSavedState extends View.BaseSavedState {
    /**
     * The constructor that takes only superState leaves this null.
     */
    public SparseArray<Parcelable> viewStates;

    public CustomSavedState(Parcelable superState) {
        super(superState);
    }

    public CustomSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // This must come after super. The parcel is read in the order writeToParcel wrote it,
        // superclass data first.
        this.viewStates = source.readSparseArray(loader);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeSparseArray((SparseArray) this.viewStates);
    }

    /**
     * As a ClassLoaderCreator, it can be given the class loader needed to read the child states.
     * The plain overload passes null.
     */
    public static final Parcelable.Creator<CustomSavedState> CREATOR = new Parcelable.ClassLoaderCreator<CustomSavedState>() {
        @Override
        public CustomSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new CustomSavedState(source, loader);
        }

        @Override
        public CustomSavedState createFromParcel(Parcel source) {
            return new CustomSavedState(source, null);
        }

        @Override
        public CustomSavedState[] newArray(int size) {
            return new CustomSavedState[size];
        }
    };
}
