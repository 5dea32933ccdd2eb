/*
 * Mutable holder for a single flag, false until a caller sets it.
 */
package app.notify;

public class StateHolder {
   public boolean active;
}
