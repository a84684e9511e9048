/*
 * One-shot pre-draw listener that fits a native ad's text view. It unregisters itself, then asks
 * NativeAdViewBinder.isTextFitting about a character limit. If that check fails, it hides the
 * title, truncates the text with "..." and shrinks the font until the measured text spans no more
 * than the view's max lines. Every path returns false, which cancels the current drawing pass.
 */
package unnamed;

import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class PreDrawEllipsizer implements ViewTreeObserver.OnPreDrawListener {
    public final NativeAdViewBinder holder;

    public final ViewTreeObserver observer;

    public PreDrawEllipsizer(NativeAdViewBinder nativeAdViewBinder, ViewTreeObserver viewTreeObserver) {
        this.holder = nativeAdViewBinder;
        this.observer = viewTreeObserver;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        int i;
        NativeAdViewBinder nativeAdViewBinder = this.holder;
        TextView textView = nativeAdViewBinder.textView;
        ViewTreeObserver viewTreeObserver = this.observer;
        // Unregister from the saved observer while it is alive, and otherwise from the text view's
        // current observer.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            if (textView != null) {
                ViewTreeObserver viewTreeObserver2 = textView.getViewTreeObserver();
                if (viewTreeObserver2 != null) {
                    viewTreeObserver2.removeOnPreDrawListener(this);
                }
            }
        } else {
            viewTreeObserver.removeOnPreDrawListener(this);
        }
        if (textView == null) {
            return false;
        }
        int i2 = nativeAdViewBinder.layoutType;
        // Layout type 23 allows 36 characters; every other type allows 26.
        if (i2 == 23) {
            i = 36;
        } else {
            i = 26;
        }
        if (NativeAdViewBinder.isTextFitting(nativeAdViewBinder, textView, i)) {
            return false;
        }
        nativeAdViewBinder.visible = true;
        TextView textView2 = nativeAdViewBinder.titleView;
        if (textView2 != null) {
            textView2.setVisibility(8);
        }
        int measuredWidth = textView.getMeasuredWidth();
        int maxLines = textView.getMaxLines();
        TextPaint paint = textView.getPaint();
        String obj = textView.getText().toString();
        int measureText = (int) paint.measureText(obj);
        if (measuredWidth != 0) {
            // Compares text width to view width against max lines: 900 px of text in a 300 px view
            // gives 3.0, which exceeds 2 lines, so resizing goes on.
            if ((measureText * 1.0d) / measuredWidth <= maxLines) {
                return false;
            }
            // Cuts the text to the limit minus 3 and appends "...", so a limit of 26 keeps 23
            // characters.
            if (obj.length() > i - 3) {
                String substring = obj.substring(0, i - 3);
                String s = substring + "...";
                textView.setText(s);
                obj = s;
            }
            float textSize = paint.getTextSize();
            float spToPx = ScreenUtils.spToPx(2.0f);
            float spToPx2 = ScreenUtils.spToPx(10.0f);
            // Shrink the text step by step until it fits; below the minimum size allow more lines instead.
            while (true) {
                textSize -= spToPx;
                // Below 10 sp the shrinking stops, and the line count comes from the width
                // measured at the previous size, e.g. 700 / 300 + 1 = 3 lines.
                if (textSize < spToPx2) {
                    textView.setSingleLine(false);
                    textView.setMaxLines((measureText / measuredWidth) + 1);
                    break;
                }
                paint.setTextSize(textSize);
                measureText = (int) paint.measureText(obj);
                if ((measureText * 1.0d) / measuredWidth <= maxLines) {
                    break;
                }
            }
            // The size is set in pixels (unit 0), matching the paint values it was derived from.
            textView.setTextSize(0, textSize);
            textView.setText(obj);
        }
        return false;
    }
}
