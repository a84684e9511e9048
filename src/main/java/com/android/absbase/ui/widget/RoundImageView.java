/*
 * Image view that rounds its image by installing a RoundCornerProcessor through setImageProcessor.
 * By default the radius follows the width on every size change. Calling either setRadius overload
 * turns that off and fixes the radius.
 */
package com.android.absbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ImageProcessor;
import unnamed.RoundCornerProcessor;

/**
 * A special {@link android.widget.ImageView} with a processor to generate a rounded corner
 * image.
 */
public class RoundImageView extends ExtendImageView {

  public boolean autoRadius = true;
  public ImageProcessor imageProcessor;

  public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void setRadiusInner(int radius) {
    // A radius of zero or less drops the processor and passes null on; otherwise an existing
    // RoundCornerProcessor is reused with the new radius instead of being replaced.
    if (radius <= 0) {
      imageProcessor = null;
    } else {
      if (imageProcessor != null && imageProcessor instanceof RoundCornerProcessor) {
        ((RoundCornerProcessor) imageProcessor).setRadius(radius);
      } else {
        imageProcessor = new RoundCornerProcessor(radius);
      }
    }
    setImageProcessor(imageProcessor);
  }

  private void setRadiusInner(float[] radius) {
    imageProcessor = new RoundCornerProcessor(radius);
    setImageProcessor(imageProcessor);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (autoRadius) {
      // Half the width: a 120-pixel-wide view gets radius 60, while a width of 1 gives 0 and
      // clears the processor.
      int radius = w / 2;
      setRadiusInner(radius);
    }
  }

  public void setRadius(int radius) {
    // Cleared first so later size changes no longer overwrite the radius set here.
    autoRadius = false;
    setRadiusInner(radius);
  }

  public void setRadius(float[] topLeft) {
    autoRadius = false;
    setRadiusInner(topLeft);
  }
}
