package unnamed;

import android.content.Context;

import com.smaato.soma.AdListener;
import com.smaato.soma.video.Video;

/**
 * Smaato's rewarded video (type 115 of network "a11"), a SmaatoVideoView requested as
 * SmaatoBannerAd requests its banner; it plays once, on the network's screen, and a finished
 * video gives the reward.
 */
public final class SmaatoVideoAd extends AdBase implements AdShowable {
    public final Context context;
    public final AdTypes.AdConfig options;

    public SmaatoVideoAd(Context context, AdTypes.AdConfig options) {
        super(options);
        this.context = context.getApplicationContext();
        this.options = options;
    }

    @Override
    public int getAdType() {
        return 115;
    }

    @Override
    public void doLoad() {
        if (options.numericId == -1) {
            onLoadFailed("not publisherId");
            return;
        }
        Long adSpaceId = AdTypes.parseId(unitId);
        if (adSpaceId == null) {
            onLoadFailed("unitId not long");
            return;
        }
        final SmaatoVideoView video = new SmaatoVideoView(context);
        video.load(options.numericId, adSpaceId, new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(video);
            }

            @Override
            public void onAdFailed(String error) {
                onLoadFailed(error);
            }

            @Override
            public void onAdClicked() {
                handleClick();
            }

            @Override
            public void onAdShown() {
                show2();
            }

            @Override
            public void onRewarded() {
                onRewarded2("", 1);
            }

            @Override
            public void onAdClosed() {
                onClosed();
            }
        });
    }

    @Override
    public void show() {
        final Object loaded = this.loadedObject;
        if (loaded instanceof Video && isValid() && state == 3) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((Video) loaded).show();
                }
            });
        }
    }

    @Override
    public void doShow(Object obj) {
    }
}
