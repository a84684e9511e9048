/*
 * Feeds an endless banner list. Every position gets a holder from one layout, and binding pairs an
 * image from bannerStyle with a text from stringRes. Each list wraps by its own size, so the
 * sequence repeats for as long as positions go.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pdf.document.scanner.R;

public final class SmallBannerAdapter extends BaseListAdapter<String> {

    public final Context context;
    public final int layoutId;
    /**
     * The lists are kept as given, not copied, so later changes to them show up on later binds.
     */
    public final ArrayList<String> stringRes;
    public final ArrayList<Integer> bannerStyle;


    public SmallBannerAdapter(Context context, int layoutId, ArrayList<Integer> bannerStyle, ArrayList<String> stringRes) {
        super();

        this.context = context;
        this.layoutId = layoutId;
        this.stringRes = stringRes;
        this.bannerStyle = bannerStyle;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        BannerViewHolder mHolder = holder instanceof BannerViewHolder ? (BannerViewHolder) holder : null;

        if (mHolder != null) {
            // Position wraps each list by its own length, so both lists must be non-empty. For
            // example, with 3 styles and 2 strings, position 4 shows style 1 with text 0.
            ImageLoader.with(context)
                    .load(bannerStyle.get(position % bannerStyle.size()))
                    .into((ImageView) mHolder.getView(R.id.iv_small_banner));
            TextView tvSmallBannerText = (TextView) mHolder.getView(R.id.tv_small_banner_text);
            // The text list wraps independently of the image list, so a pair only recurs after the
            // least common multiple of the two sizes. For example, sizes 3 and 2 repeat every 6
            // positions.
            tvSmallBannerText.setText(stringRes.get(position % stringRes.size()));
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates the same layout, which must contain iv_small_banner and
        // tv_small_banner_text for binding to work.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BannerViewHolder(context, view);
    }

    // effectively endless, so the banner can loop
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the ID, so IDs stay distinct across the endless range.
        return position;
    }
}
