/*
 * Carries no data; posted on the event bus after image server settings load.
 */
package app.library.model;

public final class ConfigUpdatedEvent
{
}
