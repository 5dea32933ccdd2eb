/*
 * A mutable box for one suggestion result of type T, the type SuggestionFilter and the suggestion
 * consumers pass along.
 */
package app.search.data;

public class SearchResultHolder<T> {
    public T value;
}
