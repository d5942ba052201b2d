/*
 * Adds the mapper generated for the ks.tools.wifi package when it is built, so every lookup made
 * through this merged mapper can reach the app's bindings.
 */
package androidx.databinding;

/** DataBindingUtil creates this class by name; it hands on to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ks.tools.wifi.DataBinderMapperImpl());
    }
}
