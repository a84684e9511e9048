/*
 * Abstract base that gives both AdAttachable and ComponentModule empty implementations, so a
 * subclass overrides only the callback it needs.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Registry;

// No-op base for image loader modules
public abstract class GlideModuleAdapter implements AdAttachable, ComponentModule {

    @Override
    public void attach(Context context, AdRequest2 adRequest) {
        //nothing
    }

    @Override
    public void registerComponents(Context context, ImageLoader imageLoader,
                                   Registry registry) {
        
    }
}
