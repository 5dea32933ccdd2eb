/*
 * The common abstract base of the filter events set on the view model's LiveData.
 */
package app.publications.filter;

public abstract class FilterEvent {
    public FilterEvent() {
    }
}
