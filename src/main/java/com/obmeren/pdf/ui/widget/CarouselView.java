/*
 * Shows a looping, auto-advancing banner carousel: drawable ids are drawn into ImageViews inside a
 * ViewPager, with a row of indicator dots in a LinearLayout. After inflation, onFinishInflate
 * binds both child views and calls refreshPages. That call fills items from a banner list chosen
 * by the billing config. It then builds one ImageView per item, plus one dot per item when there
 * is more than one, and installs an adapter that maps huge page positions back onto items by
 * modulo. onPageSelected moves the selected dot and re-posts autoScrollTask on the shared
 * main-thread handler; touches, attach and detach cancel or restart those posts. The handler
 * exists only after startAutoScroll has run once.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;

import pdf.document.scanner.R;

import unnamed.AutoScrollTask;
import unnamed.BillingConfigProvider;
import unnamed.ImageLoader;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListUtils;
import androidx.viewpager.widget.PagerAdapter;
import kotlin.ranges.RangesKt;
import unnamed.ResourceUtils;
import unnamed.ScreenUtils;

public final class CarouselView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Runnable built with this view; it is posted to handler autoScrollDelay milliseconds after
     * startAutoScroll, after each page selection and after a touch is released.
     */
    public final AutoScrollTask autoScrollTask;
    /**
     * Fixed at 4000 ms; each page selection re-posts with this full delay, so a manual swipe
     * restarts the wait.
     */
    public final long autoScrollDelay;
    /**
     * Looked up in BillingConfigProvider by refreshPages(false) to pick the banner list; starts at
     * 10.
     */
    public int billingConfigId;
    public final ArrayList<Integer> defaultBannerIds;
    public int dotHeight;
    public int dotMargin;
    public int dotWidth;
    /**
     * Created lazily on the main looper by startAutoScroll; while null, page selections and
     * touch-down schedule and cancel nothing.
     */
    public Handler handler;
    /**
     * Page views; refreshPages appends one per item on each call, and the adapter indexes this
     * list with the same modulo it uses for items.
     */
    public ArrayList<ImageView> imageViews;
    /**
     * Drawable resource ids shown as pages; only refreshPages(false) adds to it, and its order
     * must match imageViews.
     */
    public ArrayList<Object> items;
    public LinearLayout llNavDot;
    /**
     * 1 draws all dots at the same size; 2 also widens the selected dot to selectedDotWidth in
     * onPageSelected.
     */
    public int navDotMode;
    public int normalDotRes;
    public PagerAdapter pagerAdapter;
    public final ArrayList<Integer> premiumBannerIds;
    public int selectedDotRes;
    public int selectedDotWidth;
    public ViewPager viewPager;
    /**
     * Last selected pager position, used by onPageSelected to find which dot to turn back to
     * normal.
     */
    public int currentPosition;

    public CarouselView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Both constructors run the same field setup, so a change here must be repeated in the
        // three-argument constructor.
        this.autoScrollDelay = 4000L;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        // Gap left of each dot, converted from 6 dp to pixels for this screen.
        this.dotMargin = ScreenUtils.dpToPxWithContext(context2, 6.0f);
        this.dotWidth = (int) ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_width);
        this.dotHeight = (int) ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_height);
        this.selectedDotWidth = (int) ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_width2);
        this.selectedDotRes = R.drawable.shape_carousel_dot_select_bg;
        this.normalDotRes = R.drawable.shape_carousel_dot_normal_bg;
        this.navDotMode = 1;
        this.items = new ArrayList<>();
        // Both lists hold the same three drawables; refreshPages appends one of them to items
        // depending on the billing frequency.
        ArrayList<Integer> bannerList = ListUtils.toList(new Integer[]{
                Integer.valueOf(R.drawable.premium_banner_01),
                Integer.valueOf(R.drawable.premium_banner_02),
                Integer.valueOf(R.drawable.premium_banner_03)
        });
        this.premiumBannerIds = bannerList;
        this.defaultBannerIds = ListUtils.toList(new Integer[]{
                Integer.valueOf(R.drawable.premium_banner_01),
                Integer.valueOf(R.drawable.premium_banner_02),
                Integer.valueOf(R.drawable.premium_banner_03)
        });
        this.imageViews = new ArrayList<>();
        this.billingConfigId = 10;
        this.autoScrollTask = new AutoScrollTask(this);
    }

    public CarouselView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        this.autoScrollDelay = 4000L;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        this.dotMargin = ScreenUtils.dpToPxWithContext(context2, 6.0f);
        this.dotWidth = (int) ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_width);
        this.dotHeight = (int) ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_height);
        this.selectedDotWidth = (int) ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_width2);
        this.selectedDotRes = R.drawable.shape_carousel_dot_select_bg;
        this.normalDotRes = R.drawable.shape_carousel_dot_normal_bg;
        this.navDotMode = 1;
        this.items = new ArrayList<>();
        ArrayList<Integer> bannerList = ListUtils.toList(new Integer[]{
                Integer.valueOf(R.drawable.premium_banner_01),
                Integer.valueOf(R.drawable.premium_banner_02),
                Integer.valueOf(R.drawable.premium_banner_03)
        });
        this.premiumBannerIds = bannerList;
        this.defaultBannerIds = ListUtils.toList(new Integer[]{
                Integer.valueOf(R.drawable.premium_banner_01),
                Integer.valueOf(R.drawable.premium_banner_02),
                Integer.valueOf(R.drawable.premium_banner_03)
        });
        this.imageViews = new ArrayList<>();
        this.billingConfigId = 10;
        this.autoScrollTask = new AutoScrollTask(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist among the inflated children; the not-null checks throw if either is
        // missing.
        View findViewById = findViewById(R.id.ll_nav_dot);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.ll_nav_dot)");
        this.llNavDot = (LinearLayout) findViewById;
        View findViewById2 = findViewById(R.id.vp_carouse);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.vp_carouse)");
        ViewPager viewPager = (ViewPager) findViewById2;
        this.viewPager = viewPager;
        // Routes page selections to onPageSelected, which keeps the dots and auto scroll in step.
        viewPager.addOnPageChangeListener(this);
        // false loads the banner ids into items; this must follow the two lookups above because
        // refreshPages dereferences llNavDot and viewPager.
        refreshPages(false);
    }

    // Pauses auto scrolling while a finger is down and resumes it when released.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, including moves, only reach
        // the default handling.
        Integer motionAction = motionEvent != null ? motionEvent.getAction() : null;
        if (motionAction == null || motionAction != 0) {
            if (motionAction != null && motionAction == 1) {
                startAutoScroll();
            }
        } else {
            Handler handler = this.handler;
            if (handler != null) {
                // Cancels every pending post on this handler, including the next auto-scroll step,
                // while the finger is down.
                handler.removeCallbacksAndMessages(null);
                return super.onInterceptTouchEvent(motionEvent);
            }
        }
        // The result is whatever FrameLayout decides; this method only adjusts scheduling.
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        LinearLayout linearLayout = this.llNavDot;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llNavDot");
            throw null;
        }
        int childCount = linearLayout.getChildCount();
        LinearLayout linearLayout2 = this.llNavDot;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llNavDot");
            throw null;
        }
        // Dots repeat every childCount positions, e.g. position 7 with 3 dots selects dot 1.
        View childAt = linearLayout2.getChildAt(i % childCount);
        if (!(childAt instanceof ImageView)) {
            childAt = null;
        }
        ImageView imageView = (ImageView) childAt;
        if (imageView != null) {
            imageView.setImageResource(this.selectedDotRes);
        }
        LinearLayout linearLayout3 = this.llNavDot;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llNavDot");
            throw null;
        }
        // currentPosition still holds the previous selection here, so its dot is reset before the
        // field is updated.
        View childAt2 = linearLayout3.getChildAt(this.currentPosition % childCount);
        if (!(childAt2 instanceof ImageView)) {
            childAt2 = null;
        }
        ImageView imageView2 = (ImageView) childAt2;
        if (imageView2 != null) {
            imageView2.setImageResource(this.normalDotRes);
        }
        this.currentPosition = i;
        Handler handler = this.handler;
        if (handler != null) {
            // Clearing before posting keeps at most one pending step, so the next auto advance
            // comes a full autoScrollDelay after this selection.
            handler.removeCallbacksAndMessages(null);
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.postDelayed(this.autoScrollTask, this.autoScrollDelay);
        }
        if (this.navDotMode == 2) {
            LinearLayout linearLayout4 = this.llNavDot;
            if (linearLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNavDot");
                throw null;
            }
            // Walks every dot and sets its size, so the previous selection shrinks back while the
            // selected one grows.
            Iterator iterator = RangesKt.until(0, linearLayout4.getChildCount()).iterator();
            while (iterator.hasNext()) {
                int dotIndex = ((IntIterator) iterator).nextInt();
                int w = this.dotWidth;
                int h = this.dotHeight;
                // Uses items.size() as the period; when dots exist it equals the dot count, e.g.
                // position 4 with 3 items widens dot 1.
                if (dotIndex == i % this.items.size()) {
                    w = this.selectedDotWidth;
                }
                LinearLayout linearLayout5 = this.llNavDot;
                if (linearLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llNavDot");
                    throw null;
                }
                View dotChildAt = linearLayout5.getChildAt(dotIndex);
                if (dotChildAt != null) {
                    ViewGroup.LayoutParams layoutParams = dotChildAt.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                }
            }
        }
    }

    /**
     * Stores the id but calls refreshPages(true), which rebuilds dots, views and adapter from the
     * current items without choosing a new banner list.
     */
    public final void setBillingConfigId(int i) {
        this.billingConfigId = i;
        refreshPages(true);
    }

    /**
     * z false appends the billing-selected banners to items before rebuilding, while z true reuses
     * items as they are; either way the dot row is cleared and rebuilt, page views are appended to
     * imageViews, and a new adapter is installed at position 0.
     */
    public final void refreshPages(boolean z) {
        if (!z) {
            int style = BillingConfigProvider.getConfig(this.billingConfigId).frequency;
            // Frequency 2 selects premiumBannerIds; 1 and every other value fall back to
            // defaultBannerIds.
            if (style == 1) {
                this.items.addAll(this.defaultBannerIds);
            } else if (style != 2) {
                this.items.addAll(this.defaultBannerIds);
            } else {
                this.items.addAll(this.premiumBannerIds);
            }
        }
        LinearLayout linearLayout = this.llNavDot;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llNavDot");
            throw null;
        }
        linearLayout.removeAllViews();
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 is MATCH_PARENT, so each page image fills the pager.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            this.imageViews.add(view);
            // A single item gets no dots; with no items both the loop and the row stay empty.
            if (size > 1) {
                // The first dot starts selected and the rest normal; onPageSelected updates them.
                ImageView dot = new ImageView(getContext());
                dot.setImageResource(i == 0 ? this.selectedDotRes : this.normalDotRes);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dotWidth, this.dotHeight);
                // Only a left margin is set, so the row starts with one dotMargin gap and the dots
                // are dotMargin apart.
                params.setMargins(this.dotMargin, 0, 0, 0);
                dot.setLayoutParams(params);
                LinearLayout linearLayout2 = this.llNavDot;
                if (linearLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llNavDot");
                    throw null;
                }
                linearLayout2.addView(dot);
            }
        }
        // The anonymous adapter reads items and imageViews live, so later changes to those lists
        // change what the pages show.
        this.pagerAdapter = new PagerAdapter() {

            // A very large count lets the pages loop around when there is more than one.
            @Override
            public int getCount() {
                // 1073741823 is Integer.MAX_VALUE / 2; zero or one item gives a count of 0 or 1
                // and no looping.
                return items.size() > 1 ? 1073741823 : items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(obj, "any");
                // Pages are the views themselves, since instantiateItem returns the ImageView it
                // adds.
                return Intrinsics.areEqual(view, obj);
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int i) {
                Intrinsics.checkNotNullParameter(viewGroup, "container");
                // Maps any pager position onto an item, e.g. position 10 with 3 items uses index
                // 1; the negative branch only matters for negative positions.
                int index = i % items.size();
                if (index < 0) {
                    index = i + items.size();
                }
                View view = imageViews.get(index);
                Intrinsics.checkNotNullExpressionValue(view, "imageViews[index]");
                ImageView imageView = (ImageView) view;
                // Each ImageView serves every position that maps to its index, and destroyItem
                // leaves it attached, so it is detached from any old parent first; adding a view
                // that still has a parent would throw.
                ViewParent parent = imageView.getParent();
                ViewGroup viewGroup2 = (ViewGroup) (!(parent instanceof ViewGroup) ? null : parent);
                if (viewGroup2 != null) {
                    viewGroup2.removeView(imageView);
                }
                viewGroup.addView(imageView);
                // The drawable id and the target view are handed to ImageLoader each time the page
                // is instantiated.
                ImageLoader.with(getContext()).load(items.get(index)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
                Intrinsics.checkNotNullParameter(viewGroup, "container");
                Intrinsics.checkNotNullParameter(obj, "object");
            }
        };
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // Replaces any adapter installed by an earlier refreshPages call.
        viewPager.setAdapter(this.pagerAdapter);
        ViewPager viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // Position 0 is the lowest pager position, so the large count only extends forward from
        // the first banner.
        viewPager2.setCurrentItem(0);
    }

    /**
     * Creates the handler on the main looper on first use, then posts autoScrollTask after
     * autoScrollDelay; it does not remove earlier posts itself.
     */
    public final void startAutoScroll() {
        if (this.handler == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            this.handler = new Handler(context.getMainLooper());
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(this.autoScrollTask, this.autoScrollDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts when startAutoScroll has already created the handler, so attaching alone
        // never begins auto scrolling.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Handler handler = this.handler;
        // Drops pending posts so the task does not run while the view is detached.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
