/*
 * Maps four layout resources to their generated binding classes. A layout id is first turned into
 * an internal number 1 to 4, the root view's tag is then checked against the expected
 * "layout/<name>_0" string, and only on a match is the binding built; LayoutTagMap gives the
 * reverse path from tag to layout id.
 */
package com.obmeren.pdf;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pdf.document.scanner.R;

import unnamed.HistorySignBinding;
import unnamed.BindingComponent;
import unnamed.RecyclerItemHistorySignBinding;
import unnamed.DataBinderMapper;
import unnamed.FragmentCropSignBinding;
import unnamed.FragmentContainerBinding;
import unnamed.StringUtils3;

public class DataBinderMapperImpl extends DataBinderMapper {

    // 布局资源 ID 到内部编号的映射
    public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(4);

    static {
        // SparseIntArray.get returns 0 for an absent key, so 0 throughout this class means the
        // layout is not one of these four.
        LAYOUT_ID_MAP.put(R.layout.activity_history_sign, 1);
        LAYOUT_ID_MAP.put(R.layout.fragment_crop_sign, 2);
        LAYOUT_ID_MAP.put(R.layout.fragment_history_sign, 3);
        LAYOUT_ID_MAP.put(R.layout.recycler_item_history_sign, 4);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }

        // An unknown tag yields 0, as does a null tag above.
        Integer id = LayoutTagMap.LAYOUT_TAG_MAP.get(tag);

        return id == null ? 0 : id;
    }

    @Override
    public List<DataBinderMapper> ว() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        // Returns one extra mapper, the androidx base adapters mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding ศ(BindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0) {
            // Only a known layout with an untagged first view throws; every other path returns
            // null, so no binding is built here for multiple root views.
            if (LAYOUT_ID_MAP.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(BindingComponent component, View view, int layoutId) {
        int tag = LAYOUT_ID_MAP.get(layoutId);
        // Example: fragment_crop_sign maps to 2, so the tag must equal
        // "layout/fragment_crop_sign_0" or the call throws with the received tag.
        if (tag > 0) {
            Object obj = view.getTag();
            // Views of these layouts must carry the tag; a missing one is an error rather than a
            // null result.
            if (obj == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The map holds only 1 to 4, so default is not reached; a new layout needs a map
            // entry, a case here and a LayoutTagMap entry.
            switch (tag) {
                case 1: {
                    if ("layout/activity_history_sign_0".equals(obj)) {
                        return new FragmentContainerBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils3.concat("The tag for activity_history_sign is invalid. Received: ", obj));
                }
                case 2: {
                    if ("layout/fragment_crop_sign_0".equals(obj)) {
                        return new FragmentCropSignBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils3.concat("The tag for fragment_crop_sign is invalid. Received: ", obj));
                }
                case 3: {
                    if ("layout/fragment_history_sign_0".equals(obj)) {
                        return new HistorySignBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils3.concat("The tag for fragment_history_sign is invalid. Received: ", obj));
                }
                case 4: {
                    if ("layout/recycler_item_history_sign_0".equals(obj)) {
                        return new RecyclerItemHistorySignBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils3.concat("The tag for recycler_item_history_sign is invalid. Received: ", obj));
                }
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * tag 字符串到布局资源 ID 的映射。
     */
    public static class LayoutTagMap {
        /**
         * Must hold the same tag strings that getDataBinder compares, or getLayoutId and binding
         * creation disagree.
         */
        public static final HashMap<String, Integer> LAYOUT_TAG_MAP = new HashMap<String, Integer>(4);

        static {
            LAYOUT_TAG_MAP.put("layout/activity_history_sign_0", R.layout.activity_history_sign);
            LAYOUT_TAG_MAP.put("layout/fragment_crop_sign_0", R.layout.fragment_crop_sign);
            LAYOUT_TAG_MAP.put("layout/fragment_history_sign_0", R.layout.fragment_history_sign);
            LAYOUT_TAG_MAP.put("layout/recycler_item_history_sign_0", R.layout.recycler_item_history_sign);
        }
    }
}
