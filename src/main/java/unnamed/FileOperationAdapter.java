/*
 * Adapts a mutable list of file and folder items into RecyclerView rows. Files show a thumbnail
 * loaded through ImageLoader from the original path of the first crop record of their PDF session.
 * Folders show a fixed folder icon, dimmed when the clipped items cannot go into them. The click
 * listener in onItemClick is handed to each holder when it is created. A click looks up the item
 * at the holder's current adapter position in the shared items list and passes the clicked view
 * and that item to the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.pdf.function.pdf.converter.FileSysType;

import java.util.ArrayList;
import java.util.List;

import pdf.document.scanner.R;

/**
 * Adapter listing files and folders for file operations.
 **/
public final class FileOperationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * file operation list
     */
    public final List<FileListItem> items = new ArrayList();

    /**
     * view click listener
     */
    public kotlin.jvm.functions.Function2<? super View, ? super FileListItem, kotlin.Unit> onItemClick;

    /**
     * Holders of any other type are left untouched. When the lookup for the position yields null,
     * the holder keeps whatever it showed for its previous item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NullChecks.checkParameter(holder, "holder");

        if (!(holder instanceof FileViewHolder)) {
            return;
        }

        FileViewHolder viewHolder = (FileViewHolder) holder;
        List<FileListItem> list = this.items;
        NullChecks.checkParameter(list, "fileSysData");
        FileListItem fileListItem = CollectionUtils.getOrNull(list, position);
        if (fileListItem != null) {
            viewHolder.name.setText(((FileItem) fileListItem.item).name);
            // Holders are recycled, so a file row first restores the inflated scale type and full
            // alpha, which an earlier folder bind may have changed to CENTER_INSIDE and 0.3.
            if (((FileItem) fileListItem.item).type== FileSysType.FILE) {
                viewHolder.icon.setScaleType(viewHolder.defaultScaleType);
                viewHolder.icon.setAlpha((float) 1);
                viewHolder.name.setAlpha((float) 1);
                View itemView = viewHolder.itemView;
                NullChecks.checkExpression(itemView, "itemView");
                ImageLoader.Requests requestBuilder = ImageLoader.with(itemView.getContext());
                PdfSession pdfSession = ((FileItem) fileListItem.item).info;
                ArrayList<OcrFileRecord> ocrFileRecords;
                OcrFileRecord firstRecord;
                String path;
                // The path stays null when there is no session, no crop list or no first record,
                // and that null path is still passed to the loader.
                if (pdfSession != null && (ocrFileRecords = pdfSession.cropPaths) != null
                        && (firstRecord = CollectionUtils.getOrNull(ocrFileRecords, 0)) != null) {
                    path = firstRecord.originalPath;
                } else {
                    path = null;
                }

                ImageRequest imageRequest =
                        ((ImageRequest) requestBuilder.load(path).build());

                NullChecks.checkExpression(imageRequest.into(viewHolder.icon), "Glide.with(itemView.cont…              .into(icon)");
            } else {
                // Folders show a fixed icon and are dimmed: alpha 1 when the clipped items may go
                // into them, 0.3 otherwise.
                viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.icon.setImageResource(R.drawable.state_default_folder);
                float alpha;
                if (fileListItem.getCanMoveOrCopyInto()) {
                    alpha= (float) 1;
                } else {
                    alpha= (float) 0.3;
                }
                viewHolder.icon.setAlpha(alpha);
                viewHolder.name.setAlpha(alpha);
            }
        }

    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches it. The listener
     * is read here, so a later change to onItemClick does not reach holders that already exist.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_file_operation, parent, false);
        NullChecks.checkExpression(view, "view");
        kotlin.jvm.functions.Function2<? super View, ? super FileListItem, kotlin.Unit> listener=onItemClick;
        return new FileViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder
     **/
    public final class FileViewHolder extends RecyclerView.ViewHolder {
        /**
         * icon
         **/
        public final ImageView icon;
        /**
         * name
         **/
        public final TextView name;
        /**
         * scale type of the icon as inflated
         **/
        private final ImageView.ScaleType defaultScaleType;
        /**
         * click listener
         **/
        public kotlin.jvm.functions.Function2<? super View, ? super FileListItem, kotlin.Unit> clickListener;

        /**
         * The scale type is read right after inflation, before any bind changes it, so that file
         * rows can restore it.
         */
        public FileViewHolder(View view, kotlin.jvm.functions.Function2<? super View, ? super FileListItem, kotlin.Unit> clickListener) {
            super(view);
            NullChecks.checkParameter(view, "view");
            this.clickListener = clickListener;
            View iconView=itemView.findViewById(R.id.icon);
            NullChecks.checkExpression(iconView, "itemView.findViewById(R.id.icon)");
            this.icon =  (ImageView)iconView;
            this.defaultScaleType = this.icon.getScaleType();
            View nameView= itemView.findViewById(R.id.name);
            NullChecks.checkExpression(nameView, "itemView.findViewById(R.id.name)");
            this.name = (TextView)nameView;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    kotlin.jvm.functions.Function2 listener = FileViewHolder.this.clickListener;
                    if (listener != null) {
                        NullChecks.checkExpression(it, "it");
                        // The position is read at click time, so the item matches the list as it
                        // is now. RecyclerView reports NO_POSITION (-1) while a holder has no
                        // current position, and that value is passed to the lookup as it is.
                        Object result = listener.invoke(it, CollectionUtils.getOrNull(FileOperationAdapter.this.items, FileViewHolder.this.getAdapterPosition()));
                    }

                }
            });
        }
    }
}
