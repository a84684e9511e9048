package com.obmeren.pdf.ad;

import kotlin.jvm.functions.Function1;
import unnamed.AdListener3;
import unnamed.SceneAdLoader;

/**
 * The default load of a scene's strategy ad (SceneAdLoader.loadAd): the loader's own load.
 */
public final class BaseStrategyAd$loadAd$3 implements Function1<AdListener3, String> {
    public final SceneAdLoader loader;

    public BaseStrategyAd$loadAd$3(SceneAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public String invoke(AdListener3 listener) {
        return this.loader.load(listener);
    }
}
