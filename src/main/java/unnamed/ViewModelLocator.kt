/*
 * Hands out view models to activities and fragments through one private method, provide, which
 * every public overload calls. Each call first records the owner's ViewModelStore in
 * viewModelStores under the owner's class name. It then builds a ViewModelProvider, using the
 * given factory or else the owner's default one, and fetches the model by class or by key. The get
 * and obtain overloads take a factory but no key. The getViewModel overloads take a key but always
 * use the default factory, and their mask forms let Java callers pass defaults. The overloads need
 * no particular call order.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Hands out view models scoped to an activity or a fragment. Without a factory the owner's default
 * one builds them (it takes the Application for an AndroidViewModel).
 */
object ViewModelLocator {

    /**
     * The store of every owner a model was handed out for, by the owner's class name. Clearing a
     * store drops its models, so the next request builds fresh ones.
     */
    @JvmStatic
    val viewModelStores: MutableMap<String, ViewModelStore> = HashMap()

    @JvmStatic
    @JvmOverloads
    fun <T : ViewModel> get(activity: FragmentActivity, modelClass: Class<T>, factory: ViewModelProvider.Factory? = null): T =
        provide(activity, modelClass, factory, null)

    @JvmStatic
    @JvmOverloads
    fun <T : ViewModel> get(fragment: Fragment, modelClass: Class<T>, factory: ViewModelProvider.Factory? = null): T =
        provide(fragment, modelClass, factory, null)

    @JvmStatic
    @JvmOverloads
    fun <T : ViewModel> obtain(fragment: Fragment, modelClass: Class<T>, factory: ViewModelProvider.Factory? = null): T =
        get(fragment, modelClass, factory)

    /** The model kept under [key] (the class's default key when null). */
    fun <T : ViewModel> getViewModel(fragment: Fragment, modelClass: Class<T>, key: String? = null): T =
        provide(fragment, modelClass, null, key)

    fun <T : ViewModel> getViewModel(activity: FragmentActivity, modelClass: Class<T>, key: String? = null): T =
        provide(activity, modelClass, null, key)

    /** The Java form of getViewModel with its default mask (2: no key). */
    @JvmStatic
    fun <T : ViewModel> getViewModel(fragment: Fragment, modelClass: Class<T>, key: String?, mask: Int): T =
        getViewModel(fragment, modelClass, if (mask and 2 != 0) null else key)

    @JvmStatic
    fun <T : ViewModel> getViewModel(activity: FragmentActivity, modelClass: Class<T>, key: String?, mask: Int): T =
        getViewModel(activity, modelClass, if (mask and 2 != 0) null else key)

    private fun <T : ViewModel, O> provide(owner: O, modelClass: Class<T>, factory: ViewModelProvider.Factory?, key: String?): T
            where O : ViewModelStoreOwner, O : HasDefaultViewModelProviderFactory {
        // A later request from another instance of the same owner class overwrites this entry, so
        // the map holds at most one store per class: the latest one seen.
        viewModelStores[owner.javaClass.name] = owner.viewModelStore
        val provider = ViewModelProvider(owner, factory ?: owner.defaultViewModelProviderFactory)
        return if (key == null) provider.get(modelClass) else provider.get(key, modelClass)
    }
}
