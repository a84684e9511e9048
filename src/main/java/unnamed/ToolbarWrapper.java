package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.ScrollingTabContainerView;

/**
 * Abstraction over an action-bar-style toolbar. It gives access to the title, icons, logo,
 * navigation mode, display options and custom view. It also covers the menu and its overflow
 * popup, and expanding or collapsing the action view. Visibility can be set directly or animated
 * over a duration, which returns a ViewAnimation. Other methods wire window and menu callbacks,
 * set the window title and save state.
 */
public interface ToolbarWrapper {
    void collapseActionView();

    boolean canShowOverflowMenu();

    Context getContext();

    void dismissPopupMenus();

    int getDisplayOptions();

    ViewGroup getCustomView();

    ViewAnimation animateToVisibility(int i, long duration);

    int getNavigationMode();

    Menu getMenu();

    boolean hasExpandedActionView();

    boolean hasIcon();

    boolean hasLogo();

    void invalidateMenu();

    boolean hasOverflowMenu();

    boolean showOverflowMenu();

    void saveState();

    CharSequence getTitle();

    void setCollapsible(boolean collapsible);

    void setEmbeddedTabView(ScrollingTabContainerView tabContainer);

    void setMenu(Menu menu, MenuHandler.Callback callback);

    void setMenuCallbacks(MenuHandler.Callback presenterCallback, MenuModel.Callback builderCallback);

    void setNavigationMode(int mode);

    void setVisibility(int i);

    void setWindowCallback(Window.Callback windowCallback);

    void setWindowTitle(CharSequence title);

    void setIcon(int resId);

    void setIcon(Drawable icon);

    void setLogo(int resId);

    void setIconified(boolean iconified);

    void expandActionView();
}
