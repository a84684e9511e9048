/*
 * Contract for a presenter that builds and updates a menu's view, handles submenus and item action
 * views, and saves and restores its state through a Parcelable.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

public interface MenuViewPresenter {
    void initForMenu(Context context, MenuModel menu);

    void updateMenuView(boolean cleared);

    void setCallback(Callback callback);

    boolean onSubMenuSelected(SubMenuModel subMenu);

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItemActionView(MenuModel menu, MenuItemModel item);

    boolean collapseItemActionView(MenuModel menu, MenuItemModel item);

    int getId();

    Parcelable onSaveInstanceState();

    void onRestoreInstanceState(Parcelable state);

    /**
     * Receives notice when a menu closes or a submenu opens.
     */
    public interface Callback {
        void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

        boolean onOpenSubMenu(MenuModel subMenu);
    }
}
