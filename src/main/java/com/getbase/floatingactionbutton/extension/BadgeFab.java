/*
 * A floating action button that draws a badge drawable over itself. The constructor reads four
 * styled attributes and hands them to the setters, and each setter stores its value and calls
 * invalidate. setBadgePosition builds a BadgeShape for one of four corners from the current size
 * and margin. The constructor sets size and margin before position for this reason. onDraw then
 * copies the latest size and margin into that shape and asks it to draw the badge. This happens
 * only when showBadge is true, which it is not until setShowBadge(true) is called.
 */
package com.getbase.floatingactionbutton.extension;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.R;

import kotlin.NoWhenBranchMatchedException;

import unnamed.BadgeShapeLeftBottom;
import unnamed.BadgeShapeLeftTop;
import unnamed.BadgeShapeRightBottom;
import unnamed.BadgeShapeRightTop;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.BadgeShape;

/**
 * Size and margin of the badge are set by
 * {@link #setBadgeSize} and {@link #setBadgeMargin}.
 */
public final class BadgeFab extends FloatingActionButton {

    /**
     * Order matters: toPosition matches XML integers against ordinals (LT=0, RT=1, LB=2, RB=3), so
     * reordering changes what existing layouts mean.
     */
    public enum Position {LT, RT, LB, RB}

    public static final Companion Companion = new Companion(null);

    public static final Position defaultPosition = Position.RT;

    public Drawable badge = null;
    public BadgeShape badgeShape = null;
    public Position badgePosition = defaultPosition;
    /**
     * -1 marks an unset size: onDraw then keeps the shape's own size, and setBadgePosition falls
     * back to 12dp.
     */
    public int badgeSize = -1;
    public int badgeMargin=0;

    public boolean showBadge;

    public BadgeFab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray custom_attrs = context.obtainStyledAttributes(attrs, R.styleable.BadgeFab);

        setBadge(custom_attrs.getDrawable(R.styleable.BadgeFab_fab_badge_src));
        setBadgeSize(custom_attrs.getDimensionPixelSize(R.styleable.BadgeFab_fab_badge_size, -1));
        setBadgeMargin(custom_attrs.getDimensionPixelSize(R.styleable.BadgeFab_fab_badge_margin, 0));
        // Position goes last because setBadgePosition reads the size and margin just stored to
        // build the shape.
        setBadgePosition(toPosition(custom_attrs.getInt(R.styleable.BadgeFab_fab_badge_position, defaultPosition.ordinal())));

        custom_attrs.recycle();
    }

    /**
     * Matches by ordinal and returns defaultPosition (RT) for any value outside 0..3, e.g. 7.
     */
    private Position toPosition(final int badgePosition)
    {
        if (badgePosition == Position.LT.ordinal())
            return Position.LT;
        if (badgePosition == Position.RT.ordinal())
            return Position.RT;
        if (badgePosition == Position.LB.ordinal())
            return Position.LB;
        if (badgePosition == Position.RB.ordinal())
            return Position.RB;

        return defaultPosition;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas != null) {
            Drawable badge = getBadge();
            BadgeShape badgeShape = this.badgeShape;
            // Edit mode, a hidden badge, a missing drawable or a missing shape all skip the badge,
            // leaving only the button drawn.
            if(!isInEditMode() && getShowBadge() && badge!=null && badgeShape!=null )
            {
                // A negative size is not copied, so the shape keeps the size it was built with in
                // setBadgePosition.
                if (getBadgeSize() >= 0) {
                    badgeShape.size = getBadgeSize();
                }
                badgeShape.margin = getBadgeMargin();
                int width = getWidth();
                int height = getHeight();
                int badgeWidth = badge.getIntrinsicWidth();
                int badgeHeight = badge.getIntrinsicHeight();
                // without an intrinsic size the badge is drawn as a square of the configured size
                if (badgeWidth <= 0 || badgeHeight <= 0) {
                    badgeWidth = badgeShape.size;
                    badgeHeight = badgeWidth;
                }
                badgeShape.draw(canvas, this, badge, width, height, badgeWidth, badgeHeight, badgeShape.margin);
            }
        }

    }

    public final Drawable getBadge() {
        return badge;
    }

    public final boolean getShowBadge() {
        return showBadge;
    }

    public final void setBadge(Drawable drawable) {
        badge = drawable;
        invalidate();
    }

    public final void setShowBadge(boolean show) {
        showBadge = show;
        invalidate();
    }

    public final Position getBadgePosition() {
        return badgePosition;
    }

    public final void setBadgePosition(final Position arrow_position) {

        badgePosition = arrow_position;

        // An unset size becomes 12dp converted with the system display metrics, e.g. 24 px at
        // density 2.0.
        int w = getBadgeSize()<0?(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().getDisplayMetrics()):getBadgeSize();
        int h = getBadgeMargin();

        // A null position cannot be used: switching on a null enum throws NullPointerException
        // before any case runs.
        switch(arrow_position) {
            case LT://left-top
                badgeShape = new BadgeShapeLeftTop(w, h);
                break;
            case LB://left-bottom
                badgeShape = new BadgeShapeLeftBottom(w, h);
                break;
            case RT://right-top
                badgeShape = new BadgeShapeRightTop(w, h);
                break;
            case RB://right-bottom
                badgeShape = new BadgeShapeRightBottom(w, h);
                break;
            // Every enum constant has a case, so this branch is reached only if a constant is
            // added without one.
            default:
                throw new NoWhenBranchMatchedException();
        }
        invalidate();
    }

    public final int getBadgeSize() {
        return badgeSize;
    }

    public final void setBadgeSize(int i) {
        badgeSize = i;
        invalidate();
    }

    public final int getBadgeMargin() {return badgeMargin;}

    public final void setBadgeMargin(int margin) {
        this.badgeMargin = margin;
        invalidate();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
