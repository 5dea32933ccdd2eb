/*
 * A final class with no members, so it defines no fields or behavior.
 */
package app.cleaner;

public final class FileCleanerConstants {
}
