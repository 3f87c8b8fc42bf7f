// Stand-in for the mapper the data-binding compiler writes for the app (the compiler does not run here):
// DataBindingUtil creates it and asks it, and the mappers it collects, for the binding of a layout.
// It starts from the data module's mapper, which names the domain module's and the base adapters'.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.data.DataBinderMapperImpl());
    }
}
