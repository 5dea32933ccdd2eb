/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.reading.misc;

public class Marker {
}
