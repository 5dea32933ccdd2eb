/*
 * A class with no state and no behaviour beyond its empty constructor.
 */
package app.publications.flow;

public class EmptyMarker {

    public EmptyMarker() {
    }
}
