/*
 * Caches Drawable values under Object keys, passing 10 to the BoundedCache constructor.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import unnamed.BoundedCache;

public final class zak extends BoundedCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
