package androidx.databinding;

/**
 * The app's data-binding component. No binding adapter here is an instance method, so it declares
 * no getters.
 */
public interface DataBindingComponent extends d_2 {
}
