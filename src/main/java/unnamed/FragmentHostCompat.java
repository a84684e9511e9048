/*
 * Abstract bridge between fragment machinery and the FragmentActivity that hosts it. The
 * constructor keeps that activity as both activity and context, and it creates a fresh
 * FragmentManager and a Handler. Subclasses supply the host object of type E, the layout inflater,
 * permission checks and requests, activity and IntentSender starts on behalf of fragments,
 * state-saving decisions, window focus and dump output.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentHostCompat<E> extends ViewAdapter {

    public final Activity activity;

    public final Context context;

    public final FragmentManager fragmentManager;

    public final Handler handler;
    public final int windowAnimations;

    public FragmentHostCompat(FragmentActivity fragmentActivity) {
        // The no-argument Handler binds to the Looper of the constructing thread, so construction
        // throws if that thread has none.
        Handler handler = new Handler();
        this.fragmentManager = new FragmentManager();
        this.activity = fragmentActivity;
        AppCompatDelegateImpl.ConfigurationImplApi17.ฐ(fragmentActivity, "context == null");
        this.context = fragmentActivity;

        AppCompatDelegateImpl.ConfigurationImplApi17.ฐ(handler, "handler == null");
        this.handler = handler;
        this.windowAnimations = 0;
    }

    /**
     * Returns the host object, typed by the class parameter E.
     */
    public abstract E getHost();

    public abstract LayoutInflater getLayoutInflater();

    public abstract void onInvalidateOptionsMenu();

    public abstract void onAttachFragment(Fragment fragment);

    public abstract boolean hasPermission(String str);

    /**
     * The int is the request code passed along with the permission names.
     */
    public abstract void requestPermissionsFromFragment(Fragment fragment, String[] strArr, int i);

    public abstract boolean shouldSaveFragmentState(Fragment fragment);

    public abstract int getWindowAnimations();

    public abstract boolean hasWindowFocus();

    public abstract void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);

    public abstract void startActivityFromFragment(Fragment fragment, @SuppressLint({"UnknownNullness"}) Intent intent, int i, Bundle bundle);

    /**
     * Declares IntentSender.SendIntentException, so callers must handle a failed send.
     */
    public abstract void startIntentSenderFromFragment(Fragment fragment, @SuppressLint({"UnknownNullness"}) IntentSender intentSender, int i, Intent intent, int i2, int i3, int i4, Bundle bundle) throws IntentSender.SendIntentException;
}
