/*
 * RecyclerView adapter that shows a list of language strings as one text row each.
 * onCreateViewHolder inflates the OCR language row layout and attaches the shared click listener.
 * onBindViewHolder writes the string at the bound position into the row's tv_language TextView.
 * The list starts empty, and assigning the languages field replaces it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.pdf.R$id;

import java.util.List;

import kotlin.collections.EmptyList;

import pdf.document.scanner.R;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This field is read only when a holder is created, so assigning a new listener later does not
     * reach rows that already exist.
     */
    public View.OnClickListener itemClickListener;
    /**
     * The item count follows this list. Assigning a new list does not notify the adapter, so the
     * caller has to do that.
     */
    public List<String> languages = EmptyList.INSTANCE;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast runs before the null check, so a holder of any other type throws
        // ClassCastException.
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        TextView textView = (TextView) itemView.findViewById(R$id.tv_language);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.tv_language");
        textView.setText(this.languages.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_ocr_language, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
        RecyclerView.ViewHolder viewHolder = new LanguageViewHolder(inflate);
        // Every row shares the same listener instance, and the listener receives only the clicked
        // row's View.
        viewHolder.itemView.setOnClickListener(this.itemClickListener);
        return viewHolder;
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public LanguageViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
