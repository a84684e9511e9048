/*
 * Renders a two-option subscription paywall: a top and a bottom product button, a continue button,
 * a self-scrolling row of small banners and two looping animations. initPrivacyViews binds the
 * views, builds the banner list and the animators, and calls updateBtnVisibility, which applies
 * the configured display mode and then calls updateButtonStates. setBillingPresenter fills both
 * buttons from the presenter's products, stores each product as a tag on its button layout, picks
 * the cheaper one as the default selection and ends with updateButtonStates. updateButtonStates
 * reads those tags, the shared selection flag and currentSelectProductInfo to set visibility,
 * checkbox state, text styling and the continue label. A click on either button changes the
 * selection and reruns updateButtonStates. onViewsBound resumes the animators and starts the
 * scroll loop, onPresenterAttached pauses them and clears the loop, and onRefreshState cancels and
 * drops the animators.
 */
package com.obmeren.pdf.function.billing;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;

import kotlin.Pair;

import pdf.document.scanner.R;

import unnamed.SmallBannerAdapter;
import unnamed.BillingConfigProvider;
import unnamed.BillingHelper;
import unnamed.BillingPresenter;
import unnamed.CollectionUtils;
import unnamed.ColorResolver;
import unnamed.EventLogger;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PrefsManager;
import unnamed.ResourceUtils;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.SubscriptionProduct;

public final class BillingView4 extends BillingBaseLayout implements View.OnClickListener {
    /**
     * Assigned in initPrivacyViews; the scroll loop checks it for null, so a message handled
     * before binding scrolls nothing and only re-posts itself.
     */
    public RecyclerView smallBannerRecyclerView;

    public CheckBox topBtnCheckbox;
    /**
     * Product on the top button; setBillingPresenter chooses its billing id from the presenter's
     * isDisabled result, and onClick copies it into currentSelectProductInfo.
     */
    public SubscriptionProduct topProductInfo;
    public ImageView topSaveTip;
    public TextView topSaveTipTitle;
    public TextView topSavePricePercent;

    public CheckBox bottomBtnCheckbox;
    /**
     * Product on the bottom button, chosen in setBillingPresenter as the opposite id to the top
     * product.
     */
    public SubscriptionProduct bottomProductInfo;
    public ImageView bottomSaveTip;
    public TextView bottomSaveTipTitle;
    public TextView bottomSavePricePercent;

    public TextView btnContinueTitle;

    public SmallBannerAdapter smallBannerAdapter;

    /**
     * Created in initPrivacyViews and set to null by onRefreshState, so the pause and resume paths
     * check it for null before use.
     */
    public ObjectAnimator btnContinueArrowAnimator;

    public ObjectAnimator lightAnimator;
    public ImageView btnContinueLight;

    public FrameLayout btnContinueLayout;

