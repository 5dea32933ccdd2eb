/*
 * A mutable holder that pairs an id with a value; its equality, hash and text form depend only on
 * the value and ignore the id.
 */
package app.relay.call;

import kotlin.jvm.internal.Intrinsics;

public final class SharedValue<T> {
    public String id;
    public T value;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof SharedValue) {
                SharedValue that = (SharedValue) other;
                // Instances with different ids but equal values count as equal, and two null
                // values also compare equal.
                if (Intrinsics.areEqual(this.value, that.value)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        T current = this.value;
        // A null value hashes to 0, which keeps the hash consistent with equals.
        return current != null ? current.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("SharedValue(value=").append(this.value).append(")").toString();
    }
}
