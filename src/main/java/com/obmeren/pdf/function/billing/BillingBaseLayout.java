/*
 * Abstract ConstraintLayout base for billing screens that holds the shared state subclasses work
 * with: references to plan buttons and labels assigned through setters, which plan is selected, a
 * billing config id, banner URLs, the BillingPresenter and the chosen SubscriptionProduct. Once
 * inflation completes, onFinishInflate binds and wires the privacy text views. Changing the config
 * id through setBillingConfigId calls the onBillingConfigChanged hook. purchaseSelectedProduct
 * hands the selected product to the presenter. The other hooks are empty here, so subclasses may
 * override them.
 */
package com.obmeren.pdf.function.billing;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import pdf.document.scanner.R;

import unnamed.BillingPresenter;
import unnamed.IntentLauncher2;
import unnamed.SubscriptionProduct;

public abstract class BillingBaseLayout extends ConstraintLayout {

    public View btnClose;
    public ViewGroup topBtnLayout;
    public TextView topBtnTitle;
    public TextView topBtnDetail;
    public ViewGroup bottomBtnLayout;
    public TextView bottomBtnTitle;
    public TextView bottomBtnDetail;
    public TextView bottomTip;
    public ImageView btnContinueArrow;
    public TextView btnContinueDetail;

    /**
     * Fixed text handed out by getSUB_DEFAULT_PRICE.
     */
    public final String SUB_DEFAULT_PRICE = "***";

    public TextView mTvCheck;
    public TextView mTvMessage;

    /**
     * Starts true, so the bottom plan counts as selected until a setter changes it.
     */
    public boolean selectBottomSubs = true;

    public boolean showFreeForNewUsers = true;

    /**
     * Starts at 10. Calling setBillingConfigId(10) on a new instance therefore does not fire
     * onBillingConfigChanged.
     */
    public int billingConfigId = 10;

    public String bannerImageUrl;
    public String bannerVideoUrl;

    public BillingPresenter billPresenter;
    /**
     * Product that purchaseSelectedProduct buys; nothing is bought while it is null.
     */
    public SubscriptionProduct currentSelectProductInfo;

    public BillingBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillingBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no args it uses the plain getString, so text containing a literal % is not run through
     * the formatter. With args, the array is passed on as the format arguments.
     */
    public final String getFormattedString(int resId, Object... args) {
        String result;

        if (args.length == 0) {
            result = getResources().getString(resId);
        } else {
            result = getResources().getString(resId, args);
        }

        return result;
    }

    public void onViewsBound() {

    }

    public void onRefreshState() {

    }

    public void onBillingConfigChanged() {

    }

    /**
     * Writes the same field as setBillPresenter.
     */
    public void setBillingPresenter(BillingPresenter billingPresenter) {
        this.billPresenter = billingPresenter;
    }

    public void onPresenterAttached() {
    }

    public View getView() {
        return this;
    }

    public final void setBtnClose(View btnClose) {
        this.btnClose = btnClose;
    }

    public final View getBtnClose() {
        return btnClose;
    }

    public final void setTopBtnLayout(ViewGroup topBtnLayout) {
        this.topBtnLayout = topBtnLayout;
    }

    public final ViewGroup getTopBtnLayout() {
        return topBtnLayout;
    }

    public final void setTopBtnTitle(TextView topBtnTitle) {
        this.topBtnTitle = topBtnTitle;
    }

    public final TextView getTopBtnTitle() {
        return topBtnTitle;
    }

    public final void setTopBtnDetail(TextView topBtnDetail) {
        this.topBtnDetail = topBtnDetail;
    }

    public final TextView getTopBtnDetail() {
        return topBtnDetail;
    }

    public final void setBottomBtnLayout(ViewGroup bottomBtnLayout) {
        this.bottomBtnLayout = bottomBtnLayout;
    }

    public final ViewGroup getBottomBtnLayout() {
        return bottomBtnLayout;
    }

    public final void setBottomBtnTitle(TextView bottomBtnTitle) {
        this.bottomBtnTitle = bottomBtnTitle;
    }

    public final TextView getBottomBtnTitle() {
        return bottomBtnTitle;
    }

    public final void setBottomBtnDetail(TextView bottomBtnDetail) {
        this.bottomBtnDetail = bottomBtnDetail;
    }

    public final TextView getBottomBtnDetail() {
        return bottomBtnDetail;
    }

    public final void setBottomTip(TextView bottomTip) {
        this.bottomTip = bottomTip;
    }

    public final TextView getBottomTip() {
        return bottomTip;
    }

    public final void setBtnContinueArrow(ImageView btnContinueArrow) {
        this.btnContinueArrow = btnContinueArrow;
    }

    public final ImageView getBtnContinueArrow() {
        return btnContinueArrow;
    }

