/*
 * Collects the distinct root views of registered ad sessions, sorted ascending by f.a, and hands
 * each one to a traverser as the top level of a view walk. The a_2 given to the constructor is
 * passed along with every root, so it handles everything below the roots.
 */
package com.iab.omid.library.adcolony.c;

import android.view.View;

import com.iab.omid.library.adcolony.d.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class c implements a_2 {

    /**
     * Handed to the traverser together with every root, so it decides how each root's subtree is
     * walked.
     */
    private final a_2 a;

    public c(a_2 traverser) {
        this.a = traverser;
    }

    /**
     * 获取所有会话的根视图，按排序值升序排列
     *
     * @return ArrayList<View> 根视图集合
     */
    public ArrayList<View> a() {
        ArrayList<View> arrayList = new ArrayList<>();

        // 获取并遍历 session
        com.iab.omid.library.adcolony.b.a_2 registry = com.iab.omid.library.adcolony.b.a_2.a();
        if (registry != null) {
            Collection<com.iab.omid.library.adcolony.adsession.a_2> collection = registry.c();
            IdentityHashMap<View, View> seenRoots = new IdentityHashMap<>(collection.size() * 2 + 3);

            for (com.iab.omid.library.adcolony.adsession.a_2 session : collection) {
                View adView = session.c();
                // Sessions whose view is null or fails f.c are skipped; sessions sharing a window
                // share a root, which the identity map admits only once.
                if (adView != null && f.c(adView)) {
                    View rootView = adView.getRootView();
                    if (rootView != null && !seenRoots.containsKey(rootView)) {
                        seenRoots.put(rootView, rootView);

                        // 获取当前根视图的排序值，按升序的位置插入到 ArrayList 中
                        float rootOrder = f.a(rootView);
                        int size = arrayList.size();
                        // Walks back from the end: with orders [1.0, 3.0] and a new 2.0 it stops
                        // at index 1, giving [1.0, 2.0, 3.0]; an equal value goes after the
                        // earlier ones.
                        while (size > 0 && f.a(arrayList.get(size - 1)) > rootOrder) {
                            size--;
                        }
                        arrayList.add(size, rootView);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public JSONObject a(View view) {
        return com.iab.omid.library.adcolony.d.b.a(0, 0, 0, 0);
    }

    /**
     * 遍历根视图，根视图交由 traverser 做进一步操作
     */
    @Override
    public void a(View view, JSONObject jSONObject, a_3 traverser, boolean z) {
        // The root list is rebuilt on every call, and the view and z arguments are not used.
        Iterator<View> it = a().iterator();
        while (it.hasNext()) {
            traverser.a(it.next(), this.a, jSONObject);
        }
    }
}
