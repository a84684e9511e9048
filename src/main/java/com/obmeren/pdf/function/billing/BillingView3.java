/*
 * Runs a subscription paywall screen with a banner carousel, two selectable plan rows (top and
 * bottom), a continue button and a close button. initPrivacyViews binds the views, makes this
 * class the single click listener, starts two looping animations on the continue button and
 * applies the configured button layout. Once a presenter arrives, setBillingPresenter decides
 * which product fills each row, writes the row texts, tags each row layout with its product and
 * selects the bottom row. updateButtonState then reads those tags back to hide rows that cannot be
 * offered, pick the continue label and restyle the selected row. Row clicks change the selection
 * through the same method and log an event, while lifecycle hooks from the base layout pause,
 * resume or cancel the animators.
 */
package com.obmeren.pdf.function.billing;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmeren.pdf.ui.widget.CarouselView;

import java.util.Objects;

import pdf.document.scanner.R;

import unnamed.BillingConfigProvider;
import unnamed.BillingPresenter;
import unnamed.ColorResolver;
import unnamed.EventLogger;
import unnamed.PrefsManager;
import unnamed.ResourceUtils;
import unnamed.ScreenUtils;
import unnamed.SubscriptionProduct;

/**
 * Selection state lives in the base layout (setSelectBottomSubs, currentSelectProductInfo);
 * topProductInfo and bottomProductInfo hold the same products that are stored as row tags, so
 * click handlers can restore the selected product directly.
 */
public final class BillingView3 extends BillingBaseLayout implements View.OnClickListener {

    /**
     * Set only when the layout contains the carousel id; every use below checks for null.
     */
    public CarouselView bannerCarousel;

    /**
     * Image that btnContinueLightAnimator slides horizontally across the continue button.
     */
    public ImageView btnContinueLight;
    public FrameLayout btnContinueLayout;
    /**
     * Checked state is written only by updateButtonState: checked when the top row is selected,
     * unchecked otherwise.
     */
    public CheckBox topCheckBox;

    public TextView btnContinueTitle;
    public CheckBox bottomCheckBox;

    /**
     * Both animators are created in initPrivacyViews, stay null when their target view is missing
     * and are set back to null by onRefreshState; every hook null-checks them.
     */
    public ObjectAnimator btnContinueLightAnimator;
    public ObjectAnimator btnContinueArrowAnimator;

    /**
     * Filled in setBillingPresenter from the presenter; either can be null when the presenter has
     * no product for the requested id.
     */
    public SubscriptionProduct topProductInfo;
    public SubscriptionProduct bottomProductInfo;

