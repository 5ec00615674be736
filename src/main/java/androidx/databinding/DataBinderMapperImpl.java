/*
 * Registers the app's own generated mapper with the merged mapper, which DataBindingUtil consults
 * for every binding request.
 */
package androidx.databinding;

/**
 * Written as the data binding compiler would: the mapper that DataBindingUtil loads, joined to
 * the app's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fi8.app.DataBinderMapperImpl());
    }
}
