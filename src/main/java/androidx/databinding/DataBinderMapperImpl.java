/*
 * Registers the app's layout mapper inside the merged mapper, so binding lookups for the app's
 * layouts reach it.
 */
package androidx.databinding;

/**
 * What the data-binding compiler would generate: the mapper that DataBindingUtil loads, with the
 * app's own mapper added.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.example.textscrollingproject.DataBinderMapperImpl());
    }
}
