/*
 * Reads a tab's title text, icon and custom view layout id from the TabItem styleable attributes
 * once, at construction, and keeps them in final fields for other code to read. The icon is
 * resolved through ResourceColors.getDrawable when the attribute holds a resource id, and
 * otherwise read straight from the attributes.
 */
package com.obmeren.pdf.compat.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obmeren.pdf.R;

import unnamed.ResourceColors;

public final class TabItem extends View {

  public final CharSequence titleText;
  public final Drawable icon;
  public final int customViewResId;

  @SuppressLint("RestrictedApi")
  public TabItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray =
        context.obtainStyledAttributes(
            attrs, R.styleable.TabItem);
    // Attribute indices follow R.styleable.TabItem: 2 is the title, 0 the icon and 1 the custom
    // view layout.
    this.titleText = typedArray.getText(2);

    Drawable icon;
    if (typedArray.hasValue(0)) {
        int iconResId = typedArray.getResourceId(0, 0);
        // A value that is not a resource reference yields id 0, so it falls back to the
        // TypedArray's own drawable.
        if (iconResId != 0) {
            icon = ResourceColors.getDrawable(context, iconResId);
        } else {
            icon = typedArray.getDrawable(0);
        }
    } else {
      icon = typedArray.getDrawable(0);
    }
    this.icon = icon;
    // Stays 0 when the attribute is missing.
    customViewResId = typedArray.getResourceId(1, 0);
    // Must be the last use of typedArray, since a recycled TypedArray can be handed to other
    // callers.
    typedArray.recycle();
  }
}
