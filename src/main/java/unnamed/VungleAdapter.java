/*
 * Ad adapter stub that reports ad type 60 and no label, icon or view; loading fails at once with a
 * fixed reason, and showing does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class VungleAdapter extends AdBase implements ViewHolderInfo {

    @Override
    public Integer getLabelResId() {
        return null;
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public int getAdType() {
        return 60;
    }

    public VungleAdapter(Context context, AdConfig3.AdConfigOptions options) {
        super(options);
    }

    @Override
    public void debugCheck() {
        super.debugCheck();
    }

    @Override
    public void attachViews(View parent, View adLabelView, List<? extends View> clickableViews, AdViewHolder views) {
        super.attachViews(parent, adLabelView, clickableViews, views);
    }

    @Override
    public void doLoad() {
        String reason = "vungle not support...";
        onLoadFailed(reason);
    }

    @Override
    public void doShow(Object view) {
    }

    /**
     * Returns no view, so callers that attach or display this adapter's view get null.
     */
    @Override
    public View getView() {
        return null;
    }

}
