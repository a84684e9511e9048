/*
 * Draws thin divider lines for the rows of a RecyclerView with a paint set up once in the
 * constructor: 1 dp wide, anti-aliased and colored from the OCR language set decoration line
 * resource. Each line starts 20 dp from the left and ends at the row's right edge, and onDraw runs
 * before the rows are drawn, so rows paint over it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.pdf.utils.UtilsKt;

import kotlin.jvm.internal.Intrinsics;

import pdf.document.scanner.R;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
   public final Paint paint;

   public DividerDecoration(Context context) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      Paint linePaint = new Paint(1);
      linePaint.setStrokeWidth(UtilsKt.dpToPxFloat(1.0F));
      linePaint.setColor(ColorResolver.getColor(context, R.color.ocr_language_set_decoration_line));
      this.paint = linePaint;
   }

   @Override
   public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(c, "c");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      int childCount = parent.getChildCount();

      // Only attached children are visited, so lines follow the rows currently laid out.
      for(int i = 0; i < childCount; ++i) {
         View child = parent.getChildAt(i);
         // The first row also gets a line along its top.
         if (i == 0) {
            c.drawLine(UtilsKt.dpToPxFloat(20.0F), UtilsKt.dpToPxFloat(1.0F), (float)child.getRight(), UtilsKt.dpToPxFloat(1.0F), this.paint);
         }

         float startX = UtilsKt.dpToPxFloat(20.0F);
         Intrinsics.checkNotNullExpressionValue(child, "child");
         // Each row gets its line at its bottom edge, so adjacent rows are separated by one line
         // rather than two.
         c.drawLine(startX, (float)child.getBottom(), (float)child.getRight(), (float)child.getBottom() + UtilsKt.dpToPxFloat(1.0F), this.paint);
      }

   }
}
