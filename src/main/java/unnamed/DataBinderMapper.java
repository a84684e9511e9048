package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for mappers that turn layout ids, tags and views into bindings.
 */
public abstract class DataBinderMapper extends androidx.databinding.DataBinderMapper {
    /**
     * Default: no other mappers to consult; override only to add some.
     */
    public List<DataBinderMapper> ว(){
        return Collections.emptyList();
    }

    public abstract int getLayoutId(String tag);

    public abstract ViewDataBinding ศ(BindingComponent bindingComponent, View[] views,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(BindingComponent bindingComponent, View view,
            int layoutId);

    /** The runtime's names for ว, ศ and getDataBinder: the runtime asks through these. */
    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        return new ArrayList<androidx.databinding.DataBinderMapper>(ว());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return ศ(bindingComponent, views, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return getDataBinder((BindingComponent) bindingComponent, view, layoutId);
    }

    /** Variable names serve the runtime's messages only; 0, the id of all variables, is the one known here. */
    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
