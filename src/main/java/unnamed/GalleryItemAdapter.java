/*
 * Gallery RecyclerView adapter that mixes date header rows and image rows. The view type is chosen
 * by whether an item has a path, and onCreateViewHolder inflates the matching layout. Binding
 * fills in headers, starts image loads in the given coroutine scope and marks selected images with
 * their 1-based order from the optional SelectionListener. Several methods cast this to
 * RecentAllAdapter, so any concrete subclass must be one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.CoroutineScope;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.gallery.AbstractRecentAllAdapter$loadImage$1;

import java.util.Date;
import java.util.List;

import pdf.document.scanner.R;
import kotlin.jvm.internal.Intrinsics;

public abstract class GalleryItemAdapter extends BaseListAdapter<GalleryItem> {

    public final CoroutineScope scope;
    public final SelectionListener selectionListener;

    /**
     * The coroutine scope must be non-null. The listener may be null, in which case no selection
     * marks are ever shown.
     */
    public GalleryItemAdapter(CoroutineScope coroutine, SelectionListener listener) {
        Intrinsics.checkNotNullParameter(coroutine, "coroutine");
        scope = coroutine;
        selectionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws ClassCastException if the concrete adapter is not a RecentAllAdapter.
        List<GalleryItem> data = ((RecentAllAdapter) this).getData();
        Intrinsics.checkNotNullExpressionValue(data, "data");

        // An index outside the data yields null, and so a header type of 1, instead of an
        // exception.
        GalleryItem orNull = CollectionUtils.getOrNull(data, position);
        String str = orNull != null ? orNull.path : null;
        // Items with a path are images (2), the rest are date headers (1)
        return str != null && str.length() != 0 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        // With a non-empty payload list, the base bind is skipped, so an image row only has its
        // selection mark refreshed and its picture is not reloaded.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
        if (holder instanceof MediaItemViewHolder) {
            bindImageHolder((MediaItemViewHolder) holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not BaseViewHolder are left untouched.
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        if (holder instanceof MediaItemViewHolder) {
            bindImageHolder((MediaItemViewHolder) holder, position);
        }

        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        RecentAllAdapter adapter = (RecentAllAdapter) this;
        List<GalleryItem> data = adapter.getData();
        Intrinsics.checkNotNullExpressionValue(data, "data");
        GalleryItem orNull = CollectionUtils.getOrNull(data, position);
        // Returns quietly for an index outside the data.
        if (orNull == null) {
            return;
        }
        if (baseViewHolder instanceof MediaItemViewHolder) {
            String str = orNull.path;
            ImageView imageView = ((MediaItemViewHolder) baseViewHolder).imageView;
            Intrinsics.checkNotNullParameter(imageView, "target");
            // A null path starts no load, so the view keeps whatever image it showed before.
            if (str != null) {
                Threads.สท(adapter.scope, null, null, new AbstractRecentAllAdapter$loadImage$1(imageView, str, null), 3, null);
            }
        } else if (baseViewHolder instanceof DateHeaderViewHolder) {
            DateHeaderViewHolder dateHeaderViewHolder = (DateHeaderViewHolder) baseViewHolder;
            TextView textView = dateHeaderViewHolder.yearView;
            boolean showYear = orNull.isHeader;
            // 8 and 0 are View.GONE and View.VISIBLE: the year line is shown only on items flagged
            // isHeader, and it is cleared otherwise so that a recycled row shows no stale year.
            int i = 8;
            if (showYear) {
                StringBuilder sb = new StringBuilder();
                sb.append(orNull.year());
                textView.setText(String.valueOf(sb));
                i = 0;
            } else {
                textView.setText(null);
            }
            textView.setVisibility(i);

            // Date.getDate() gives the day of the month. If month() yields 3 and the date falls on
            // the 7th, the text reads "3.7".
            StringBuilder dateText = new StringBuilder().append(orNull.month()).append('.').append(new Date(orNull.date).getDate());

            dateHeaderViewHolder.monthDayView.setText(String.valueOf(dateText));
        }
    }

    /**
     * Shows or hides both the number badge and the cover overlay, and it sets the row's selected
     * state to match checked.
     */
    public final void bindSelection(MediaItemViewHolder holder, boolean checked, int number) {
        int i2;
        String valueOf;
        if (checked) {
            TextView textView = holder.checkedView;
            // Numbers below 10 get one leading zero, so 3 shows as "03" while 12 shows as "12".
            if (number < 10) {
                StringBuilder padded = new StringBuilder().append('0').append(number);

                valueOf = String.valueOf(padded);
            } else {
                valueOf = String.valueOf(number);
            }
            textView.setText(valueOf);
            i2 = 0;
        } else {
            holder.checkedView.setText(null);
            i2 = 8;
        }
        holder.checkedView.setVisibility(i2);
        holder.alphaCoverView.setVisibility(i2);
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        view.setSelected(checked);
    }

    public final void bindImageHolder(MediaItemViewHolder holder, int position) {

        // Resets the row to unchecked first, so a recycled holder never keeps the previous item's
        // mark when it is not in the selection.
        bindSelection(holder, false, -1);
        SelectionListener listener = selectionListener;
        if (listener != null) {
            List<GalleryItem> data = getData();
            Intrinsics.checkNotNullExpressionValue(data, "data");
            GalleryItem orNull = CollectionUtils.getOrNull(data, position);
            int indexOf = listener.indexOfItem(orNull);
            // indexOf is 0-based and the badge is 1-based: the first selected item shows "01". A
            // null item is shown unchecked.
            if (indexOf != -1) {
                bindSelection(holder, orNull != null ? orNull.checked : false, indexOf + 1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder baseViewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null);
        // Type 1 inflates the date header layout; any other value, including 2, inflates the image
        // layout.
        if (viewType != 1) {
            Intrinsics.checkNotNullExpressionValue(layoutInflater, "inflater");

            View inflate = layoutInflater.inflate(R.layout.recycler_item_gallery_image, viewGroup, false);

            Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
            baseViewHolder = new MediaItemViewHolder(inflate);
        } else {
            Intrinsics.checkNotNullExpressionValue(layoutInflater, "inflater");

            View inflate2 = layoutInflater.inflate(R.layout.recycler_item_gallery_sub_title, viewGroup, false);

            Intrinsics.checkNotNullExpressionValue(inflate2, "itemView");
            baseViewHolder = new DateHeaderViewHolder(inflate2);
        }
        // Only checkable holders get a click listener, so rows that are not checkable ignore taps.
        if (baseViewHolder.isCheckable()) {
            View.OnClickListener clickListener = new GalleryClickListener(this, baseViewHolder);
            baseViewHolder.itemView.setOnClickListener(clickListener);
        }
        return baseViewHolder;
    }
}
