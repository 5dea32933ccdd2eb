/*
 * Nullable value holder. of(null) returns the single shared EMPTY box, and any non-null value gets
 * a new box.
 */
package app.notify;

public final class NullableBox<T> {
	public static final NullableBox<?> EMPTY = new NullableBox<Object>(null);
	
	public T v;

	public NullableBox(T v) {
		this.v = v;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> NullableBox<T> of(T v) {
		if (v == null) {
			return (NullableBox<T>) EMPTY;
		}
		
		return new NullableBox<T>(v);
	}
}