    public final void setBtnContinueDetail(TextView btnContinueDetail) {
        this.btnContinueDetail = btnContinueDetail;
    }

    public final TextView getBtnContinueDetail() {
        return btnContinueDetail;
    }

    public final String getSUB_DEFAULT_PRICE() {
        return SUB_DEFAULT_PRICE;
    }

    public final void setMTvCheck(TextView mTvCheck) {
        this.mTvCheck = mTvCheck;
    }

    public final TextView getMTvCheck() {
        return mTvCheck;
    }

    public final void setMTvMessage(TextView mTvMessage) {
        this.mTvMessage = mTvMessage;
    }

    public final TextView getMTvMessage() {
        return mTvMessage;
    }

    public final boolean getSelectBottomSubs() {
        return selectBottomSubs;
    }

    public final void setSelectBottomSubs(boolean isSelectedBottom) {
        this.selectBottomSubs = isSelectedBottom;
    }

    public final void setShowFreeForNewUsers(boolean show) {
        this.showFreeForNewUsers = show;
    }

    public final boolean getShowFreeForNewUsers() {
        return showFreeForNewUsers;
    }

    public final int getBillingConfigId() {
        return billingConfigId;
    }

    public final void setBillingConfigId(int id) {
        // The change is measured before assigning so the hook fires only for a real change. For
        // example, going from 10 to 12 calls onBillingConfigChanged once, and then 12 to 12 does
        // not call it. The hook sees the new id already stored.
        boolean configChanged = billingConfigId != id;
        this.billingConfigId = id;
        if (configChanged) {
            onBillingConfigChanged();
        }
    }

    public final String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public final void setBannerImageUrl(String url) {
        this.bannerImageUrl = url;
    }

    public final String getBannerVideoUrl() {
        return bannerVideoUrl;
    }

    public final void setBannerVideoUrl(String url) {
        this.bannerVideoUrl = url;
    }

    public final void setBillPresenter(BillingPresenter billPresenter) {
        this.billPresenter = billPresenter;
    }

    public final BillingPresenter getBillPresenter() {
        return billPresenter;
    }

    public final void setCurrentSelectProductInfo(SubscriptionProduct currentSelectProductInfo) {
        this.currentSelectProductInfo = currentSelectProductInfo;
    }

    public final SubscriptionProduct getCurrentSelectProductInfo() {
        return currentSelectProductInfo;
    }

    /**
     * Binds the privacy text views and opens the privacy policy when they are tapped.
     */
    public void initPrivacyViews() {
        mTvCheck = (TextView) findViewById(R.id.bottom_check_privacy);
        mTvMessage = (TextView) findViewById(R.id.bottom_privacy_pre);
        // One listener is shared by whichever view becomes clickable below. Each tap opens the
        // privacy policy page in a browser through IntentLauncher2 using this view's context.
        View.OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentLauncher2 intentLauncher2 = IntentLauncher2.INSTANCE;
                Context context = getContext();
                intentLauncher2.openInBrowser(context, "https://privacy.example/policy");
            }
        };

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        // The layout direction is compared with 128. On a match, both texts are set from string
        // resources and the message view is made clickable. Otherwise the texts from the layout
        // are kept and the check view is made clickable instead.
        if (configuration.getLayoutDirection() == 128) {
            // Each view is checked for null because a subclass layout may not contain these ids.
            if (this.mTvMessage != null) {
                this.mTvMessage.setText(R.string.privacy_message);
            }
            if (this.mTvCheck != null) {
                this.mTvCheck.setText(R.string.privacy_message_pre);
            }
            if (this.mTvMessage != null) {
                TextPaint paint = this.mTvMessage.getPaint();
                if (paint != null) {
                    // setFlags replaces the paint's whole flag set with 9; it does not add to the
                    // existing flags.
                    paint.setFlags(9);
                }
            }
            if (this.mTvMessage != null) {
                this.mTvMessage.setOnClickListener(listener);
            }
        } else {
            if (this.mTvCheck != null) {
                TextPaint paint = this.mTvCheck.getPaint();
                if (paint != null) {
                    paint.setFlags(9);
                }
            }
            if (this.mTvCheck != null) {
                this.mTvCheck.setOnClickListener(listener);
            }
        }
    }

    public void purchaseSelectedProduct() {
        // Both fields are copied to locals so the null checks and the call use the same objects.
        SubscriptionProduct selectedProduct = currentSelectProductInfo;
        BillingPresenter presenter = billPresenter;
        if (selectedProduct != null && presenter != null) {
            // The entrance value is turned into text with String.valueOf before it is passed on to
            // purchase.
            presenter.purchase(selectedProduct, String.valueOf(billPresenter == null ? null : billPresenter.getEntrance()));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the child views exist. findViewById before inflation finishes would
        // return null.
        initPrivacyViews();
    }
}
