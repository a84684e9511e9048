/*
 * A mapper that answers every lookup with nothing. Any tag yields layout id 0, and both binding
 * factories return null whatever views or layout id they get. As a result, it adds no bindings
 * when merged with other mappers.
 */
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import unnamed.BindingComponent;
import unnamed.DataBinderMapper;

/**
 * The mapper of the data-binding base adapters, which the app's mapper lists as the one it depends
 * on. The base adapters have no layouts of their own, so it maps nothing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public ViewDataBinding ศ(BindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(BindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }
}
