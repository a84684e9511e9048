/*
 * Builds an image request step by step. The constructor picks a request manager from the type of
 * the host object. load creates a new request with its model set. overrideSize and applyDefaults
 * fill the shared options, and applyDefaults then applies them to the request. load must therefore
 * come before applyDefaults, because request is null until load runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

public class ImageRequestBuilder implements ImageLoader.Builder {

    public ImageRequest request;
    public ImageOptions options = new ImageOptions();
    public ImageRequestManager requestManager;

    /**
     * The branch order matters: a FragmentActivity is an Activity and an Activity is a Context, so
     * the Context check must come after them. A null component matches no branch and fails at
     * getClass in the else branch.
     */
    public ImageRequestBuilder(Object component) {
        if (component instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) component;
            Objects.requireNonNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            requestManager = ImageEngine.get(activity).retriever.forFragmentActivity(activity);
        } else if (component instanceof Activity) {
            Activity activity = (Activity) component;
            Objects.requireNonNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            requestManager = ImageEngine.get(activity).retriever.forActivity(activity);
        } else if (component instanceof Context) {
            requestManager = ImageEngine.forContext((Context) component);
        } else if (component instanceof Fragment) {
            Fragment fragment = (Fragment) component;
            requestManager = ImageEngine.getRetriever(fragment.getActivity()).forFragment(fragment);
        } else if (component instanceof androidx.fragment.app.Fragment) {
            requestManager = ImageEngine.forSupportFragment((androidx.fragment.app.Fragment) component);
        } else if (component instanceof View) {
            requestManager = ImageEngine.forView(((View) component));
        } else {
            throw new RuntimeException("unsupport " + component.getClass().getName());
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public ImageLoader.Builder applyDefaults() {
        // On API 26 and above, hardware bitmap config is turned off before the options are
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.set(DecoderOptions.ALLOW_HARDWARE_CONFIG, false);
        }
        request.apply(options);
        return this;
    }

    @Override
    @SuppressLint("CheckResult")
    public ImageLoader.Builder overrideSize(int s) {
        // For example, 120 gives a 120x120 override, while 0 or -5 leaves the options unchanged.
        if (s > 0 || s == Integer.MIN_VALUE) {
            options.override(s, s);
        }
        return this;
    }

    @Override
    public ImageLoader.Builder load(Object oSource) {
        // Each call replaces the previous request with a new one.
        ImageRequest newRequest = requestManager.newRequest();
        newRequest.model = oSource;
        newRequest.isModelSet = true;
        request = newRequest;
        return this;
    }
}
