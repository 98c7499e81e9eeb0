package androidx.lifecycle;

/**
 * {@link MutableLiveData} under its short name.
 */
public class x_2<T> extends MutableLiveData<T> {

    public x_2() {
        super();
    }

    public x_2(T value) {
        super(value);
    }
}
