/*
 * Runnable that builds an AdRequestLoader from the application context, the controller's ad
 * settings and the back-press flag. It starts that loader with the given command, then stores the
 * loader in the controller's loaders under its adKey.
 */
package unnamed;

import android.content.Context;

public class AdLoaderTask implements Runnable {
    public final AppController appController;
    public final Context context;
    public final boolean isBackPressShow;
    public final AdCommand adCommand;

    public AdLoaderTask(AppController appController, Context context, boolean isBackPressShow, AdCommand adLoader) {
        this.appController = appController;
        this.context = context;
        this.isBackPressShow = isBackPressShow;
        this.adCommand = adLoader;
    }

    @Override
    public void run() {
        AdRequestLoader requestLoader =
                new AdRequestLoader(context.getApplicationContext(), appController.settings.getAdSettings(), isBackPressShow);
        requestLoader.load(true, adCommand);
        // Stored only after load() has been started, keyed by the loader's adKey.
        appController.loaders.put(requestLoader.adKey, requestLoader);
    }
}
