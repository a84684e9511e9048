/*
 * Builds a preference-based settings screen. onCreate loads the preference XML into the inherited
 * preference manager through reflection, then hooks click listeners for the premium, feedback and
 * about entries and registers a shared-preference listener. onCreateView wraps the list with a top
 * bar whose back button pops the fragment back stack, styles the list dividers and padding, and
 * starts a native ad when an ad container exists. Clicks are dispatched by preference key in
 * onPreferenceClick, and the premium entry is removed when the billing config hides the banner and
 * nothing is purchased. The change listener and the ad wrapper are released in onDestroy and
 * onDestroyView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.obmeren.pdf.ad.NativeAdWrapper;
import com.obmeren.pdf.ui.AboutActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

import pdf.document.scanner.R;

public final class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener, TopMenuProvider {
    /** The top-level preferences for this fragment. */
    public PreferenceScreen preferences;

    /** The Preferences that represent check-boxes. */
    public TwoStatePreference[] checkablePreferences;

    /**
     * Kept so removePremiumIfNeeded can take the premium entry off the screen.
     */
    public Preference premiumPreference;

    /**
     * Set only when the layout has an ad container, and cleared in onDestroyView.
     */
    public NativeAdWrapper nativeAdWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceScreen preference_file_sample = null;
        // Loading needs the preference manager that super.onCreate sets up; without it nothing can
        // be inflated.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        } else {
            Context activity = this.getActivity();
            PreferenceScreen preference = this.getPreferenceScreen();
            int id = R.xml.setting_preferences_sample;
            // inflateFromResource and setPreferences are hidden, so they are reached through reflection.
            try {
                Class<?> clazz = PreferenceManager.class;
                // Hidden method, so it is looked up by its exact signature and made accessible
                // before invoking; it inflates the XML into the current screen.
                Method method = clazz.getDeclaredMethod("inflateFromResource", Context.class, Integer.TYPE, PreferenceScreen.class);
                method.setAccessible(true);
                preference_file_sample = (PreferenceScreen) method.invoke(preferenceManager, activity, id, preference);
            } catch (Exception e) {
                // Leave the screen unset when the call fails.
            }

            boolean success = false;
            try {
                Class<?> clazz = PreferenceManager.class;
                Method method = clazz.getDeclaredMethod("setPreferences", PreferenceScreen.class);
                method.setAccessible(true);
                // setPreferences reports whether the screen changed; any reflection failure leaves
                // success false.
                success = (Boolean) method.invoke(preferenceManager, preference_file_sample);
            } catch(Exception e) {
                // Treat a failed call as "not changed".
            }

            // Only a changed, non-null screen sets the inherited havePrefs flag. Once initDone is
            // set, it queues message 1 on the handler unless one is already pending, so that
            // message is never queued twice.
            if (success && preference_file_sample != null) {
                this.havePrefs = true;
                if (this.initDone && !this.handler.hasMessages(1)) {
                    this.handler.obtainMessage(1).sendToTarget();
                }
            }

        }
        // Without a screen there is nothing to wire up. The listener registered below is removed in
        // onDestroy.
        PreferenceScreen screen = this.getPreferenceScreen();
        this.preferences = screen;
        if (screen == null) {
            return;
        }
        // Registered so onSharedPreferenceChanged refreshes the checkbox states on every stored
        // change.
        this.preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener)this);
        TwoStatePreference[] emptyPreferences = new TwoStatePreference[0];
        // Starts as an empty array so updateCheckboxStates can iterate without a null check.
        this.checkablePreferences = emptyPreferences;
        this.updateCheckboxStates();
        // Each click target is wired only if its key exists in the inflated XML.
        Preference feedbackPreference = this.preferences.findPreference("preferences_feedback");
        if (feedbackPreference != null) {
            feedbackPreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)this);
        }

        Preference aboutPreference = this.preferences.findPreference("preferences_about");
        if (aboutPreference != null) {
            aboutPreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)this);
        }

        Preference premium = this.preferences.findPreference("preferences_premium");
        this.premiumPreference = premium;
        if (this.premiumPreference != null) {
            premium.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)this);
            // Checked right away so that a hidden-banner, unpurchased state never shows the
            // premium entry.
            this.removePremiumIfNeeded();
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflated detached so the top bar and the ad can be added before the view is returned.
        View rootLayout = paramLayoutInflater.inflate(R.layout.preference_list_fragment, paramViewGroup, false);
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(R.color.setting_item_bg_color);
        }

        // The root is passed only for layout parameters. The bar is attached below at index 0, so
        // it sits above the list, and only if the root is a ViewGroup.
        View viewTopLayout = paramLayoutInflater.inflate(R.layout.setting_top_layout, rootLayout instanceof ViewGroup ? (ViewGroup)rootLayout : null, false);
        viewTopLayout.findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Posts "updateCrown" on a LiveData bus channel before leaving, for whatever
                // observes that channel.
                LiveDataBusHolder.Holder.INSTANCE.getChannel("sdjgkewjglwelgwelkefwg").setValue("updateCrown");
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Leave this screen unless the state is already saved.
                    if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0
                            && !activity.getSupportFragmentManager().isStateSaved()) {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });
        ViewGroup contentGroup = rootLayout instanceof ViewGroup ? (ViewGroup)rootLayout : null;
        if (contentGroup != null) {
            contentGroup.addView(viewTopLayout, 0);
        }

        /* Add setting divider line. */
        ListView listView;
        if (rootLayout != null) {
            listView = (ListView) rootLayout.findViewById(android.R.id.list);
        } else {
            listView = null;
        }

        if (!(listView instanceof ListView)) {
            listView = null;
        }

        if (listView != null) {
            ResourceUtils resourceUtils = ResourceUtils.INSTANCE;
            int dividerColor = ResourceUtils.context.getColor(R.color.setting_list_item_dividing);
            listView.setDivider(new ColorDrawable(dividerColor));
            // The 1 dp divider and the 20 dp left padding are converted to pixels for the current
            // density.
            listView.setDividerHeight(ScreenUtils.dpToPx(1.0f));
            /* Set padding of setting item */
            listView.setPadding(ScreenUtils.dpToPx(20.0f), 0, 0, 0);
        }

        ViewGroup viewGroup;
        if (rootLayout != null) {
            viewGroup = (ViewGroup) rootLayout.findViewById(R.id.native_ad_content);
        } else {
            viewGroup = null;
        }

        if (viewGroup != null) {
            // The ad is set up only when the layout holds the ad container; its layout, show
            // animation, ad types and gravity are set before loadAd.
            nativeAdWrapper = new NativeAdWrapper(viewGroup, "adsettingbanner", "setting_banner", "ad9", null, 16);
            nativeAdWrapper.setLayoutId(R.layout.sc_layout_banner_inapp);
            nativeAdWrapper.setAnimated(true);
            nativeAdWrapper.setShowAnimId(R.anim.ad_bottom_2_top);
            nativeAdWrapper.setAdTypes(new int[]{12});
            nativeAdWrapper.setGravity(8388661);
            nativeAdWrapper.loadAd(true);
        }

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // preferences stays null if onCreate returned early, in which case no listener was
        // registered.
        PreferenceScreen preferenceScreen = this.preferences;
        if (preferenceScreen != null) {
            preferenceScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if( nativeAdWrapper != null ) {
            // Hidden and dropped with the view so onResume does not touch an ad bound to a
            // destroyed layout.
            nativeAdWrapper.hide();
        }
        nativeAdWrapper = null;
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference) {
        // A null preference or key falls through to false, meaning the click is not handled.
        String str = null;
        if (paramPreference != null) {
            str = paramPreference.getKey();
        }
        if (str != null) {
            Context context;
            switch (str) {
                case "preferences_premium":
                    // Falls back to the application context when the fragment is detached.
                    context = this.getContext();
                    if (context == null) {
                        context = App.getContext();
                    }
                    BillingHelper.showBillingDialog(context, "setting_premium", true, null, false);
                    return true;
                case "preferences_feedback":
                    Context app = App.getContext();
                    String appName = app.getString(R.string.app_name2);
                    // The app name and support address are stored in FeedbackHelper's static
                    // fields before sendFeedback runs.
                    FeedbackHelper.appName = appName;
                    String email = "support@feedback.example";
                    FeedbackHelper.supportEmail = email;
                    Context app2 = App.getContext();
                    FeedbackHelper.sendFeedback(app2);
                    return true;
                case "preferences_about":
                    context = this.getContext();

                    if (context == null) {
                        context = App.getContext();
                    }
                    Intent it = new Intent(context, AboutActivity.class);
                    it.addFlags(0x40000);
                    context.startActivity(it);
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if( nativeAdWrapper != null ) {
            // Re-checked on each resume so the ad is hidden if its config has since been disabled.
            nativeAdWrapper.hideIfConfigDisabled();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.updateCheckboxStates();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the banner config is off, every visibility change re-runs the premium removal.
        if (!BillingConfigProvider.getConfig().showBanner) {
            this.removePremiumIfNeeded();
        }
    }

    /**
     * Disables the only checked Preference, if there is at most one, so that it cannot be unchecked.
     */
    public final void updateCheckboxStates() {
        // Works in two passes: collect the checked entries, then set each entry's enabled state.
        // Example: with A checked and B and C unchecked, only A is in the checked list, so A is
        // disabled while B and C stay enabled. With A and B both checked, every entry is enabled.
        // Null slots are skipped in both passes.
        TwoStatePreference[] checkable = this.checkablePreferences;
        int length = checkable.length;
        ArrayList<TwoStatePreference> checked = new ArrayList<>(length);
        TwoStatePreference[] all = this.checkablePreferences;
        int count = all.length;
        for(int index = 0; index < count; ++index) {
            TwoStatePreference s = all[index];
            if (s != null && s.isChecked()) {
                checked.add(s);
            }
        }

        boolean severalChecked = checked.size() > 1;
        TwoStatePreference[] targets = this.checkablePreferences;
        count = targets.length;
        for(int index = 0; index < count; ++index) {
            TwoStatePreference s = targets[index];
            if (s != null) {
                // An entry stays enabled if several are checked or if CollectionUtils.contains
                // does not find it among the checked ones.
                s.setEnabled(severalChecked || !CollectionUtils.contains(checked, s));
            }
        }
    }

    @Override
    public boolean showTopMenu() {
        // No top menu is offered, so onTopMenuSelected has nothing to do.
        return false;
    }

    @Override
    public String getTabName(Context context) {
        // The tab label comes from a string resource, so it follows the context's locale.
        return context.getResources().getString(R.string.tab_name_setting);
    }

    public final void removePremiumIfNeeded() {
        // Removal needs both the banner config off and no purchase; with no screen there is
        // nothing to remove from.
        if (!BillingConfigProvider.getConfig().showBanner && !BillingHelper.isPurchased()) {
            PreferenceScreen screen = this.getPreferenceScreen();
            if (screen != null) {
                screen.removePreference(this.premiumPreference);
            }
        }
    }

    @Override
    public void onTopMenuSelected() {
    }
}
