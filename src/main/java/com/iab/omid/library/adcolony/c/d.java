/*
 * Walks one level of a view tree: for a ViewGroup it passes each child, with itself as the next
 * handler, to a traverser, either in child index order or grouped by ascending z value. It also
 * returns, for a view, the result of b.a given its on-screen x, y, width and height.
 */
package com.iab.omid.library.adcolony.c;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class d implements a_2 {

    /**
     * Reused location buffer; each call to a(View) overwrites both entries before reading them.
     */
    private final int[] a = new int[2];

    /**
     * 遍历子视图，交由 traverser 做进一步操作
     *
     * @param viewGroup  父视图
     * @param jSONObject 过程参数
     * @param traverser  监听回调
     */
    private void a(ViewGroup viewGroup, JSONObject jSONObject, a_3 traverser) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            traverser.a(viewGroup.getChildAt(i), this, jSONObject);
        }
    }

    /**
     * 按 z 值升序遍历子视图，交由 traverser 做进一步操作
     *
     * @param viewGroup  父视图
     * @param jSONObject 过程参数
     * @param traverser  监听回调
     */
    @TargetApi(21)
    private void b(ViewGroup viewGroup, JSONObject jSONObject, a_3 traverser) {
        ArrayList<View> views;
        HashMap<Float, ArrayList<View>> hashMap = new HashMap<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // Children are bucketed by getZ(), which needs API 21; with z values 2, 0, 2 the order
            // becomes child 1, then children 0 and 2 in index order.
            ArrayList<View> existing = hashMap.get(Float.valueOf(childAt.getZ()));
            if (existing == null) {
                views = new ArrayList<>();
                hashMap.put(Float.valueOf(childAt.getZ()), views);
            } else {
                views = existing;
            }
            views.add(childAt);
        }

        ArrayList zValues = new ArrayList(hashMap.keySet());
        // Sorting the Float keys ascending puts lower z first; within a bucket the child index
        // order is kept.
        Collections.sort(zValues);
        Iterator it = zValues.iterator();
        while (it.hasNext()) {
            Iterator viewIterator = ((ArrayList) hashMap.get((Float) it.next())).iterator();
            while (viewIterator.hasNext()) {
                traverser.a((View) viewIterator.next(), this, jSONObject);
            }
        }
    }

    @Override
    public JSONObject a(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(this.a);
        return com.iab.omid.library.adcolony.d.b.a(this.a[0], this.a[1], width, height);
    }

    /**
     * 遍历子视图，子视图交由 traverser 做进一步操作
     */
    @Override
    public void a(View view, JSONObject jSONObject, a_3 traverser, boolean z) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // A non-ViewGroup has no children, so nothing is passed on; z picks z-order over index
            // order.
            if (z) {
                b(viewGroup, jSONObject, traverser);
            } else {
                a(viewGroup, jSONObject, traverser);
            }
        }
    }
}
