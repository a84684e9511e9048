/*
 * Shows its image through a BitmapShader, so the image fills a circle or a rounded rectangle with
 * chosen corners kept square. The constructor reads the corner flags, the circle flag and the
 * radius from layout attributes. onSizeChanged sets rect to the view bounds, which onDraw relies
 * on. Each onDraw takes the current drawable, or the default resource when none is set, and lets
 * setUpShader turn it into a bitmap scaled to the view and install it on paint. It then fills the
 * shape with that paint. The superclass onDraw is never called, so the image appears only through
 * the shader, and any exception in drawing is printed only in debuggable builds.
 */
package com.android.absbase.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.absbase.base.R;

import unnamed.AppEnvironment;
import unnamed.ScreenUtils;

public final class RoundImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, used for both axes of the rounded rect and as the side of the
     * square corner patches.
     */
    public float radius;
    public boolean bottomRightNotRound;
    public boolean bottomLeftNotRound;
    public boolean topLeftNotRound;
    public boolean topRightNotRound;
    public boolean topLeftRoundOnly;
    public boolean topRightRoundOnly;
    public boolean isCircle;
    public Matrix matrix;
    public Paint paint;
    public RectF rect;
    public int defaultImageResource;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.rect = new RectF();
        // 7 dp unless the layout sets rivRoundRadius.
        Context viewContext = this.getContext();
        this.radius = ScreenUtils.dpToPxWithContext(viewContext, (float)7);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        this.bottomRightNotRound = typedArray.getBoolean(R.styleable.RoundImageView_rivBottomRightNotRound, false);
        this.bottomLeftNotRound = typedArray.getBoolean(R.styleable.RoundImageView_rivBottomLeftNotRound, false);
        this.topLeftNotRound = typedArray.getBoolean(R.styleable.RoundImageView_rivTopLeftNotRound, false);
        this.topRightNotRound = typedArray.getBoolean(R.styleable.RoundImageView_rivTopRightNotRound, false);
        this.topLeftRoundOnly = typedArray.getBoolean(R.styleable.RoundImageView_rivTopLeftRoundOnly, false);
        this.topRightRoundOnly = typedArray.getBoolean(R.styleable.RoundImageView_rivTopRightRoundOnly, false);
        this.isCircle = typedArray.getBoolean(R.styleable.RoundImageView_rivIsCircle, false);
        this.radius = typedArray.getDimension(R.styleable.RoundImageView_rivRoundRadius, this.radius);
        typedArray.recycle();
        this.matrix = new Matrix();
        // Flag 1 is anti-aliasing, which smooths the curved edges.
        this.paint = new Paint(1);
    }

    public final void setRadius(int radius) {
        // Takes effect on the next draw; this call does not trigger one.
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.paint != null) {
            try {
                Drawable drawable = this.getDrawable();
                // With no drawable and no default resource (0), nothing is drawn.
                if (drawable == null) {
                    if (this.defaultImageResource == 0) {
                        return;
                    }

                    Context context = this.getContext();
                    drawable = context.getResources().getDrawable(this.defaultImageResource);
                }

                if (drawable == null) {
                    return;
                }

                this.setUpShader(drawable);
                if (this.isCircle) {
                    // A centered circle whose radius is half the width minus 4 px, even when the
                    // view is not square. Example: 100 x 100 gives center 50, 50 and radius 46.
                    canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)(this.getWidth() / 2 - 4), this.paint);
                } else {
                    // Pushes the bottom and right edges of rect 20 px past the view, so those
                    // corners' curves fall outside it and only the top-left curve shows.
                    if (this.topLeftRoundOnly) {
                        RectF topLeftRect = this.rect;
                        topLeftRect.bottom += (float)20;
                        topLeftRect = this.rect;
                        topLeftRect.right += (float)20;
                    }

                    // The mirrored case: the bottom and left edges are pushed out, so only the
                    // top-right curve shows.
                    if (this.topRightRoundOnly) {
                        RectF topRightRect = this.rect;
                        topRightRect.bottom += (float)20;
                        topRightRect = this.rect;
                        topRightRect.left -= (float)20;
                    }

                    RectF drawRect = this.rect;
                    float cornerRadius = this.radius;
                    canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, this.paint);
                    // Each flagged corner gets a square with sides equal to radius, filled with
                    // the same shader, covering the curve so the image reaches that corner.
                    // Example: radius 21 covers 0 to 21 on both axes at the top left.
                    if (this.topLeftNotRound) {
                        canvas.drawRect(0.0F, 0.0F, this.radius, this.radius, this.paint);
                    }

                    if (this.topRightNotRound) {
                        canvas.drawRect((float)this.getWidth() - this.radius, 0.0F, (float)this.getWidth(), this.radius, this.paint);
                    }

                    if (this.bottomLeftNotRound) {
                        canvas.drawRect(0.0F, (float)this.getHeight() - this.radius, this.radius, (float)this.getHeight(), this.paint);
                    }

                    if (this.bottomRightNotRound) {
                        canvas.drawRect((float)this.getWidth() - this.radius, (float)this.getHeight() - this.radius, (float)this.getWidth(), (float)this.getHeight(), this.paint);
                    }
                }
            } catch (Exception e) {
                if (AppEnvironment.isDebuggable()) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt from the new size on every size change.
        this.rect = new RectF((float)0, (float)0, (float)this.getWidth(), (float)this.getHeight());
    }

    public final void setDefaultImageResource(int defaultImageResource) {
        this.defaultImageResource = defaultImageResource;
    }

    /**
     * A BitmapDrawable's own bitmap is used directly. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, or at the view size for a nine-patch once the view
     * is laid out. A drawable with no intrinsic size reports -1, createBitmap then throws, and the
     * catch in onDraw ends that draw.
     */
    private final void setUpShader(Drawable drawable) {
        if (drawable != null) {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            } else {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if (drawable instanceof NinePatchDrawable && this.getWidth() != 0 && this.getHeight() != 0) {
                    intrinsicWidth = this.getWidth();
                    intrinsicHeight = this.getHeight();
                }

                bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                drawable.draw(canvas);
            }

            // CLAMP repeats edge pixels wherever the shape reaches past the scaled bitmap.
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
            if (this.matrix != null) {
                Matrix shaderMatrix = this.matrix;
                // scale the bitmap to fill the view
                float scaleX = (float)1 * (float)this.getWidth() / (float)bitmap.getWidth();
                float scaleY = (float)1 * (float)this.getHeight() / (float)bitmap.getHeight();
                shaderMatrix.setScale(scaleX, scaleY);
            }

            bitmapShader.setLocalMatrix(this.matrix);
            if (this.paint != null) {
                Paint shaderPaint = this.paint;
                shaderPaint.setShader(bitmapShader);
            }

        }
    }
}