    // Keeps the small banner list scrolling continuously
    public final Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (smallBannerRecyclerView != null) {
                smallBannerRecyclerView.scrollBy(3, 0);
            }
            // Posting again at once builds an endless chain of 3-pixel scrolls with no fixed
            // delay, paced only by how fast this handler's looper drains its queue; it stops only
            // when onPresenterAttached removes all messages.
            sendEmptyMessage(0);
        }
    };

    @Override
    public void onClick(View v) {
        // The layout and the checkbox of each button share one case, so a tap on either selects
        // that product. The selection flag is set before updateButtonStates because that method
        // reads it to decide which side gets the selected styling.
        switch (v.getId()) {
            case com.applovin.compat.R.id.btn_close: {
                BillingPresenter billingPresenter = getBillPresenter();
                if (billingPresenter != null) {
                    // The close button only asks the presenter to notify its callback; this view
                    // does not hide itself here.
                    billingPresenter.maybeNotifyCallback();
                }
                break;
            }
            case R.id.top_btn_layout:
            case R.id.top_btn_checkbox: {
                setSelectBottomSubs(false);
                currentSelectProductInfo = topProductInfo;
                updateButtonStates();
                SubscriptionProduct product = topProductInfo;
                if (product != null) {
                    // Logs the click with the config's frequency, the presenter's entrance
                    // ("unknown" when the presenter or entrance is missing), the product id
                    // ("unknown" when null) and the stored banner style, which is 1 when the
                    // preference is unset.
                    EventLogger.logEvent("iab_gp_show", "click", String.valueOf(BillingConfigProvider.getConfig(getBillingConfigId()).frequency), "enter", (getBillPresenter() == null || getBillPresenter().getEntrance() == null) ? "unknown" : getBillPresenter().getEntrance(), "packetName", product.productId == null ? "unknown" : product.productId, "ageBannerStyle", String.valueOf(PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1)));
                }
                break;
            }
            case R.id.bottom_btn_layout:
            case R.id.bottom_btn_checkbox: {
                setSelectBottomSubs(true);
                currentSelectProductInfo = bottomProductInfo;
                updateButtonStates();
                SubscriptionProduct product = bottomProductInfo;
                if (product != null) {
                    EventLogger.logEvent("iab_gp_show", "click", String.valueOf(BillingConfigProvider.getConfig(getBillingConfigId()).frequency), "enter", (getBillPresenter() == null || getBillPresenter().getEntrance() == null) ? "unknown" : getBillPresenter().getEntrance(), "packetName", product.productId == null ? "unknown" : product.productId, "ageBannerStyle", String.valueOf(PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1)));
                }
                break;
            }
            case R.id.btn_continue_layout: {
                purchaseSelectedProduct();
                break;
            }
        }
    }

    /**
     * Fills both buttons from the presenter's products and chooses the default selection. The
     * bottom side is marked selected first, so it stays selected when the presenter is null and
     * the method returns early.
     */
    @Override
    public void setBillingPresenter(BillingPresenter presenter) {
        super.setBillingPresenter(presenter);
        setSelectBottomSubs(true);
        if (btnClose != null) {
            // Alpha follows the presenter's discount ratio and is fully opaque when there is no
            // presenter.
            btnClose.setAlpha(billPresenter != null ? billPresenter.getDiscountRatio() : 1.0f);
        }
        if (getBillPresenter() == null) {
            return;
        }
        BillingPresenter billingPresenter = getBillPresenter();
        boolean isYearFirst = billingPresenter.isDisabled();

        // When isDisabled returns true the yearly id goes on top and the monthly id at the bottom;
        // otherwise the two are swapped.
        SubscriptionProduct productInfo = billingPresenter.getProductInfo(isYearFirst ? "com.billing.year" : "com.billing.month");
        topProductInfo = productInfo;
        SubscriptionProduct productInfo2 = billingPresenter.getProductInfo(isYearFirst ? "com.billing.month" : "com.billing.year");
        bottomProductInfo = productInfo2;

        // Each text falls back when its product is missing: the yearly period string for the
        // period, getSUB_DEFAULT_PRICE for the price, and three days for the free trial.
        String topFormatPeriod = productInfo == null ? null : productInfo.formatPeriod(productInfo.skuDetails.getSubscriptionPeriod(), false, true);
        if (topFormatPeriod == null) {
            topFormatPeriod = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
        }
        Pair<Integer, String> topSubPeriodPair = null;
        if (productInfo != null) {
            // Parses a single-unit ISO 8601 period: "P1M" trims to "P1M", the middle "1" parses to
            // 1 and the last character gives "M", so the pair is (1, "M"). A compound value such
            // as "P1Y6M" leaves "1Y6" in the middle, which does not parse, so the pair stays null.
            String subscriptionPeriod = productInfo.skuDetails.getSubscriptionPeriod();
            String trim = subscriptionPeriod != null ?
                    StringUtils.trim(subscriptionPeriod).toString() : null;
            if (trim != null && StringUtils.startsWith(trim, "P", false, 2)) {
                String dropFirstLast = trim.substring(1, trim.length() - 1);
                Integer intOrNull = StringUtils.parseIntOrNull(dropFirstLast);
                if (intOrNull != null) {
                    topSubPeriodPair = new Pair<>(intOrNull, String.valueOf(trim.charAt(trim.length() - 1)));
                }
            }
        }

        boolean topIsMonth = topSubPeriodPair != null && topSubPeriodPair.getFirst() == 1 && Intrinsics.areEqual(topSubPeriodPair.getSecond(), "M");
        boolean topIsWeek = topSubPeriodPair != null && !topIsMonth && Intrinsics.areEqual(topSubPeriodPair.getSecond(), "W");
        if (getTopBtnTitle() != null) {
            // The title pairs the period formatted with its last flag true and the price; the
            // detail text below uses the same period with that flag false.
            getTopBtnTitle().setText(getFormattedString(R.string.premium_new_billing_period_title, topFormatPeriod, ((productInfo == null ? null : productInfo.price) == null) ? getSUB_DEFAULT_PRICE() : productInfo.price));
        }

        // The default trial text is "3 " followed by the localized days word, used when there is
        // no product or formatPeriodShort gives null.
        String defaultPeriod = "3 " + ResourceUtils.getString(R.string.iabilling_subscript_days);
        String freeTime = productInfo == null ? defaultPeriod : productInfo.formatPeriodShort(productInfo.freeTrialPeriod == null ? null : productInfo.freeTrialPeriod.periodText);
        if (freeTime == null) {
            freeTime = defaultPeriod;
        }

        String topShortSubTime = productInfo == null ? null : productInfo.formatPeriod(productInfo.skuDetails == null ? null : productInfo.skuDetails.getSubscriptionPeriod(), false, false);
        if (topShortSubTime == null) {
            topShortSubTime = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
        }

        if (getTopBtnDetail() != null) {
            getTopBtnDetail().setText(getFormattedString(R.string.premium_new_free_period_tip, freeTime, topShortSubTime, ((productInfo == null ? null : productInfo.price) == null) ? getSUB_DEFAULT_PRICE() : productInfo.price));
        }

        // The bottom texts repeat the same fallbacks for the second product.
        String bottomFreeTime = (productInfo2 == null ? defaultPeriod : productInfo2.formatPeriodShort(productInfo2.freeTrialPeriod.periodText));
        if (bottomFreeTime == null) {
            bottomFreeTime = defaultPeriod;
        }

        String bottomFormatPeriod = productInfo2 == null ? null : productInfo2.formatPeriod(productInfo2.skuDetails.getSubscriptionPeriod(), false, true);
        if (bottomFormatPeriod == null) {
            bottomFormatPeriod = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
        }

        String bottomShortSubTime = productInfo2 == null ? null : productInfo2.formatPeriod(productInfo2.skuDetails.getSubscriptionPeriod(), false, false);
        if (bottomShortSubTime == null) {
            bottomShortSubTime = ResourceUtils.getString(R.string.iabilling_subscript_yearly);
        }

        // When the presenter reports an active state, the bottom title shows the premium_new_free
        // text instead of period and price; the bottom detail text is filled the same way in both
        // cases.
        if (billingPresenter.isStateActive()) {
            if (getBottomBtnTitle() != null) {
                getBottomBtnTitle().setText(getFormattedString(R.string.premium_new_free));
            }
        } else {
            if (getBottomBtnTitle() != null) {
                getBottomBtnTitle().setText(getFormattedString(R.string.premium_new_billing_period_title, bottomFormatPeriod, ((productInfo2 == null ? null : productInfo2.price) == null) ? getSUB_DEFAULT_PRICE() : productInfo2.price));
            }
        }

        if (getBottomBtnDetail() != null) {
            getBottomBtnDetail().setText(getFormattedString(R.string.premium_new_free_period_tip, bottomFreeTime, bottomShortSubTime, ((productInfo2 == null ? null : productInfo2.price) == null) ? getSUB_DEFAULT_PRICE() : productInfo2.price));
        }

        // Each layout carries its product as a view tag. updateButtonStates reads these tags
        // rather than the fields, so they must be set before that call at the end of this method.
        final ViewGroup topBtnLayout = getTopBtnLayout();
        if (topBtnLayout != null) {
            topBtnLayout.setTag(R.id.tag_billing_view_btn_product_info, productInfo);
        }

        final ViewGroup bottomBtnLayout = getBottomBtnLayout();
        if (bottomBtnLayout != null) {
            bottomBtnLayout.setTag(R.id.tag_billing_view_btn_product_info, productInfo2);
        }
        // The bottom product is the default selection and stays so when either product is missing
        // or either per-unit price is not positive.
        currentSelectProductInfo = productInfo2;
        if (productInfo != null && productInfo2 != null) {
            long introPrice1 = productInfo.subscriptionPerUnitMicros;
            long introPrice2 = productInfo2.subscriptionPerUnitMicros;

            // Preselect the cheaper product and show its saving percentage
            if (introPrice1 > 0 && introPrice2 > 0) {
                int percent;
                TextView savePriceTv;
                // Example: top 5,000,000 and bottom 20,000,000 micros give 100 - 0.25 × 100 = 75,
                // so the top is selected and its badge gets the result. On a tie the else branch
                // runs, so the bottom is selected with a value derived from 100 - 100 = 0.
                if (introPrice1 < introPrice2) {
                    percent = Threads.ธธฦ(100 - (introPrice1 * 1f / introPrice2) * 100);
                    savePriceTv = topSavePricePercent;
                    currentSelectProductInfo = productInfo;
                    // isTopCheaper decides in updateButtonStates which side may ever show the save
                    // badge.
                    isTopCheaper = true;
                    setSelectBottomSubs(false);
                } else {
                    percent = Threads.ธธฦ(100 - (introPrice2 * 1f / introPrice1) * 100);
                    savePriceTv = bottomSavePricePercent;
                    currentSelectProductInfo = productInfo2;
                    isTopCheaper = false;
                    setSelectBottomSubs(true);
                }
                String text = percent + "%";
                SpannableString spannableString = new SpannableString(text);
                // For "75%" the digits at indices 0 to 2 are drawn at 22 dp and the trailing "%"
                // at 7 dp; the true flag makes both sizes density-independent.
                spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(7, true), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (savePriceTv != null) {
                    savePriceTv.setText(spannableString);
                }
            }
        }
        // Runs last so visibility and styling follow the tags and the selection chosen above.
        updateButtonStates();
    }


    /**
     * Reconciles both buttons with product availability, the display mode and the selection. A
     * product the presenter does not offer as an upgrade hides its button and moves the selection
     * to the other side; the bottom check runs second, so when neither is offered the selection
     * ends on the top product. Config id 101 also hides the top button unless the mode is 3, and
     * hides the bottom button when the mode is 1, without moving the selection.
     */
    public final void updateButtonStates() {
        // The display mode is the config's getRetryDelay value, read as the same codes 1, 2 and 3
        // that updateBtnVisibility switches on.
        final int displayMode = BillingConfigProvider.getConfig(getBillingConfigId()).getRetryDelay();
        Object tag = getTopBtnLayout() != null ? getTopBtnLayout().getTag(R.id.tag_billing_view_btn_product_info) : null;
        boolean topBtnVisible = false;
        final SubscriptionProduct topProduct = tag instanceof SubscriptionProduct ? (SubscriptionProduct) tag : null;
        // With no tag this block is skipped and the layout keeps the visibility
        // updateBtnVisibility gave it.
        if (topProduct != null) {
            boolean topAvailable = getBillPresenter() != null && getBillPresenter().shouldOfferUpgrade(topProduct);
            topBtnVisible = topAvailable;
            if (getBillingConfigId() == 101 && displayMode != 3) {
                topBtnVisible = false;
            }
            if (getTopBtnLayout() != null) {
                if (!topAvailable) {
                    setSelectBottomSubs(true);
                    currentSelectProductInfo = bottomProductInfo;
                }
                getTopBtnLayout().setVisibility(topBtnVisible ? View.VISIBLE : View.GONE);
            }
        }
        tag = getBottomBtnLayout() != null ? getBottomBtnLayout().getTag(R.id.tag_billing_view_btn_product_info) : null;
        boolean bottomBtnVisible = false;
        final SubscriptionProduct bottomProduct = tag instanceof SubscriptionProduct ? (SubscriptionProduct) tag : null;
        if (bottomProduct != null) {
            boolean bottomAvailable = getBillPresenter() != null && getBillPresenter().shouldOfferUpgrade(bottomProduct);
            bottomBtnVisible = bottomAvailable;
            if (getBillingConfigId() == 101 && displayMode == 1) {
                bottomBtnVisible = false;
            }
            if (getBottomBtnLayout() != null) {
                if (!bottomAvailable) {
                    setSelectBottomSubs(false);
                    currentSelectProductInfo = topProductInfo;
                }
                getBottomBtnLayout().setVisibility(bottomBtnVisible ? View.VISIBLE : View.GONE);
            }
        }
        SubscriptionProduct selectProduct = getCurrentSelectProductInfo();
        // The unselected product is whichever tagged product does not equal the selection; if the
        // selection matches neither, the top product counts as unselected.
        SubscriptionProduct unSelectProduct = Intrinsics.areEqual(selectProduct, topProduct) ? bottomProduct : topProduct;
        if (selectProduct != null && unSelectProduct != null) {
            // A result of 1 shows the renew label, 2 the upgrade label, and 0 or any other value
            // the continue label; with no presenter the result is 0. The label is left as it was
            // when either product is missing.
            final int compareResult = getBillPresenter() != null ? getBillPresenter().compareProducts(selectProduct, unSelectProduct) : 0;
            if (btnContinueTitle != null) {
                switch (compareResult) {
                    default:
                        btnContinueTitle.setText(getFormattedString(R.string.premium_new_continue));
                        break;
                    case 0:
                        btnContinueTitle.setText(getFormattedString(R.string.premium_new_continue));
                        break;
                    case 1:
                        btnContinueTitle.setText(getFormattedString(R.string.premium_start_renew));
                        break;
                    case 2:
                        btnContinueTitle.setText(getFormattedString(R.string.premium_start_upgrade));
                        break;
                }
            }
        }
        // 选中按键逻辑
        if (getSelectBottomSubs()) {
            // Bottom selected: the top badge is always hidden, and the bottom badge shows only
            // when the bottom is the cheaper product and its button is visible, so the saving
            // badge appears only on a selected cheaper option.
            if (topSaveTip != null) {
                topSaveTip.setVisibility(View.GONE);
            }
            if (topSaveTipTitle != null) {
                topSaveTipTitle.setVisibility(View.GONE);
            }
            if (topSavePricePercent != null) {
                topSavePricePercent.setVisibility(View.GONE);
            }

            if (isTopCheaper) {
                if (bottomSaveTipTitle != null) {
                    bottomSaveTipTitle.setVisibility(View.GONE);
                }
                if (bottomSaveTip != null) {
                    bottomSaveTip.setVisibility(View.GONE);
                }
                if (bottomSavePricePercent != null) {
                    bottomSavePricePercent.setVisibility(View.GONE);
                }
            } else {
                // Follows the bottom button's final visibility, so a badge never shows on a hidden
                // button.
                int showType = true == bottomBtnVisible ? View.VISIBLE : View.GONE;
                if (bottomSaveTipTitle != null) {
                    bottomSaveTipTitle.setVisibility(showType);
                }
                if (bottomSaveTip != null) {
                    bottomSaveTip.setVisibility(showType);
                }
                if (bottomSavePricePercent != null) {
                    bottomSavePricePercent.setVisibility(showType);
                }
            }

            // The checkboxes mirror the selection, so whatever state a tap toggled on the box
            // itself is overwritten here.
            if (bottomBtnCheckbox != null) {
                bottomBtnCheckbox.setChecked(true);
            }
            if (topBtnCheckbox != null) {
                topBtnCheckbox.setChecked(false);
            }
            // The selected side gets the 16 sp title in the title colour and a visible detail; the
            // other side gets a 12 sp grey title with its detail hidden.
            if (getBottomBtnTitle() != null) {
                getBottomBtnTitle().setTextColor(ColorResolver.resolveColor(getContext(), R.color.new_premium_check_title_gray));
            }
            if (getBottomBtnTitle() != null) {
                getBottomBtnTitle().setTextSize(16);
            }
            if (getBottomBtnDetail() != null) {
                getBottomBtnDetail().setTextColor(ColorResolver.resolveColor(getContext(), R.color.premium_check_desp_gray));
            }
            if (getBottomBtnDetail() != null) {
                getBottomBtnDetail().setVisibility(View.VISIBLE);
            }
            if (getBottomBtnDetail() != null) {
                getBottomBtnDetail().setTextSize(10);
            }
            if (getTopBtnTitle() != null) {
                getTopBtnTitle().setTextColor(ColorResolver.resolveColor(getContext(), R.color.premium_check_desp_gray));
            }
            if (getTopBtnTitle() != null) {
                getTopBtnTitle().setTextSize(12);
            }
            if (getTopBtnDetail() != null) {
                getTopBtnDetail().setTextColor(ColorResolver.resolveColor(getContext(), R.color.premium_check_desp_gray));
            }
            if (getTopBtnDetail() != null) {
                getTopBtnDetail().setTextSize(10);
            }
            if (getTopBtnDetail() != null) {
                getTopBtnDetail().setVisibility(View.GONE);
            }

            // Only the selected layout gets the selected-box drawable; the other loses its
            // background entirely.
            if (getTopBtnLayout() != null) {
                getTopBtnLayout().setBackground(null);
            }
            if (getBottomBtnLayout() != null) {
                getBottomBtnLayout().setBackground(getContext().getDrawable(R.drawable.premium_check_box_selected2));
            }
        } else {
            // Top selected: the mirror image of the branch above, with the top badge shown only
            // when the top is cheaper and its button is visible.
            if (bottomSavePricePercent != null) {
                bottomSavePricePercent.setVisibility(View.GONE);
            }
            if (bottomSaveTipTitle != null) {
                bottomSaveTipTitle.setVisibility(View.GONE);
            }
            if (bottomSaveTip != null) {
                bottomSaveTip.setVisibility(View.GONE);
            }

            if (isTopCheaper) {
                int showTopSaveTip = true == topBtnVisible ? View.VISIBLE : View.GONE;
                if (topSaveTip != null) {
                    topSaveTip.setVisibility(showTopSaveTip);
                }
                if (topSaveTipTitle != null) {
                    topSaveTipTitle.setVisibility(showTopSaveTip);
                }
                if (topSavePricePercent != null) {
                    topSavePricePercent.setVisibility(showTopSaveTip);
                }
            } else {
                if (topSaveTip != null) {
                    topSaveTip.setVisibility(View.GONE);
                }
                if (topSaveTipTitle != null) {
                    topSaveTipTitle.setVisibility(View.GONE);
                }
                if (topSavePricePercent != null) {
                    topSavePricePercent.setVisibility(View.GONE);
                }
            }

            if (topBtnCheckbox != null) {
                topBtnCheckbox.setChecked(true);
            }
            if (bottomBtnCheckbox != null) {
                bottomBtnCheckbox.setChecked(false);
            }
            if (getTopBtnTitle() != null) {
                getTopBtnTitle().setTextColor(ColorResolver.resolveColor(getContext(), R.color.new_premium_check_title_gray));
            }
            if (getTopBtnTitle() != null) {
                getTopBtnTitle().setTextSize(16);
            }
            if (getTopBtnDetail() != null) {
                getTopBtnDetail().setTextColor(ColorResolver.resolveColor(getContext(), R.color.premium_check_desp_gray));
            }
            if (getTopBtnDetail() != null) {
                getTopBtnDetail().setTextSize(10);
            }
            if (getTopBtnDetail() != null) {
                getTopBtnDetail().setVisibility(View.VISIBLE);
            }
            if (getBottomBtnTitle() != null) {
                getBottomBtnTitle().setTextColor(ColorResolver.resolveColor(getContext(), R.color.premium_check_desp_gray));
            }
            if (getBottomBtnTitle() != null) {
                getBottomBtnTitle().setTextSize(12);
            }
            if (getBottomBtnDetail() != null) {
                getBottomBtnDetail().setTextColor(ColorResolver.resolveColor(getContext(), R.color.premium_check_desp_gray));
            }
            if (getBottomBtnDetail() != null) {
                getBottomBtnDetail().setTextSize(10);
            }
            if (getBottomBtnDetail() != null) {
                getBottomBtnDetail().setVisibility(View.GONE);
            }

            if (getTopBtnLayout() != null) {
                getTopBtnLayout().setBackground(getContext().getDrawable(R.drawable.premium_check_box_selected2));
            }
            if (getBottomBtnLayout() != null) {
                getBottomBtnLayout().setBackground(null);
            }
        }
    }

    /**
     * Resumes both animators and restarts the scroll loop, undoing onPresenterAttached; after
     * onRefreshState has nulled the animators, only the scroll loop restarts.
     */
    @Override
    public void onViewsBound() {
        if (lightAnimator != null) {
            lightAnimator.resume();
        }
        if (null != btnContinueArrowAnimator) {
            btnContinueArrowAnimator.resume();
        }
        scrollHandler.sendEmptyMessage(0);
    }

    /**
     * Mode 3 shows both buttons, mode 2 only the bottom one, and mode 1 neither, showing the
     * continue detail text instead; any other value changes no visibility. The continue button is
     * shown in all three modes. updateButtonStates runs afterwards and can hide a button again
     * once products are tagged.
     */
    public final void updateBtnVisibility() {
        final int displayMode = BillingConfigProvider.getConfig(getBillingConfigId()).getRetryDelay();
        switch (displayMode) {
            case 3:
                if (getTopBtnLayout() != null) {
                    getTopBtnLayout().setVisibility(View.VISIBLE);
                }
                if (getBottomBtnLayout() != null) {
                    getBottomBtnLayout().setVisibility(View.VISIBLE);
                }
                if (btnContinueLayout != null) {
                    btnContinueLayout.setVisibility(View.VISIBLE);
                }
                if (getBtnContinueDetail() != null) {
                    getBtnContinueDetail().setVisibility(View.GONE);
                }
                break;
            case 2: {
                if (getTopBtnLayout() != null) {
                    getTopBtnLayout().setVisibility(View.GONE);
                }
                if (getBottomBtnLayout() != null) {
                    getBottomBtnLayout().setVisibility(View.VISIBLE);
                }
                if (btnContinueLayout != null) {
                    btnContinueLayout.setVisibility(View.VISIBLE);
                }
                if (getBtnContinueDetail() != null) {
                    getBtnContinueDetail().setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                if (getTopBtnLayout() != null) {
                    getTopBtnLayout().setVisibility(View.GONE);
                }
                if (getBottomBtnLayout() != null) {
                    getBottomBtnLayout().setVisibility(View.GONE);
                }
                if (btnContinueLayout != null) {
                    btnContinueLayout.setVisibility(View.VISIBLE);
                }
                if (getBtnContinueDetail() != null) {
                    getBtnContinueDetail().setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
        updateButtonStates();
    }


    /**
     * A config change reapplies the display mode and, through it, the button states.
     */
    @Override
    public void onBillingConfigChanged() {
        updateBtnVisibility();
    }

    /**
     * Binds every view, installs click listeners, starts both animators and applies the display
     * mode. The button texts start with BillingHelper.MASK placeholders until setBillingPresenter
     * with a presenter fills them.
     */
    @Override
    public void initPrivacyViews() {
        super.initPrivacyViews();

        final RecyclerView recyclerView = findViewById(R.id.small_banner_recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds the new_billing_scrollview_start dimension as right spacing after every
                // banner item.
                outRect.right = recyclerView.getResources().getDimensionPixelSize(R.dimen.new_billing_scrollview_start);
            }
        });
        // A horizontal, non-reversed layout, so scrollBy(3, 0) in the scroll loop moves the
        // banners sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter gets the four banner drawables and four titles declared as fields at the end
        // of the class.
        smallBannerAdapter = new SmallBannerAdapter(recyclerView.getContext(), R.layout.item_small_banner, bannerImages, premiumTitles);
        recyclerView.setAdapter(smallBannerAdapter);
        smallBannerRecyclerView = recyclerView;

        setTopBtnLayout((ViewGroup) findViewById(R.id.top_btn_layout));
        topBtnCheckbox = findViewById(R.id.top_btn_checkbox);
        setTopBtnTitle((TextView) findViewById(R.id.top_btn_title));
        setTopBtnDetail((TextView) findViewById(R.id.top_btn_detail));

        topSaveTip = findViewById(R.id.top_save_tip);
        topSavePricePercent = findViewById(R.id.top_save_tip_price_percent);
        topSaveTipTitle = findViewById(R.id.top_save_tip_title);

        setBottomBtnLayout((ViewGroup) findViewById(R.id.bottom_btn_layout));
        bottomBtnCheckbox = findViewById(R.id.bottom_btn_checkbox);
        setBottomBtnTitle((TextView) findViewById(R.id.bottom_btn_title));
        setBottomBtnDetail((TextView) findViewById(R.id.bottom_btn_detail));

        bottomSaveTip = findViewById(R.id.bottom_save_tip);
        bottomSavePricePercent = findViewById(R.id.bottom_save_tip_price_percent);
        bottomSaveTipTitle = findViewById(R.id.bottom_save_tip_title);

        setBtnClose(findViewById(com.applovin.compat.R.id.btn_close));
        if (null != getBtnClose()) {
            getBtnClose().setOnClickListener(this);
        }

        this.btnContinueTitle = findViewById(R.id.btn_continue_title);
        setBtnContinueDetail((TextView) findViewById(R.id.btn_continue_detail));
        btnContinueLayout = findViewById(R.id.btn_continue_layout);
        setBtnContinueArrow((ImageView) findViewById(R.id.btn_continue_arrow));
        btnContinueLight = findViewById(R.id.btn_continue_light);

        if (getTopBtnTitle() != null) getTopBtnTitle().setText(getContext().getString(R.string.premium_new_one_month, BillingHelper.MASK));
        if (getBottomBtnTitle() != null) getBottomBtnTitle().setText(getContext().getString(R.string.premium_new_one_year, BillingHelper.MASK));
        if (getBottomBtnDetail() != null) getBottomBtnDetail().setText(getContext().getString(R.string.premium_new_per_month, BillingHelper.MASK));

        setBottomTip((TextView) findViewById(R.id.bottom_tip));
        if (getBottomTip() != null) getBottomTip().setText(getFormattedString(R.string.prize_wheel_winning_dialog_bottom_info));

        if (getTopBtnLayout() != null) getTopBtnLayout().setOnClickListener(this);
        if (getBottomBtnLayout() != null) getBottomBtnLayout().setOnClickListener(this);
        if (topBtnCheckbox != null) topBtnCheckbox.setOnClickListener(this);
        if (bottomBtnCheckbox != null) bottomBtnCheckbox.setOnClickListener(this);
        if (btnContinueLayout != null) btnContinueLayout.setOnClickListener(this);

        // The arrow moves 15 px right, back, 15 px left and back within each 800 ms cycle; -1 is
        // ValueAnimator.INFINITE, so it repeats until cancelled.
        btnContinueArrowAnimator = ObjectAnimator.ofFloat(getBtnContinueArrow(), "translationX", 0, 15, 0, -15, 0);
        btnContinueArrowAnimator.setDuration(800);
        btnContinueArrowAnimator.setRepeatCount(-1);
        btnContinueArrowAnimator.setInterpolator(new LinearInterpolator());
        btnContinueArrowAnimator.start();

        lightAnimator = null;
        if (btnContinueLight != null) {
            // The light sweeps from -116 px to the screen width minus 186 dp every 3 seconds and
            // jumps back to the start on each repeat.
            lightAnimator = ObjectAnimator.ofFloat(btnContinueLight, "translationX", -116f, ScreenUtils.getScreenWidth() - ScreenUtils.dpToFloatPx(186));
            lightAnimator.setDuration(3000);
            lightAnimator.setRepeatCount(-1);
            lightAnimator.setRepeatMode(ValueAnimator.RESTART);
            lightAnimator.start();
        }
        // Drop the privacy block's top margin on short screens
        if (ScreenUtils.getScreenHeight() < 1800) {
            LinearLayout linearLayout = findViewById(R.id.bottom_privacy_layout);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            // The cast requires the parent to supply margin layout params.
            if (layoutParams != null) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            }
        }
        // If setBillingPresenter has not yet tagged the products, only the display mode decides
        // which buttons show.
        updateBtnVisibility();
    }

    /**
     * Pauses both animators and removes every pending message, which ends the scroll loop until
     * onViewsBound posts again.
     */
    @Override
    public void onPresenterAttached() {
        if (lightAnimator != null) {
            lightAnimator.pause();
        }
        if (null != btnContinueArrowAnimator) {
            btnContinueArrowAnimator.pause();
        }
        scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels and drops both animators; only initPrivacyViews creates them again, so later resume
     * calls find null and skip them.
     */
    @Override
    public void onRefreshState() {
        if (lightAnimator != null) {
            lightAnimator.cancel();
        }
        lightAnimator = null;
        if (null != btnContinueArrowAnimator) {
            btnContinueArrowAnimator.cancel();
        }
        btnContinueArrowAnimator = null;
    }

    /**
     * Passes straight to the base layout; the field initializers at the end of the class run only
     * after this super call returns.
     */
    public BillingView4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BillingView4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Four banner titles matched to bannerImages by position; both lists are built from resources
     * when the instance is created.
     */
    public final ArrayList<String> premiumTitles = CollectionUtils.toArrayList(ResourceUtils.getString(R.string.premium_new_title_1),
            ResourceUtils.getString(R.string.premium_new_title_2), ResourceUtils.getString(R.string.premium_new_title_3), ResourceUtils.getString(R.string.premium_new_title_4));

    public final ArrayList<Integer> bannerImages = CollectionUtils.toArrayList(R.drawable.premium_banner_small_01, R.drawable.premium_banner_small_02, R.drawable.premium_banner_small_03, R.drawable.premium_banner_small_04);

    /**
     * Stays true until setBillingPresenter compares prices, so until then a save badge can appear
     * only on the top side.
     */
    public boolean isTopCheaper = true;
}
