package unnamed;

/**
 * The app's name for its data-binding component, the object that gives bindings the binding
 * adapters they call. The app's layouts call none, so it has no members; the runtime's name for it
 * is androidx.databinding.DataBindingComponent.
 */
public interface BindingComponent {
}
