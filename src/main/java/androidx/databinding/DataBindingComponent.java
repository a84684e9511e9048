package androidx.databinding;

import unnamed.BindingComponent;

/**
 * The data-binding component interface the data-binding compiler generates for each app (the
 * runtime library only names it). This app's layouts use no binding adapters, so it adds nothing to
 * the app's own name for it, {@link BindingComponent}.
 */
public interface DataBindingComponent extends BindingComponent {
}
