package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

/**
 * Base for mappers that turn layout ids, tags and views into bindings.
 */
public abstract class DataBinderMapper {
    /**
     * Default: no other mappers to consult; override only to add some.
     */
    public List<DataBinderMapper> getDataBinderMappers(){
        return Collections.emptyList();
    }

    public abstract int getLayoutId(String tag);

    public abstract ViewDataBinding getDataBinderForViews(BindingComponent bindingComponent, View[] views,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(BindingComponent bindingComponent, View view,
            int layoutId);
}
