package androidx.databinding;

/**
 * {@link InverseBindingListener} under its short name: {@link #a()} is called when the bound
 * view's value changed and has to be written back.
 */
public interface f_2 extends InverseBindingListener {

    void a();

    @Override
    default void onChange() {
        a();
    }
}
