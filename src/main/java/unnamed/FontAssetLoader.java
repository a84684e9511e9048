/*
 * Holds the typeface caches and the asset manager used to load fonts from app assets. The manager
 * comes from the view that owns the drawable callback.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FontAssetLoader {
    public final PairKey<String> fontFamilyKey = new PairKey();
    public final Map<PairKey<String>, Typeface> typefaceCache = new HashMap();
    public final Map<String, Typeface> typefaceByName = new HashMap();
    public String defaultExtension = ".ttf";
    public final AssetManager assets;

    public FontAssetLoader(Drawable.Callback callback) {
        // Only a View callback supplies a context to read assets from. Any other callback logs a
        // warning and leaves assets null.
        if (callback instanceof View) {
            this.assets = ((View)callback).getContext().getAssets();
        } else {
            LogUtils.warn("LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
        }

    }
}