    /**
     * Calls super first, then looks up this layout's own views by id and stores them through the
     * base setters or local fields. Click wiring, animations and the style-based visibility all
     * depend on these lookups, so this must run before setBillingPresenter or updateButtonState
     * can find any rows.
     */
    @Override
    public void initPrivacyViews() {
        super.initPrivacyViews();
        CarouselView carouselView = findViewById(R.id.banner_carousel_view);
        // Stays null unless the light view exists, which leaves btnContinueLightAnimator null in
        // that case.
        ObjectAnimator objectAnimator = null;
        if (carouselView != null) {
            this.bannerCarousel = carouselView;
        } else {
            carouselView = null;
        }
        // Resize the banner on tall screens
        if (carouselView != null && ScreenUtils.getScreenHeight() > 2040) {
            // The params class is matched to the parent so the parent accepts it, with width -1
            // (MATCH_PARENT). The specific layouts are tested before the plain ViewGroup case
            // because they are all ViewGroups. A parent that is not a ViewGroup gets null. The new
            // params object replaces the old one, so margins or rules from XML are not carried
            // over.
            int height = (int) ResourceUtils.getDimension(R.dimen.billing_banner_height_adapter);
            ViewParent parent = carouselView.getParent();
            carouselView.setLayoutParams(parent instanceof LinearLayout ? new LinearLayout.LayoutParams(-1, height)
                    : parent instanceof RelativeLayout ? new RelativeLayout.LayoutParams(-1, height)
                    : parent instanceof FrameLayout ? new FrameLayout.LayoutParams(-1, height)
                    : parent instanceof ConstraintLayout ? new ConstraintLayout.LayoutParams(-1, height)
                    : parent instanceof ViewGroup ? new ViewGroup.LayoutParams(-1, height) : null);
        }

        setTopBtnLayout((ViewGroup) findViewById(R.id.top_btn_layout));
        this.topCheckBox = findViewById(R.id.top_btn_checkbox);
        setTopBtnTitle((TextView) findViewById(R.id.top_btn_title));
        setTopBtnDetail((TextView) findViewById(R.id.top_btn_detail));


        setBottomBtnLayout((ViewGroup) findViewById(R.id.bottom_btn_layout));
        ViewGroup bottomBtnLayout = getBottomBtnLayout();
        if (bottomBtnLayout != null) {
            // The bottom row starts with the selected background, which matches the bottom
            // selection made later in setBillingPresenter.
            bottomBtnLayout.setBackground(getContext().getDrawable(R.drawable.premium_check_box_selected));
        }
        this.bottomCheckBox = findViewById(R.id.bottom_btn_checkbox);
        setBottomBtnTitle((TextView) findViewById(R.id.bottom_btn_title));
        setBottomBtnDetail((TextView) findViewById(R.id.bottom_btn_detail));


        this.btnContinueTitle = findViewById(R.id.btn_continue_title);
        this.btnContinueLayout = findViewById(R.id.btn_continue_layout);
        setBtnContinueArrow((ImageView) findViewById(R.id.btn_continue_arrow));
        this.btnContinueLight = findViewById(R.id.btn_continue_light);
        setBtnContinueDetail((TextView) findViewById(R.id.btn_continue_detail));

        // The close button gets this listener; setBillingPresenter later sets its alpha from the
        // presenter.
        setBtnClose(findViewById(R.id.btn_close));
        View closeButton = getBtnClose();
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        setBottomTip((TextView) findViewById(R.id.bottom_tip));

        TextView bottomTip = getBottomTip();
        if (bottomTip != null) {
            bottomTip.setText(getFormattedString(R.string.prize_wheel_winning_dialog_bottom_info));
        }

        // All five clickable views route to onClick, which dispatches on the view id. Each row
        // layout and its checkbox share one branch there, so tapping either has the same effect.
        ViewGroup topBtnLayout = getTopBtnLayout();
        if (topBtnLayout != null) {
            topBtnLayout.setOnClickListener(this);
        }
        if (this.topCheckBox != null) {
            this.topCheckBox.setOnClickListener(this);
        }
        ViewGroup bottomBtnLayout1 = getBottomBtnLayout();
        if (bottomBtnLayout1 != null) {
            bottomBtnLayout1.setOnClickListener(this);
        }
        if (this.bottomCheckBox != null) {
            this.bottomCheckBox.setOnClickListener(this);
        }
        if (this.btnContinueLayout != null) {
            this.btnContinueLayout.setOnClickListener(this);
        }

        ImageView btnContinueArrow = getBtnContinueArrow();
        ObjectAnimator arrowAnimator;
        if (btnContinueArrow != null) {
            // translationX is in pixels. Every 800 ms the arrow moves 15 px right, back to 0, 15
            // px left and back to 0, at constant speed and with no end.
            ObjectAnimator bigAnimatorX = ObjectAnimator.ofFloat(btnContinueArrow, "translationX", 0f,
                    15f, 0f, -15f, 0f);
            bigAnimatorX.setDuration(800);
            bigAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            bigAnimatorX.setInterpolator(new LinearInterpolator());
            bigAnimatorX.start();
            arrowAnimator = bigAnimatorX;
        } else {
            arrowAnimator = null;
        }
        btnContinueArrowAnimator = arrowAnimator;

        if (this.btnContinueLight != null) {
            // The light slides from -116 px to the screen width minus 186 dp in pixels. Example: a
            // 1080 px wide screen at density 3 gives 186 dp = 558 px, so it ends at 522 px.
            // RESTART makes each 3000 ms pass jump back to the left. No interpolator is set, so
            // the default accelerate-decelerate curve applies.
            final ObjectAnimator bigAnimatorX = ObjectAnimator.ofFloat(
                    this.btnContinueLight,
                    "translationX",
                    (float) -116,
                    ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(186.0f));

            bigAnimatorX.setDuration(3000L);
            bigAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            bigAnimatorX.setRepeatMode(ValueAnimator.RESTART);
            bigAnimatorX.start();
            objectAnimator = bigAnimatorX;


        }
        btnContinueLightAnimator = objectAnimator;
        // Screens under 1800 px tall drop the top margin of bottom_privacy_layout. The existing
        // params object is edited in place instead of being reassigned.
        if (ScreenUtils.getScreenHeight() < 1800) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((LinearLayout) findViewById(R.id.bottom_privacy_layout)).getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
            }
        }
        // Applies the configured button style; onBillingConfigChanged calls this again when the
        // config id changes.
        updateLayoutVisibility();
    }

    /**
     * Calls super before reading the presenter back through billPresenter and getBillPresenter. It
     * then fills both rows and ends in updateButtonState. Without a presenter only the carousel,
     * the bottom selection and a fully opaque close button are applied.
     */
    @Override
    public void setBillingPresenter(BillingPresenter presenter) {
        super.setBillingPresenter(presenter);
        CarouselView carouselView = this.bannerCarousel;
        if (carouselView != null) {
            // Resets the carousel to page 0 before auto-scroll starts.
            carouselView.onPageSelected(0);
        }
        CarouselView carouselView2 = this.bannerCarousel;
        if (carouselView2 != null) {
            carouselView2.startAutoScroll();
        }

        setSelectBottomSubs(true);

        // The close button's alpha equals the presenter's getDiscountRatio. With no presenter it
        // stays at 1.0, fully opaque.
        if (this.btnClose != null) {
            View view = this.btnClose;
            BillingPresenter presenter2 = this.billPresenter;
            float f = 1.0f;
            if (presenter2 != null) {
                f = presenter2.getDiscountRatio();
            }
            view.setAlpha(f);
        }
        BillingPresenter presenter3 = getBillPresenter();
        if (presenter3 != null) {
            // When isDisabled is true the top row gets the year id and the bottom row the month
            // id; when false they swap. The two rows therefore always request different ids.
            boolean yearlyFirst = presenter3.isDisabled();

            SubscriptionProduct topProductInfo = presenter3.getProductInfo(yearlyFirst ? "com.billing.year" : "com.billing.month");
            this.topProductInfo = topProductInfo;
            SubscriptionProduct bottomProductInfo = presenter3.getProductInfo(yearlyFirst ? "com.billing.month" : "com.billing.year");
            this.bottomProductInfo = bottomProductInfo;

            // Each text falls back when the product is null or its formatter returns null. The
            // trial falls back to "3 " plus the days string, and both period texts fall back to
            // the yearly string whichever id was requested. The same three fallbacks are repeated
            // for the bottom row below.
            String skuFreeTrial = topProductInfo != null ? topProductInfo.formatPeriodShort(topProductInfo.freeTrialPeriod.periodText) : null;
            if (skuFreeTrial == null) {
                skuFreeTrial = "3 " + ResourceUtils.getString(R.string.iabilling_subscript_days);
            }
            String skuPeriodDefault = topProductInfo != null ? topProductInfo.formatPeriod(topProductInfo.skuDetails.getSubscriptionPeriod(), false, true) : null;
            if (skuPeriodDefault == null) {
                skuPeriodDefault = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
            }
            String skuPeriodDescription = topProductInfo != null ? topProductInfo.formatPeriod(topProductInfo.skuDetails.getSubscriptionPeriod(), false, false) : null;
            if (skuPeriodDescription == null) {
                skuPeriodDescription = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
            }

            TextView textView = getTopBtnTitle();
            if (textView != null) {
                Object[] objArr6 = new Object[2];
                objArr6[0] = skuPeriodDefault;
                // The price falls back to getSUB_DEFAULT_PRICE when either the product or its
                // price is null. The argument order (period, then price) must match the
                // placeholders in the string resource.
                objArr6[1] = topProductInfo != null && topProductInfo.price != null ? topProductInfo.price : getSUB_DEFAULT_PRICE();
                textView.setText(getFormattedString(R.string.premium_new_billing_period_title, objArr6));
            }
            TextView textView2 = getTopBtnDetail();
            if (textView2 != null) {
                // Detail arguments are trial, period description and price, in the order the
                // format string expects.
                Object[] objArr7 = new Object[3];
                objArr7[0] = skuFreeTrial;
                objArr7[1] = skuPeriodDescription;
                objArr7[2] = topProductInfo != null && topProductInfo.price != null ? topProductInfo.price : getSUB_DEFAULT_PRICE();
                textView2.setText(getFormattedString(R.string.premium_new_free_period_tip, objArr7));
            }

            String bottomSkuFreeTrial = bottomProductInfo != null ? bottomProductInfo.formatPeriodShort(bottomProductInfo.freeTrialPeriod.periodText) : null;
            if (bottomSkuFreeTrial == null) {
                bottomSkuFreeTrial = "3 " + ResourceUtils.getString(R.string.iabilling_subscript_days);
            }
            String bottomSkuPeriodDefault = bottomProductInfo != null ? bottomProductInfo.formatPeriod(bottomProductInfo.skuDetails.getSubscriptionPeriod(), false, true) : null;
            if (bottomSkuPeriodDefault == null) {
                bottomSkuPeriodDefault = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
            }
            String bottomSkuPeriodDescription = bottomProductInfo != null ? bottomProductInfo.formatPeriod(bottomProductInfo.skuDetails.getSubscriptionPeriod(), false, false) : null;
            if (bottomSkuPeriodDescription == null) {
                bottomSkuPeriodDescription = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
            }

            // While isStateActive is true, the bottom title shows premium_new_free with no price
            // arguments. The bottom detail below is filled either way.
            if (presenter3.isStateActive()) {
                TextView textView3 = getBottomBtnTitle();
                if (textView3 != null) {
                    textView3.setText(getFormattedString(R.string.premium_new_free));
                }
            } else {
                TextView textView4 = getBottomBtnTitle();
                if (textView4 != null) {
                    Object[] objArr14 = new Object[2];
                    objArr14[0] = bottomSkuPeriodDefault;
                    objArr14[1] = bottomProductInfo != null && bottomProductInfo.price != null ? bottomProductInfo.price : getSUB_DEFAULT_PRICE();
                    textView4.setText(getFormattedString(R.string.premium_new_billing_period_title, objArr14));
                }
            }
            TextView textView5 = getBottomBtnDetail();
            if (textView5 != null) {
                Object[] objArr15 = new Object[3];
                objArr15[0] = bottomSkuFreeTrial;
                objArr15[1] = bottomSkuPeriodDescription;
                objArr15[2] = bottomProductInfo != null && bottomProductInfo.price != null ? bottomProductInfo.price : getSUB_DEFAULT_PRICE();
                textView5.setText(getFormattedString(R.string.premium_new_free_period_tip, objArr15));
            }

            // updateButtonState reads these tags back rather than the fields. Products must
            // therefore be tagged before it runs; an untagged row skips both its visibility check
            // and its fallback selection.
            ViewGroup viewGroup = getTopBtnLayout();
            if (viewGroup != null) {
                viewGroup.setTag(R.id.tag_billing_view_btn_product_info, topProductInfo);
            }
            ViewGroup viewGroup2 = getBottomBtnLayout();
            if (viewGroup2 != null) {
                viewGroup2.setTag(R.id.tag_billing_view_btn_product_info, bottomProductInfo);
            }
            // The bottom row is selected by default. currentSelectProductInfo is set before
            // updateButtonState, which can still switch the selection to the top row if the bottom
            // product cannot be offered.
            setSelectBottomSubs(true);
            currentSelectProductInfo = bottomProductInfo;
            updateButtonState();
        }
    }

    /**
     * Reconciles row visibility, selection, continue label and row styling, in that order. The top
     * row is checked before the bottom one, so when neither is offerable the top branch first
     * selects the bottom row and the bottom branch then selects the top row; the result is the top
     * row selected with both rows hidden.
     */
    public final void updateButtonState() {
        // This is the same style value that updateLayoutVisibility uses: 1, 2 or 3.
        int buttonStyle = BillingConfigProvider.getConfig(getBillingConfigId()).getRetryDelay();
        ViewGroup viewGroup = getTopBtnLayout();
        Object tag = viewGroup != null ? viewGroup.getTag(R.id.tag_billing_view_btn_product_info) : null;
        SubscriptionProduct productInfo = (tag instanceof SubscriptionProduct) ? (SubscriptionProduct) tag : null;
        if (productInfo != null) {
            BillingPresenter presenter = getBillPresenter();
            boolean present = presenter != null ? presenter.shouldOfferUpgrade(productInfo) : false;
            // For config id 101 the top row is shown only in style 3; any other id shows it
            // whenever shouldOfferUpgrade is true. Example: id 101 with style 2 hides the top row
            // but leaves the selection alone when the product is offerable.
            boolean visible = getBillingConfigId() == 101 && buttonStyle != 3 ? false : present;
            ViewGroup viewGroup2 = getTopBtnLayout();
            if (viewGroup2 != null) {
                int visibility;
                if (visible) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    visibility = 0;
                } else {
                    // Fall back to the bottom plan when the top one is unavailable
                    if (!present) {
                        setSelectBottomSubs(true);
                        currentSelectProductInfo = bottomProductInfo;
                    }
                    visibility = 8;
                }
                viewGroup2.setVisibility(visibility);
            }
        }
        ViewGroup viewGroup3 = getBottomBtnLayout();
        Object tag2 = viewGroup3 != null ? viewGroup3.getTag(R.id.tag_billing_view_btn_product_info) : null;
        SubscriptionProduct productInfo2 = (tag2 instanceof SubscriptionProduct) ? (SubscriptionProduct) tag2 : null;
        if (productInfo2 != null) {
            BillingPresenter presenter2 = getBillPresenter();
            boolean present2 = presenter2 != null ? presenter2.shouldOfferUpgrade(productInfo2) : false;
            // For config id 101 the bottom row is hidden only in style 1, which matches
            // updateLayoutVisibility hiding both rows in that style.
            boolean visible2 = getBillingConfigId() == 101 && buttonStyle == 1 ? false : present2;
            ViewGroup viewGroup4 = getBottomBtnLayout();
            if (viewGroup4 != null) {
                int visibility;
                if (visible2) {
                    visibility = 0;
                } else {
                    // Fall back to the top plan when the bottom one is unavailable
                    if (!present2) {
                        setSelectBottomSubs(false);
                        currentSelectProductInfo = topProductInfo;
                    }
                    visibility = 8;
                }
                viewGroup4.setVisibility(visibility);
            }
        }
        SubscriptionProduct productInfo3 = getCurrentSelectProductInfo();
        // Picks the other row's product to compare with. If the current product equals the top tag
        // it compares with the bottom tag; otherwise it compares with the top tag. Objects.equals
        // also accepts null values.
        SubscriptionProduct someProductInfo = Objects.equals(productInfo3, productInfo) ? productInfo2 : productInfo;
        if (!(productInfo3 == null || someProductInfo == null)) {
            BillingPresenter presenter3 = getBillPresenter();
            // The comparison result sets the continue label: 1 shows renew, 2 shows upgrade, and 0
            // or any other value shows continue. A missing presenter counts as 0. If either
            // product is null, the label is left as it was.
            int purchaseAction = presenter3 != null ? presenter3.compareProducts(productInfo3, someProductInfo) : 0;
            TextView textView = this.btnContinueTitle;
            if (textView != null) {
                String formatedCurPrice = purchaseAction != 0 ? purchaseAction != 1 ? purchaseAction != 2 ? getFormattedString(R.string.premium_new_continue) :
                        getFormattedString(R.string.premium_start_upgrade)
                        : getFormattedString(R.string.premium_start_renew)
                        : getFormattedString(R.string.premium_new_continue);
                textView.setText(formatedCurPrice);
            }
        }

        // The selected row gets the check colors, the selected background and a visible detail
        // line. The other row gets the normal colors, no background and a hidden detail. Both rows
        // use sizes 14 and 10 either way. The early returns keep the top-selected block below from
        // running.
        if (getSelectBottomSubs()) {
            CheckBox checkBox = this.bottomCheckBox;
            if (checkBox != null) {
                checkBox.setChecked(true);
            }
            CheckBox checkBox2 = this.topCheckBox;
            if (checkBox2 != null) {
                checkBox2.setChecked(false);
            }
            TextView textView2 = getBottomBtnTitle();
            if (textView2 != null) {
                textView2.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_check_title_gray));
            }
            TextView textView3 = getBottomBtnTitle();
            if (textView3 != null) {
                textView3.setTextSize(14.0f);
            }
            TextView textView4 = getBottomBtnDetail();
            if (textView4 != null) {
                textView4.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_check_desp_gray));
            }
            TextView textView5 = getBottomBtnDetail();
            if (textView5 != null) {
                textView5.setTextSize(10.0f);
            }
            TextView textView6 = getTopBtnTitle();
            if (textView6 != null) {
                textView6.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_normal_title_gray));
            }
            TextView textView7 = getTopBtnTitle();
            if (textView7 != null) {
                textView7.setTextSize(14.0f);
            }
            TextView textView8 = getTopBtnDetail();
            if (textView8 != null) {
                textView8.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_normal_desp_gray));
            }
            TextView textView9 = getTopBtnDetail();
            if (textView9 != null) {
                textView9.setTextSize(10.0f);
            }
            TextView textView10 = getTopBtnDetail();
            if (textView10 != null) {
                textView10.setVisibility(8);
            }
            TextView textView11 = getBottomBtnDetail();
            if (textView11 != null) {
                textView11.setVisibility(0);
            }
            ViewGroup viewGroup5 = getTopBtnLayout();
            if (viewGroup5 != null) {
                viewGroup5.setBackground(null);
            }
            ViewGroup viewGroup6 = getBottomBtnLayout();
            if (viewGroup6 != null) {
                viewGroup6.setBackground(getContext().getDrawable(R.drawable.premium_check_box_selected));
                return;
            }
            return;
        }
        // Reached only when the top row is selected; it mirrors the block above with the rows
        // swapped.
        CheckBox checkBox3 = this.topCheckBox;
        if (checkBox3 != null) {
            checkBox3.setChecked(true);
        }
        CheckBox checkBox4 = this.bottomCheckBox;
        if (checkBox4 != null) {
            checkBox4.setChecked(false);
        }
        TextView textView12 = getTopBtnTitle();
        if (textView12 != null) {
            textView12.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_check_title_gray));
        }
        TextView textView13 = getTopBtnTitle();
        if (textView13 != null) {
            textView13.setTextSize(14.0f);
        }
        TextView textView14 = getTopBtnDetail();
        if (textView14 != null) {
            textView14.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_check_desp_gray));
        }
        TextView textView15 = getTopBtnDetail();
        if (textView15 != null) {
            textView15.setTextSize(10.0f);
        }
        TextView textView16 = getBottomBtnTitle();
        if (textView16 != null) {
            textView16.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_normal_title_gray));
        }
        TextView textView17 = getBottomBtnTitle();
        if (textView17 != null) {
            textView17.setTextSize(14.0f);
        }
        TextView textView18 = getBottomBtnDetail();
        if (textView18 != null) {
            textView18.setTextColor(ColorResolver.getColor(getContext(), R.color.premium_normal_desp_gray));
        }
        TextView textView19 = getBottomBtnDetail();
        if (textView19 != null) {
            textView19.setTextSize(10.0f);
        }
        TextView textView20 = getTopBtnDetail();
        if (textView20 != null) {
            textView20.setVisibility(0);
        }
        TextView textView21 = getBottomBtnDetail();
        if (textView21 != null) {
            textView21.setVisibility(8);
        }
        ViewGroup viewGroup7 = getTopBtnLayout();
        if (viewGroup7 != null) {
            viewGroup7.setBackground(getContext().getDrawable(R.drawable.premium_check_box_selected));
        }
        ViewGroup viewGroup8 = getBottomBtnLayout();
        if (viewGroup8 != null) {
            viewGroup8.setBackground(null);
        }
    }

    // Style 1: continue button only, 2: bottom plan and continue, 3: both plans and continue
    public final void updateLayoutVisibility() {
        // Style values other than 1, 2 and 3 return without changing any visibility. The continue
        // detail text is visible only in style 1. Rows shown here can still be hidden later by
        // updateButtonState when their product cannot be offered.
        int bId = getBillingConfigId();
        int buttonStyle = BillingConfigProvider.getConfig(bId).getRetryDelay();
        if (buttonStyle != 1) {
            if (buttonStyle != 2) {
                if (buttonStyle == 3) {
                    ViewGroup viewGroup = getTopBtnLayout();
                    if (viewGroup != null) {
                        viewGroup.setVisibility(0);
                    }
                    ViewGroup viewGroup2 = getBottomBtnLayout();
                    if (viewGroup2 != null) {
                        viewGroup2.setVisibility(0);
                    }
                    FrameLayout frameLayout = this.btnContinueLayout;
                    if (frameLayout != null) {
                        frameLayout.setVisibility(0);
                    }
                    TextView textView = getBtnContinueDetail();
                    if (textView != null) {
                        textView.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
            }
            ViewGroup viewGroup3 = getTopBtnLayout();
            if (viewGroup3 != null) {
                viewGroup3.setVisibility(8);
            }
            ViewGroup viewGroup4 = getBottomBtnLayout();
            if (viewGroup4 != null) {
                viewGroup4.setVisibility(0);
            }
            FrameLayout frameLayout2 = this.btnContinueLayout;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(0);
            }
            TextView textView2 = getBtnContinueDetail();
            if (textView2 != null) {
                textView2.setVisibility(8);
                return;
            }
            return;
        }
        ViewGroup viewGroup5 = getTopBtnLayout();
        if (viewGroup5 != null) {
            viewGroup5.setVisibility(8);
        }
        ViewGroup viewGroup6 = getBottomBtnLayout();
        if (viewGroup6 != null) {
            viewGroup6.setVisibility(8);
        }
        FrameLayout frameLayout3 = this.btnContinueLayout;
        if (frameLayout3 != null) {
            frameLayout3.setVisibility(0);
        }
        TextView textView3 = getBtnContinueDetail();
        if (textView3 != null) {
            textView3.setVisibility(0);
        }
    }

    /**
     * Resumes both looping animations. ValueAnimator.resume has no effect on an animator that is
     * not paused, and after onRefreshState both fields are null, so nothing restarts.
     */
    @Override
    public void onViewsBound() {
        ObjectAnimator objectAnimator = btnContinueLightAnimator;
        if (objectAnimator != null) {
            objectAnimator.resume();
        }
        ObjectAnimator arrowAnimator = btnContinueArrowAnimator;
        if (arrowAnimator != null) {
            arrowAnimator.resume();
        }
    }

    /**
     * Passes the new config id to the carousel and reapplies the style-based visibility. It does
     * not call updateButtonState, so row states tied to the products are not recomputed here.
     */
    @Override
    public void onBillingConfigChanged() {
        CarouselView carouselView = this.bannerCarousel;
        if (carouselView != null) {
            carouselView.setBillingConfigId(getBillingConfigId());
        }
        updateLayoutVisibility();
    }

    /**
     * Pauses both animations; onViewsBound resumes them from the same point.
     */
    @Override
    public void onPresenterAttached() {
        ObjectAnimator lightAnimator = btnContinueLightAnimator;
        if (lightAnimator != null) {
            lightAnimator.pause();
        }
        ObjectAnimator arrowAnimator = btnContinueArrowAnimator;
        if (arrowAnimator != null) {
            arrowAnimator.pause();
        }
    }

    /**
     * Clears every pending callback and message on the carousel's handler and drops the handler,
     * then cancels both animators and nulls them. Only initPrivacyViews creates the animators, so
     * the pause and resume hooks do nothing after this.
     */
    @Override
    public void onRefreshState() {
        CarouselView carouselView = this.bannerCarousel;
        if (carouselView != null) {
            Handler handler = carouselView.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            carouselView.handler = null;
        }

        ObjectAnimator objectAnimator = btnContinueLightAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        btnContinueLightAnimator = null;

        ObjectAnimator arrowAnimator = btnContinueArrowAnimator;
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        btnContinueArrowAnimator = null;
    }

    /**
     * Dispatches on the clicked view's id. Close asks the presenter to notify its callback, and
     * continue buys the product currently selected. A row or its checkbox selects that row,
     * refreshes the button state and logs an event. Ids matching none of these are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            BillingPresenter presenter = getBillPresenter();
            if (presenter != null) {
                presenter.maybeNotifyCallback();
            }
        } else if (id == R.id.btn_continue_layout) {
            purchaseSelectedProduct();
        } else if (id != R.id.top_btn_layout && id != R.id.top_btn_checkbox) {
            if (id == R.id.bottom_btn_layout || id == R.id.bottom_btn_checkbox) {

                // The selection and current product are set before updateButtonState, which can
                // still override them if the bottom product cannot be offered.
                setSelectBottomSubs(true);

                currentSelectProductInfo = bottomProductInfo;
                updateButtonState();

                SubscriptionProduct skuInfo = bottomProductInfo;
                if (skuInfo != null) {
                    BillingPresenter presenter = getBillPresenter();
                    String enter = presenter != null ? presenter.getEntrance() : null;
                    String packetName = skuInfo.productId;
                    // Event parameters are alternating key and value strings. click is the
                    // config's frequency, and enter and packetName fall back to "unknown" when
                    // null. ageBannerStyle is read from the "inappconfig" preferences with a
                    // default of 1. The event is logged only when the row has a product.
                    String[] strArr = {"click", String.valueOf(BillingConfigProvider.getConfig(getBillingConfigId()).frequency),
                            "enter", enter != null ? enter : "unknown",
                            "packetName", packetName != null ? packetName : "unknown", "ageBannerStyle", String.valueOf(PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1))};
                    EventLogger.logEvent("iab_gp_show", strArr);
                }
            }
        } else {
            // The top-row click mirrors the bottom-row branch and logs the same event name with
            // the top product's id.
            setSelectBottomSubs(false);
            currentSelectProductInfo = topProductInfo;
            this.updateButtonState();

            SubscriptionProduct skuInfo = topProductInfo;
            if (skuInfo != null) {
                BillingPresenter presenter = getBillPresenter();
                String enter = presenter != null ? presenter.getEntrance() : null;
                String packetName = skuInfo.productId;
                String[] strArr = {"click", String.valueOf(BillingConfigProvider.getConfig(getBillingConfigId()).frequency),
                        "enter", enter != null ? enter : "unknown",
                        "packetName", packetName != null ? packetName : "unknown", "ageBannerStyle", String.valueOf(PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1))};
                EventLogger.logEvent("iab_gp_show", strArr);
            }
        }
    }

    /**
     * The constructor used by layout inflation; it passes a default style attribute of 0.
     */
    public BillingView3(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Passes everything to the base layout; views are bound later in initPrivacyViews, not here.
     */
    public BillingView3(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
