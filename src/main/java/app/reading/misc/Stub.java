/*
 * Declares an empty class with no fields and only the default constructor.
 */
package app.reading.misc;

public class Stub {
}
