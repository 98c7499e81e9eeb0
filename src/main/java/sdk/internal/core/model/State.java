package sdk.internal.core.model;

/**
 * Lifecycle state of a model object.
 */
public enum State {
    ACTIVE
}
