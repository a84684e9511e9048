/*
 * Gives the data-binding runtime one mapper to consult: the constructor registers the app's mapper
 * by package name, and layout lookups then go through the merged list.
 */
package androidx.databinding;

/**
 * The mapper the data-binding runtime loads by this name (DataBindingUtil creates it), as the
 * data-binding compiler generates it for an app: the app's own mapper, merged with those it
 * depends on. The app's mapper is added by its package; the runtime loads
 * com.obmeren.pdf.DataBinderMapperImpl when a layout is first looked up.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.obmeren.pdf");
    }
}
