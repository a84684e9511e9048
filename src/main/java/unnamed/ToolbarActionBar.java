/*
 * Provides an ActionBar on top of a Toolbar through a ToolbarWrapper, and routes menu creation,
 * shortcuts and panel events to the window callback. The constructor wraps the caller's
 * Window.Callback in ToolbarWindowCallback and installs it on the wrapper. The options menu is
 * built lazily: ensureMenu installs the two menu callbacks once. บ schedules menuInvalidator for
 * the custom view's next animation frame, where the menu is cleared and refilled through
 * onCreatePanelMenu and onPreparePanel. ป cancels any pending rebuild.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ToolbarActionBar extends ActionBar {
    public ToolbarWrapper toolbarWrapper;
    public boolean menuVisible;
    public boolean menuPrepared;
    public Window.Callback windowCallback;
    public boolean panelPrepared;
    /**
     * Listeners that ศ notifies when menu visibility changes.
     */
    public ArrayList<ActionBar.ue27> menuVisibilityListeners = new ArrayList<>();

    /**
     * Rebuilds the options menu from scratch. If either onCreatePanelMenu or onPreparePanel
     * returns false, the menu is cleared again and left empty rather than half filled.
     */
    public final Runnable menuInvalidator = new Runnable() {
        @Override public void run() {
            final Menu mainMenu = ensureMenu();

            final ActionMenu amd = mainMenu instanceof ActionMenu ? (ActionMenu) mainMenu : null;
            if (amd != null) {
                // Hold back menu updates while the menu is rebuilt.
                amd.startUpdate();
            }
            try {
                mainMenu.clear();
                if (!windowCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, mainMenu) ||
                        !windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, mainMenu)) {
                    mainMenu.clear();
                }
            } finally {
                // endUpdate sits in finally, so an exception from the callbacks cannot leave menu
                // updates held back.
                if (amd != null) {
                    amd.endUpdate();
                }
            }
        }
    };
    public final Toolbar.ue2a toolbarMenuListener = new Toolbar.ue2a() {};

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        toolbarWrapper = new ToolbarWrapperImpl(toolbar, false);

        // Wrapping the callback lets ToolbarWindowCallback supply a blank view for the options
        // panel and record the first successful prepare.
        windowCallback = new ToolbarWindowCallback(callback);
        toolbarWrapper.setWindowCallback(windowCallback);
        toolbar.setOnMenuItemClickListener(toolbarMenuListener);
        toolbarWrapper.setWindowTitle(title);
    }

    @Override
    public int ด() {
        return toolbarWrapper.getNavigationMode();
    }

    @Override
    public void ฒ(boolean enabled) {

    }

    @Override
    public void ฬ(boolean enabled) {

    }

    @Override
    public void ถ() {
        toolbarWrapper.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        Menu menu = ensureMenu();
        if (menu != null) {
            final KeyCharacterMap kmap = KeyCharacterMap.load(
                    event != null ? event.getDeviceId() : KeyCharacterMap.VIRTUAL_KEYBOARD);
            menu.setQwertyMode(kmap.getKeyboardType() != KeyCharacterMap.NUMERIC);
            return menu.performShortcut(keyCode, event, 0);
        }
        return false;
    }

    @Override
    public boolean onMenuKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            toolbarWrapper.showOverflowMenu();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean บ() {
        // Removing the callback first keeps at most one rebuild pending, so repeated calls before
        // the next frame collapse into a single rebuild.
        toolbarWrapper.getCustomView().removeCallbacks(menuInvalidator);
        AtomicInteger nextViewId = ViewUtils.nextViewId;
        toolbarWrapper.getCustomView().postOnAnimation(menuInvalidator);
        return true;
    }

    @Override
    public boolean ว() {
        return toolbarWrapper.hasIcon();
    }

    @Override
    public void ศ(boolean visible) {
        // Listeners hear only real changes; a call with the current value does nothing.
        if (visible == menuVisible) {
            return;
        }
        menuVisible = visible;

        final int count = menuVisibilityListeners.size();
        for (int i = 0; i < count; i++) {
            menuVisibilityListeners.get(i).ว(visible);
        }
    }

    @Override
    public void ษ(CharSequence title) {
        toolbarWrapper.setWindowTitle(title);
    }

    @Override
    public Context getThemedContext() {
        return toolbarWrapper.getContext();
    }

    @Override
    public boolean อ() {
        return toolbarWrapper.hasOverflowMenu();
    }

    @Override
    public boolean ฮ() {
        if (toolbarWrapper.canShowOverflowMenu()) {
            toolbarWrapper.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public void ป() {
        toolbarWrapper.getCustomView().removeCallbacks(menuInvalidator);
    }

    /**
     * The menuPrepared flag makes the callbacks get installed only once; every later call just
     * returns the wrapper's current menu, which may be null.
     */
    public final Menu ensureMenu() {
        if (!menuPrepared) {
            toolbarWrapper.setMenuCallbacks(new PanelMenuCallback(), new ToolbarMenuCallback());
            menuPrepared = true;
        }
        return toolbarWrapper.getMenu();
    }

    public class ToolbarWindowCallback extends WindowCallbackWrapper {

        public ToolbarWindowCallback(Window.Callback wrapped) {
            super(wrapped);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            // The options panel gets a blank View in place of the wrapped callback's view; every
            // other feature is passed through.
            if (featureId == Window.FEATURE_OPTIONS_PANEL) {
                return new View(toolbarWrapper.getContext());
            }
            return wrapped.onCreatePanelView(featureId);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            boolean result = wrapped.onPreparePanel(featureId, view, menu);
            // Only the first prepare that returns true sets panelPrepared.
            if (result && !panelPrepared) {
                toolbarWrapper.hasLogo();
                panelPrepared = true;
            }
            return result;
        }
    }

    public final class ToolbarMenuCallback implements ActionMenu.MenuCallback {

        @Override
        public boolean onMenuItemSelected(ActionMenu menu, MenuItem item) {
            return false;
        }

        @Override
        public void onMenuModeChanged(ActionMenu menu) {
            if (windowCallback != null) {
                if (toolbarWrapper.hasOverflowMenu()) {
                    windowCallback.onPanelClosed(108, menu);
                } else if (windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    windowCallback.onMenuOpened(108, menu);
                }
            }
        }
    }

    public final class PanelMenuCallback implements MenuPresenter.Callback {
        public boolean isClosing;

        @Override
        public boolean onOpenSubMenu(ActionMenu subMenu) {
            if (windowCallback != null) {
                windowCallback.onMenuOpened(108, subMenu);
                return true;
            }
            return false;
        }

        @Override
        public void onCloseMenu(ActionMenu menu, boolean allMenusAreClosing) {
            // A nested call made while this one is still running returns at once, so the window
            // callback hears of the close only once.
            if (isClosing) {
                return;
            }
            isClosing = true;
            toolbarWrapper.dismissPopupMenus();
            if (windowCallback != null) {
                windowCallback.onPanelClosed(108, menu);
            }
            isClosing = false;
        }
    }
}
