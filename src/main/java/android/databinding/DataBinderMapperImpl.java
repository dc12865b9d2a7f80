/*
 * Registers the app module's own mapper, so layout lookups from DataBindingUtil go through it.
 */
package android.databinding;

/**
 * The app's mapper that DataBindingUtil uses: it joins the app's own layouts and the mappers the
 * app's mapper depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.norsabex.capsure.DataBinderMapperImpl());
    }
}
