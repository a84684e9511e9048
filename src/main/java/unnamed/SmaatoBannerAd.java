/*
 * Loads a Smaato BannerView and hands it over as the ad's view; one class serves both banner
 * sizes, chosen by mediumRect. doLoad checks both ids, builds the view and reports success,
 * failure or clicks back to AdBase. getView exposes the loaded view, and attachViews calls show2
 * after the base attach.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.AdListener;
import com.smaato.soma.BannerView;

import java.util.List;

/**
 * Smaato's banner (type 111 of network "a11"), or its medium rectangle (type 112) when mediumRect
 * is set. The configured publisher id and the unit's ad space id, both numbers, make the request.
 */
public class SmaatoBannerAd extends AdBase implements ViewHolderInfo {
    public final Context context;
    public final AdTypes.AdConfig options;
    public final boolean mediumRect;

    public SmaatoBannerAd(Context context, AdTypes.AdConfig options, boolean mediumRect) {
        super(options);
        // Only the application context is kept, so the ad holds no activity.
        this.context = context.getApplicationContext();
        this.options = options;
        this.mediumRect = mediumRect;
    }

    @Override
    public int getAdType() {
        return mediumRect ? 112 : 111;
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public Integer getLabelResId() {
        return null;
    }

    @Override
    public View getView() {
        // Returns null until a BannerView has loaded.
        return loadedObject instanceof BannerView ? (View) loadedObject : null;
    }

    @Override
    public void doLoad() {
        // -1 means no publisher id was configured, so the load fails without making a request.
        if (options.numericId == -1) {
            onLoadFailed("not publisherId");
            return;
        }
        // The unit id must parse as a long ad space id; otherwise the load fails.
        Long adSpaceId = AdTypes.parseId(unitId);
        if (adSpaceId == null) {
            onLoadFailed("unitId not long");
            return;
        }
        final BannerView view = new BannerView(context);
        view.load(options.numericId, adSpaceId, new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(view);
            }

            @Override
            public void onAdFailed(String error) {
                // A failed view is destroyed before the failure is reported.
                view.destroy();
                onLoadFailed(error);
            }

            @Override
            public void onAdClicked() {
                handleClick();
            }
        });
    }

    @Override
    public void doShow(Object obj) {
        // Objects of any other type are ignored.
        if (obj instanceof BannerView) {
            Threads.มด((View) obj);
            ((BannerView) obj).destroy();
        }
    }

    @Override
    public void attachViews(View view, View view2, List<? extends View> list, AdViewHolder adViewHolder) {
        super.attachViews(view, view2, list, adViewHolder);
        show2();
    }
}
