/*
 * Declares the views, ad data and index a holder for a displayed item exposes, together with show,
 * hide and destroy calls and intent handling. Only the contract is given here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface ItemViewHolder {
    void destroy();

    ViewGroup getBottomContainer();

    ViewGroup getCardContainer();

    int getCount();

    View getContainer();

    AdBase getData();

    ViewGroup getFrameLayout();

    View getFooterView();

    View getHeaderView();

    ImageView getImageView();

    int getIndex();

    ImageView getThumbnailView();

    TextView getHeadlineView();

    TextView getBodyView();

    View getRootView();

    boolean handleIntent(Intent intent);

    void hide();

    void show();
}
