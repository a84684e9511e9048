/*
 * Turns views into ViewDataBinding objects through the shared static mapper, which any caller can
 * replace. inflate records the parent's child count before inflating, so that when the layout is
 * attached to the parent, bindRange binds only the children that inflation appended.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

/** Data Binding 工具箱
 */

public class DataBindingUtil {

  public static DataBinderMapper mapper = new DataBinderMapperImpl();

  /** 通过 View 获取 bind 对象
   */
  public static <T extends ViewDataBinding> T bind(BindingComponent bindingComponent,
                                                   View view, int layoutId) {
    return (T) mapper.getDataBinder(bindingComponent, view, layoutId);
  }

  /** 获取 bind 对象通过 LayoutInflater
   */
  public static <T extends ViewDataBinding> T inflate(
      LayoutInflater inflater, int layoutId, ViewGroup parent,
      boolean attachToParent) {
    final boolean useChildren = parent != null && attachToParent;
    // When the layout is attached, LayoutInflater returns the parent rather than the layout root,
    // so the new children have to be found by index.
    final int startChildren = useChildren ? parent.getChildCount() : 0;
    final View view = inflater.inflate(layoutId, parent, attachToParent);
    if (useChildren) {
      return bindRange(/* bindingComponent= */ null, parent, startChildren, layoutId);
    } else {
      return bind(/* bindingComponent= */ null, view, layoutId);
    }
  }

  /** 获取 bind 对象通过 ViewGroup
   */
  public static <T extends ViewDataBinding> T bindRange(
      BindingComponent bindingComponent, ViewGroup root, int count,
      int layoutId) {
    final int childrenCount = root.getChildCount();
    // Example: 2 children before and 5 after gives 3 new children at indices 2 to 4, bound as an
    // array; exactly one new child is bound on its own.
    final int minusCount = childrenCount - count;
    if (minusCount == 1) {
      return bind(bindingComponent, root.getChildAt(childrenCount - 1), layoutId);
    }
    final View[] children = new View[minusCount];
    for (int i = 0; i < minusCount; i++) {
      children[i] = root.getChildAt(i + count);
    }
    return (T) mapper.getDataBinder(bindingComponent, children, layoutId);
  }
}
