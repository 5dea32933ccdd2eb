/*
 * Value object that pairs a label with an optional Runnable, with equality, hashing and the string
 * form built over both fields; ErrorEvent holds two of them for its positive and negative answers.
 */
package app.notify;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAction {

    public final String name;

    public final Runnable callback;

    public ErrorAction(String name, Runnable callback) {
        // A null name fails in the Kotlin null check, which throws and names the parameter;
        // callback may be null.
        if (name == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        }
        this.name = name;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ErrorAction) {
                ErrorAction other = (ErrorAction) o;
                if (Intrinsics.areEqual(name, other.name) && Intrinsics.areEqual(callback, other.callback)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ErrorAction(name=" + name + ", callback=" + callback + ")";
    }

    @Override
    public int hashCode() {
        String str = name;
        // With a null callback the hash is just name.hashCode() times 31.
        int result = (str != null ? str.hashCode() : 0) * 31;
        Runnable runnable = callback;
        return result + (runnable != null ? runnable.hashCode() : 0);
    }

}
