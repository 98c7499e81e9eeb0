package androidx.databinding;

/**
 * The data-binding component under its short name: the type the short-named mappers ({@link c_2})
 * receive. The generated {@link DataBindingComponent} is one.
 */
public interface d_2 {
}
