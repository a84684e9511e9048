/*
 * View holder that looks up an image view, a cover view and a checked text view once, when
 * constructed, and always reports itself as checkable.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.compat.R;

public final class MediaItemViewHolder extends BaseViewHolder {
   public final View alphaCoverView;
   public final TextView checkedView;
   public final ImageView imageView;

   @Override
   public boolean isCheckable() {
      return true;
   }

   public MediaItemViewHolder(View itemView) {
      super(itemView);
      // The image id comes from a different R class than the other two ids. If an id is missing
      // from the layout, findViewById returns null and the field holds null.
      View view = itemView.findViewById(R.id.image_view);
      this.imageView = (ImageView)view;
      view = itemView.findViewById(pdf.document.scanner.R.id.alpha_cover_view);
      this.alphaCoverView = view;
      view = itemView.findViewById(pdf.document.scanner.R.id.checked_view);
      this.checkedView = (TextView)view;
   }
}
