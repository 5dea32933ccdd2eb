package app.core.state;

/**
 * A value that a ResourceState loads and hands to the actions waiting for it.
 */
public interface StateValue {
}
