/*
 * Declares an empty abstract class with no members or constructor parameters.
 */
package app.relay.base

abstract class RelayBase() {
}
