/*
 * Mutable holder for one value. Listeners and lambdas share one as a one-shot flag.
 */
package app.notify;

public final class Box<T> {
    public T value;

    public Box() {
    }

    public Box(T value) {
        this.value = value;
    }
}
