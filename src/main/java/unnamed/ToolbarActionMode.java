/*
 * Action mode shown in an ActionBarContextView. Title, subtitle and custom view are forwarded to
 * that view. The mode owns a SimpleMenu whose callback is this instance, so item clicks reach
 * onActionItemClicked and mode changes re-run onPrepareActionMode. finish sends the destroy
 * callback only once.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuPresenter;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends ActionModeBase implements SimpleMenu.Callback {
  public Context context;
  public ActionBarContextView contextView;
  public ActionModeBase.Callback callback;
  public WeakReference<View> customViewRef;
  public boolean finished;
  public SimpleMenu menu;

  public ToolbarActionMode(Context context, ActionBarContextView contextView, ActionModeBase.Callback pCallBack, boolean isFloating) {
    this.context = context;
    this.contextView = contextView;
    this.callback = pCallBack;
    SimpleMenu defaultMenu = new SimpleMenu(contextView.getContext());
    defaultMenu.defaultShowAsAction = 1;
    this.menu = defaultMenu;
    // Registering this instance as the menu's callback is what routes menu clicks and mode changes
    // to the methods below.
    defaultMenu.callback = this;
  }

  @Override
  public void setTitle(int resId) {
    // Resource ids are resolved with the stored context before they are passed to the view.
    String title = this.context.getString(resId);
    this.contextView.setTitle(title);
  }

  @Override
  public void setSubtitle(int resId) {
    String subtitle = this.context.getString(resId);
    this.contextView.setSubtitle(subtitle);
  }

  @Override
  public CharSequence getTitle() {
    return this.contextView.getTitle();
  }

  @Override
  public CharSequence getSubtitle() {
    return this.contextView.getSubtitle();
  }

  @Override
  public void setTitle(CharSequence title) {
    this.contextView.setTitle(title);
  }

  @Override
  public void setSubtitle(CharSequence subtitle) {
    this.contextView.setSubtitle(subtitle);
  }

  @Override
  public void invalidate() {
    // Re-runs the callback's prepare step on the same menu instance, so the callback can update
    // existing items.
    this.callback.onPrepareActionMode(this, this.menu);
  }

  @Override
  public MenuInflater getMenuInflater() {
    return new CompatMenuInflater(this.contextView.getContext());
  }

  @Override
  public Menu getMenu() {
    return this.menu;
  }

  @Override
  public void finish() {
    // The flag makes repeated finish calls no-ops, so onDestroyActionMode runs at most once.
    if (this.finished) {
      return;
    }
    this.finished = true;
    this.contextView.sendAccessibilityEvent(32);
    this.callback.onDestroyActionMode(this);
  }

  @Override
  public View getCustomView() {
    WeakReference<View> weakReference = this.customViewRef;
    // Only a weak reference is kept, so this returns null once the view is collected or after a
    // null view was set.
    return weakReference != null ? weakReference.get() : null;
  }

  @Override
  public void setCustomView(View view) {
    this.contextView.setCustomView(view);
    this.customViewRef = view != null ? new WeakReference<View>(view) : null;
  }

  @Override
  public void setTitleOptional(boolean titleOptional) {
    // The hint is stored in the base and passed to the view, but isTitleOptional reads the view's
    // field.
    this.titleOptionalHint = titleOptional;
    this.contextView.setTitleOptional(titleOptional);
  }

  @Override
  public boolean isTitleOptional() {
    return this.contextView.mTitleOptional;
  }

  @Override
  public boolean onMenuItemClicked(SimpleMenu menu, MenuItem item) {
    return this.callback.onActionItemClicked(this, item);
  }

  @Override
  public void onMenuModeChange(SimpleMenu menu) {
    // A menu mode change re-prepares the menu and then opens the overflow menu when the view has a
    // presenter.
    invalidate();
    ActionMenuPresenter actionMenuPresenter = this.contextView.mActionMenuPresenter;
    if (actionMenuPresenter != null) {
      actionMenuPresenter.showOverflowMenu();
    }
  }
}
