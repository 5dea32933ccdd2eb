package app.sdk;

/**
 * The session of an embedding host application; none is open when the app runs on its own.
 */
public class SdkSession {
}
