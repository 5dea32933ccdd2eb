package app.event;

/**
 * Posted when the auto-delivery setting changes, so that the sync job is scheduled again.
 */
public class IxnoTorChanged {
}
