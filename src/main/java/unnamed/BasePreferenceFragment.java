/*
 * Hosts a framework PreferenceScreen inside an androidx Fragment. onCreate builds the framework
 * PreferenceManager through its hidden (Activity, int) constructor, and onCreateView supplies a
 * ListView. bindPreferences attaches the screen to the list, either in onViewCreated or when
 * message 1 reaches the main-thread handler. Lifecycle and result callbacks are forwarded to the
 * manager's hidden dispatch methods by reflection, and the screen's row state is saved to and
 * restored from the fragment's state under one key.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A fragment of the app's fragment library that shows a framework preference screen
 * (android.preference) in its list, so it is hosted like every other page. The screen's
 * PreferenceManager is the framework's own; its activity-tied calls are hidden, so they are reached
 * by reflection. A subclass inflates its screen into {@link #preferenceManager} in onCreate, sets
 * {@link #havePrefs} and, once {@link #initDone}, posts message 1 to {@link #handler} to show it.
 */
public abstract class BasePreferenceFragment extends Fragment {
    /**
     * Key of the screen's saved hierarchy state within the fragment's saved state.
     */
    private static final String PREFERENCES_TAG = "android:preferences";
    /** Request codes from here on belong to the preferences' own activity starts. */
    private static final int FIRST_REQUEST_CODE = 100;
    private static final int MSG_BIND_PREFERENCES = 1;

    public PreferenceManager preferenceManager;
    public ListView list;
    /** A screen was set on the manager and waits to be shown. */
    public boolean havePrefs;
    /** The view exists, so a screen can be bound to the list right away. */
    public boolean initDone;

    /**
     * Bound to the main looper, so a posted bind touches the list on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BIND_PREFERENCES) {
                bindPreferences();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            // There is no other way to get the manager, so a failure here ends onCreate with an
            // exception instead of leaving preferenceManager null.
            preferenceManager = constructor.newInstance(requireActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException("The platform's PreferenceManager cannot be created", e);
        }
    }

    /** A plain list; a subclass with its own layout gives the list the id android.R.id.list. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // This is the same id that custom layouts use, so onViewCreated finds either kind with one
        // lookup.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View found = view.findViewById(android.R.id.list);
        // A layout without a ListView under that id leaves list null, and binding then does
        // nothing.
        list = found instanceof ListView ? (ListView) found : null;
        // A screen set before the view existed is bound now; screens set later come through
        // message 1.
        if (havePrefs) {
            bindPreferences();
        }
        initDone = true;
        // Restored after binding, so the saved row state lands on the screen the list now shows.
        if (savedInstanceState != null) {
            Bundle container = savedInstanceState.getBundle(PREFERENCES_TAG);
            PreferenceScreen screen = getPreferenceScreen();
            if (container != null && screen != null) {
                screen.restoreHierarchyState(container);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the fragment's stop on to the manager as an activity stop.
        callManager("dispatchActivityStop");
    }

    @Override
    public void onDestroyView() {
        // A bind still queued would otherwise run against a list that is gone. initDone goes
        // false, so subclasses wait for the next view.
        handler.removeMessages(MSG_BIND_PREFERENCES);
        list = null;
        initDone = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callManager("dispatchActivityDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null) {
            Bundle container = new Bundle();
            screen.saveHierarchyState(container);
            outState.putBundle(PREFERENCES_TAG, container);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (preferenceManager == null) {
            return;
        }
        try {
            // Hands the result to the manager, so activity starts made from the preferences
            // (request codes from 100) get their answers.
            Method method = PreferenceManager.class.getDeclaredMethod(
                    "dispatchActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(preferenceManager, requestCode, resultCode, data);
        } catch (Exception e) {
            // The manager has no result handling on this platform.
        }
    }

    /** The screen set on the manager, or null before one is set. */
    public PreferenceScreen getPreferenceScreen() {
        if (preferenceManager == null) {
            return null;
        }
        try {
            // Looked up again on each call; any reflection failure reads as no screen.
            Method method = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            method.setAccessible(true);
            return (PreferenceScreen) method.invoke(preferenceManager);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the manager's screen in the list; the screen handles the rows' clicks. */
    public void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null && list != null) {
            // bind sets the list's adapter to the screen's rows and makes the screen the
            // item-click listener.
            screen.bind(list);
        }
    }

    private void callManager(String name) {
        if (preferenceManager == null) {
            return;
        }
        try {
            // Only methods without parameters can be named here; a missing method is caught and
            // ignored.
            Method method = PreferenceManager.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(preferenceManager);
        } catch (Exception e) {
            // Nothing of the screen to tell on this platform.
        }
    }
}
