package androidx.databinding;

/**
 * The mapper {@link DataBindingUtil} loads: the app module's mapper, which lists those of the
 * modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new au.com.quavovan.DataBinderMapperImpl());
    }
}
