/*
 * Declares one query for whether an object is currently checked.
 */
package app.core;

public interface Checkable {
    boolean isChecked();
}
