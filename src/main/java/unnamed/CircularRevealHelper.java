/*
 * Draws a view's content with an optional full-view scrim and an overlay drawable centred on a
 * reveal point, for a View that implements Delegate. One mutable RevealInfo holds the reveal
 * center and radius. setRevealInfo stores a radius that reaches the view's covering radius as
 * Float.MAX_VALUE, getRevealInfo turns it back into a concrete radius, and hasReveal and isOpaque
 * treat it as no reveal.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CircularRevealHelper {
	public final Delegate delegate;
	public final View view;
	public Drawable drawable;
	public final Path revealPath;
	public final Paint bitmapPaint;
	public final Paint scrimPaint;

	public CircularReveal.RevealInfo revealInfo;

	/**
	 * The delegate must itself be a View or the cast throws ClassCastException;
	 * setWillNotDraw(false) stops the view from skipping its drawing.
	 */
	public CircularRevealHelper(Delegate delegate2) {
		this.delegate = delegate2;
		View view = (View) delegate2;
		this.view = view;
		view.setWillNotDraw(false);
		this.revealPath = new Path();
		// Flags 7 combine anti-aliasing, bitmap filtering and dithering; the scrim paint only
		// anti-aliases and starts fully transparent, so hasScrim is false until its color is
		// changed.
		this.bitmapPaint = new Paint(7);
		this.scrimPaint = new Paint(1);
		this.scrimPaint.setColor(0);
	}

	public final boolean hasScrim() {
		return Color.alpha(this.scrimPaint.getColor()) != 0;
	}

	/**
	 * Returns a copy, so callers cannot change the stored state; an unbounded radius becomes the
	 * covering radius for the view's present size.
	 */
	public CircularReveal.RevealInfo getRevealInfo() {
		CircularReveal.RevealInfo revealInfo = this.revealInfo;
		if (revealInfo == null) {
			return null;
		}
		CircularReveal.RevealInfo revealInfo2 = new CircularReveal.RevealInfo(revealInfo.centerX, revealInfo.centerY, revealInfo.radius);
		if (revealInfo2.radius == Float.MAX_VALUE) {
			revealInfo2.radius = calculateMaxRadius(revealInfo2);
		}
		return revealInfo2;
	}

	public void setRevealInfo(CircularReveal.RevealInfo revealInfo) {
		if (revealInfo == null) {
			this.revealInfo = null;
		} else {
			CircularReveal.RevealInfo revealInfo2 = this.revealInfo;
			if (revealInfo2 == null) {
				this.revealInfo = new CircularReveal.RevealInfo(revealInfo.centerX, revealInfo.centerY, revealInfo.radius);
			} else {
				float centerX = revealInfo.centerX;
				float centerY = revealInfo.centerY;
				float radius = revealInfo.radius;
				revealInfo2.centerX = centerX;
				revealInfo2.centerY = centerY;
				revealInfo2.radius = radius;
			}
			// A radius that covers the whole view is stored as "unbounded".
			if (revealInfo.radius + 0.0001f >= calculateMaxRadius(revealInfo)) {
				// For example, with a covering radius of 70, a radius of 70 or 69.99995 is stored
				// as Float.MAX_VALUE while 69.9 is kept as given.
				this.revealInfo.radius = Float.MAX_VALUE;
			}
		}
		// Invalidates on clearing too, so the view redraws with the new state.
		this.view.invalidate();
	}

	public final boolean hasReveal() {
		CircularReveal.RevealInfo revealInfo = this.revealInfo;
		return !(revealInfo == null || revealInfo.radius == Float.MAX_VALUE);
	}

	public void draw(Canvas canvas) {
		if (hasReveal()) {
			this.delegate.drawContent(canvas);
			if (hasScrim()) {
				canvas.drawRect(0.0f, 0.0f, (float) this.view.getWidth(), (float) this.view.getHeight(), this.scrimPaint);
			}
		} else {
			this.delegate.drawContent(canvas);
			if (hasScrim()) {
				canvas.drawRect(0.0f, 0.0f, (float) this.view.getWidth(), (float) this.view.getHeight(), this.scrimPaint);
			}
		}
		Drawable drawable = this.drawable;
		if (drawable != null && this.revealInfo != null) {
			Rect bounds = drawable.getBounds();
			// Shifts the canvas so the drawable's bounds are centred on the reveal center, e.g.
			// 20x10 bounds at center (50, 40) translate by (40, 35); the shift is undone
			// afterwards.
			float width = this.revealInfo.centerX - ((float) bounds.width()) / 2.0f;
			float height = this.revealInfo.centerY - ((float) bounds.height()) / 2.0f;
			canvas.translate(width, height);
			this.drawable.draw(canvas);
			canvas.translate(-width, -height);
		}
	}

	public final float calculateMaxRadius(CircularReveal.RevealInfo revealInfo) {
		return ActivityTracker.maxDistance(revealInfo.centerX, revealInfo.centerY, 0.0f, 0.0f, (float) this.view.getWidth(), (float) this.view.getHeight());
	}

	public boolean isOpaque() {
		return this.delegate.isOpaque() && !hasReveal();
	}

	public int getScrimColor() {
		return this.scrimPaint.getColor();
	}

	public interface Delegate {
		boolean isOpaque();

		void drawContent(Canvas canvas);
	}
}
