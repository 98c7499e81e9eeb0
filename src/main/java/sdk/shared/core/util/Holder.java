package sdk.shared.core.util;

/**
 * A mutable box, for handing a value back out of a callback.
 */
public final class Holder<T> {

    private T value;

    public Holder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
