/*
 * Declares an empty final class with no fields or methods.
 */
package app.transition;

public final class TransitionDefaults {

}
