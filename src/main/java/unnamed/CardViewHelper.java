/*
 * Builds and keeps in step the drawables behind a MaterialCardView: the cardShape background, the
 * foregroundShape stroke, a ripple, and a checked-icon layer. setShapeAppearance pushes one shape
 * model into every shape drawable that exists so far. The inset and padding methods derive space
 * from the corner treatments, so content clears the corners, with compat padding adding room for
 * elevation. getForegroundLayer lazily assembles the ripple and checked layers, and setCheckedIcon
 * only swaps the icon layer once that assembly has happened. updateBackground wraps cardShape and
 * foreground in insets and hands them to the card.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.cardview.widget.CardView;

import com.google.android.material.R$dimen;
import com.google.android.material.R$id;
import com.google.android.material.R$style;
import com.google.android.material.R$styleable;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.MaterialShapeDrawable;

public class CardViewHelper {
   public Drawable checkedIcon;
   public final int checkedIconMargin;
   public final int checkedIconSize;
   public ColorStateList iconTint;
   /**
    * Starts false.
    */
   public boolean isChecked = false;
   public LayerDrawable layerDrawable;
   public final MaterialCardView cardView;
   public final MaterialShapeDrawable cardShape;
   public final MaterialShapeDrawable foregroundShape;
   public MaterialShapeDrawable rippleShape;
   public Drawable rippleDrawable;
   public Drawable foreground;
   public MaterialShapeDrawable backgroundShape;
   public ShapeAppearanceModel shapeAppearance;
   /**
    * Base padding for the card's content; updateContentPadding adds the corner inset to each side
    * before passing it on to the card.
    */
   public final Rect contentPadding = new Rect();
   public boolean skipBackground = false;
   public ColorStateList strokeColor;
   public int strokeWidth;
   public ColorStateList rippleColor;
   public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
   /**
    * About 0.7071, so the factor 1 - COS_45 used for rounded corners is about 0.2929.
    */
   public static final double COS_45 = Math.cos(Math.toRadians((double)45.0F));

   public CardViewHelper(MaterialCardView card, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      this.cardView = card;
      this.cardShape = new MaterialShapeDrawable(card.getContext(), attrs, defStyleAttr, defStyleRes);
      this.cardShape.ฬ(card.getContext());
      this.cardShape.ล(-12303292);
      ShapeAppearanceModel cardShapeModel = this.cardShape.ฑ.ว;
      ShapeAppearanceModel.Builder shapeAppearanceBuilder = new ShapeAppearanceModel.Builder(cardShapeModel);
      // Attributes are read with the CardView style as the default; the array is recycled only at
      // the end of the constructor.
      TypedArray a = card.getContext().obtainStyledAttributes(attrs, R$styleable.บ, defStyleAttr, R$style.CardView);
      int cornerRadiusIndex = R$styleable.CardView_cardCornerRadius;
      // The corner radius attribute is applied only when it is present; otherwise the builder
      // keeps the corner sizes taken from cardShape's model.
      if (a.hasValue(cornerRadiusIndex)) {
         float cornerRadius = a.getDimension(cornerRadiusIndex, 0.0F);
         shapeAppearanceBuilder.ศ(cornerRadius);
      }

      // foregroundShape must exist before setShapeAppearance so that it receives the model too.
      // rippleShape and backgroundShape are still null here and are skipped.
      this.foregroundShape = new MaterialShapeDrawable();
      this.setShapeAppearance(shapeAppearanceBuilder.ว());
      Resources resources = card.getResources();
      this.checkedIconMargin = resources.getDimensionPixelSize(R$dimen.mtrl_card_checked_icon_margin);
      this.checkedIconSize = resources.getDimensionPixelSize(R$dimen.mtrl_card_checked_icon_size);
      a.recycle();
   }

   public void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
      this.shapeAppearance = shapeAppearance;
      MaterialShapeDrawable materialShapeDrawable = this.cardShape;
      materialShapeDrawable.ฑ.ว = shapeAppearance;
      materialShapeDrawable.invalidateSelf();
      this.cardShape.ฯฒ = !this.cardShape.ษ();
      materialShapeDrawable = this.foregroundShape;
      if (materialShapeDrawable != null) {
         materialShapeDrawable.ฑ.ว = shapeAppearance;
         materialShapeDrawable.invalidateSelf();
      }

      // rippleShape and backgroundShape are created later or elsewhere, so each is updated only
      // when non-null.
      materialShapeDrawable = this.rippleShape;
      if (materialShapeDrawable != null) {
         materialShapeDrawable.ฑ.ว = shapeAppearance;
         materialShapeDrawable.invalidateSelf();
      }

      materialShapeDrawable = this.backgroundShape;
      if (materialShapeDrawable != null) {
         materialShapeDrawable.ฑ.ว = shapeAppearance;
         materialShapeDrawable.invalidateSelf();
      }

   }

   public final void updateRippleColor() {
      int[] rippleColorStateList = StateSets.RIPPLE_STATE_SET;
      // Before getForegroundLayer builds the RippleDrawable, the ripple color goes to
      // backgroundShape instead, if that exists.
      if (this.rippleDrawable == null) {
         MaterialShapeDrawable shapeDrawable = this.backgroundShape;
         if (shapeDrawable != null) {
            shapeDrawable.ผ(this.rippleColor);
         }

      } else {
         Drawable drawable = this.rippleDrawable;
         ((RippleDrawable)drawable).setColor(this.rippleColor);
      }
   }

   public final float getHorizontalPadding() {
      // For example, a max elevation of 4 with no compat padding gives 4 * 1.5 = 6.
      float horizontalPadding = this.cardView.getMaxCardElevation() * 1.5F + (this.shouldAddCompatPadding() ? this.getMaxInset() : 0.0F);
      return horizontalPadding;
   }

   public final Drawable wrapWithInsets(Drawable layer) {
      int leftNegativeMargin = 0;
      int rightNegativeMargin = 0;
      int topNegativeMargin = 0;
      int bottomNegativeMargin = 0;
      // Without compat padding all four insets stay 0. With it, using elevation 4 and a max inset
      // of 0, top and bottom become ceil(6) = 6 and left and right become ceil(4) = 4.
      if (this.cardView.getUseCompatPadding()) {
         topNegativeMargin = (int) Math.ceil((double) this.getHorizontalPadding());
         bottomNegativeMargin = topNegativeMargin;
         leftNegativeMargin = (int)Math.ceil((double)this.getElevationPadding());
         rightNegativeMargin = leftNegativeMargin;
      }

      Drawable wrappedDrawable = (Drawable)(new InsetDrawable(layer, leftNegativeMargin, topNegativeMargin, rightNegativeMargin, bottomNegativeMargin) {
         // The wrapper reports no padding and a minimum size of -1 rather than passing on the
         // wrapped layer's values.
         @Override
         public boolean getPadding(Rect padding) {
            return false;
         }

         @Override
         public int getMinimumWidth() {
            return -1;
         }

         @Override
         public int getMinimumHeight() {
            return -1;
         }
      });
      return wrappedDrawable;
   }

   public final boolean shouldAddCompatPadding() {
      // Exactly one of this test and shouldAddCornerInset can hold at a time, because one needs
      // ษ() true and the other needs it false.
      return this.cardView.getPreventCornerOverlap() && this.cardShape.ษ() && this.cardView.getUseCompatPadding();
   }

   public void setCheckedIcon(Drawable checkedIcon) {
      this.checkedIcon = checkedIcon;
      // A null icon is stored as is and leaves an empty StateListDrawable in the checked layer.
      if (this.checkedIcon != null) {
         this.checkedIcon = AppCompatDelegateImpl.ConfigurationImplApi17.ณฟ(this.checkedIcon.mutate());
         this.checkedIcon.setTintList(this.iconTint);
      }

      // The checked layer is replaced by its id, which getForegroundLayer assigns. Before that,
      // the icon is only stored and is picked up when the layer is built.
      if (this.layerDrawable != null) {
         StateListDrawable checkedStateListDrawable = new StateListDrawable();
         Drawable icon = this.checkedIcon;
         if (icon != null) {
            checkedStateListDrawable.addState(CHECKED_STATE_SET, icon);
         }

         this.layerDrawable.setDrawableByLayerId(R$id.mtrl_card_checked_layer_id, (Drawable)checkedStateListDrawable);
      }

   }

   public final boolean shouldAddCornerInset() {
      return this.cardView.getPreventCornerOverlap() && !this.cardShape.ษ();
   }

   public void updateContentPadding() {
      // For example, rounded corners of size 8 give a max inset of 0.2929 * 8 ≈ 2.34. With only
      // the corner inset this truncates to 2. With compat padding and a card radius of 8, the
      // subtraction of 2.34 cancels it to 0.
      int padding = (int)((this.shouldAddCornerInset() || this.shouldAddCompatPadding() ? this.getMaxInset() : 0.0F) - (this.cardView.getPreventCornerOverlap() && this.cardView.getUseCompatPadding() ? (float)((1.0 - COS_45) * (double)this.cardView.getCardViewRadius()) : 0.0F));
      CardView view = this.cardView;
      Rect rect = this.contentPadding;
      int left = rect.left + padding;
      int top = rect.top + padding;
      int right = rect.right + padding;
      int bottom = rect.bottom + padding;
      // The summed padding is written into the card and then applied through the static delegate's
      // updatePadding.
      view.อ.set(left, top, right, bottom);
      CardViewDelegate cardViewDelegate = CardView.บ;
      CardShapeState internalState = view.ฬ;
      ((CardViewApi17)cardViewDelegate).updatePadding(internalState);
   }

   public final float getMaxInset() {
      float topLeftInset = this.getCornerTreatmentInset(this.shapeAppearance.ฮ, this.cardShape.อ());
      CornerTreatment cornerTreatment = this.shapeAppearance.ศ;
      MaterialShapeDrawable shapeDrawable = this.cardShape;
      // The result is the largest inset over the model's four corner treatments, each paired with
      // a corner size read from cardShape. For example, one cut corner of size 8 gives 4, which
      // beats rounded corners of size 8 at about 2.34.
      float maxInset = Math.max(topLeftInset, this.getCornerTreatmentInset(cornerTreatment, shapeDrawable.ฑ.ว.บ.ว(shapeDrawable.ฑ())));
      cornerTreatment = this.shapeAppearance.ด;
      shapeDrawable = this.cardShape;
      float bottomRightInset = this.getCornerTreatmentInset(cornerTreatment, shapeDrawable.ฑ.ว.ฑ.ว(shapeDrawable.ฑ()));
      cornerTreatment = this.shapeAppearance.ส;
      shapeDrawable = this.cardShape;
      return Math.max(maxInset, Math.max(bottomRightInset, this.getCornerTreatmentInset(cornerTreatment, shapeDrawable.ฑ.ว.ป.ว(shapeDrawable.ฑ()))));
   }

   // Rounded corners need (1 - cos 45°) of their size as inset, cut corners half of it.
   public final float getCornerTreatmentInset(CornerTreatment cornerTreatment, float cornerSize) {
      if (cornerTreatment instanceof RoundedCornerTreatment) {
         // For example, a corner size of 10 gives about 2.93 when rounded, 5 when cut, and 0 for
         // any other treatment.
         float inset = (float)((1.0 - COS_45) * cornerSize);
         return inset;
      } else {
         float inset;
         if (cornerTreatment instanceof CutCornerTreatment) {
            inset = cornerSize / 2.0F;
         } else {
            inset = 0.0F;
         }

         return inset;
      }
   }

   public final float getElevationPadding() {
      float elevationPadding = this.cardView.getMaxCardElevation() + (this.shouldAddCompatPadding() ? this.getMaxInset() : 0.0F);
      return elevationPadding;
   }

   public final Drawable getForegroundLayer() {
      // rippleShape serves as the RippleDrawable's mask and is created here with the current
      // model. Later setShapeAppearance calls therefore reach it as well.
      if (this.rippleDrawable == null) {
         int[] rippleColorStateList = StateSets.RIPPLE_STATE_SET;
         this.rippleShape = new MaterialShapeDrawable(this.shapeAppearance);
         this.rippleDrawable = (Drawable)(new RippleDrawable(this.rippleColor, (Drawable)null, (Drawable)this.rippleShape));
      }

      if (this.layerDrawable == null) {
         StateListDrawable checkedStateListDrawable = new StateListDrawable();
         if (this.checkedIcon != null) {
            checkedStateListDrawable.addState(CHECKED_STATE_SET, this.checkedIcon);
         }

         // The layer order is ripple, then foregroundShape, then the checked icon. Index 2 gets
         // the id that setCheckedIcon targets. Later calls return this same LayerDrawable.
         this.layerDrawable = new LayerDrawable(new Drawable[]{this.rippleDrawable, (Drawable)this.foregroundShape, (Drawable)checkedStateListDrawable});
         this.layerDrawable.setId(2, R$id.mtrl_card_checked_layer_id);
      }

      return this.layerDrawable;
   }

   public void updateStroke() {
      this.foregroundShape.มธ(this.strokeWidth, this.strokeColor);
   }

   public void updateBackground() {
      // When skipBackground is set, the card's background is left untouched, but the foreground is
      // still replaced.
      if (!this.skipBackground) {
         this.cardView.setBackgroundInternal(this.wrapWithInsets((Drawable)this.cardShape));
      }

      this.cardView.setForeground(this.wrapWithInsets(this.foreground));
   }
}
