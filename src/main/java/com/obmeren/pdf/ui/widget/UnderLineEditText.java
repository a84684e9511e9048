/*
 * Multi-line editor that draws a horizontal rule under each text line and converts between its
 * text and a list of line strings. The constructor sets line spacing and padding so lines sit on a
 * lineHeight pitch. onDraw paints the rules before the text, and getTextList splits the text on
 * newlines and trims trailing empty entries.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.utils.UtilsKt;

import java.util.ArrayList;
import java.util.List;

import pdf.document.scanner.R;

import unnamed.CollectionUtils;
import unnamed.ColorResolver;
import unnamed.EditorActionListener;
import unnamed.StringUtils;

public final class UnderLineEditText extends AppCompatEditText {

  public boolean needFirstLine = true;
  public final Paint paint;
  public final int textSize;
  public final int lineHeight = UtilsKt.dpToPx(50);

  public UnderLineEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UnderLineEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Resources system = Resources.getSystem();
    // Unit 2 is COMPLEX_UNIT_SP, giving 16 sp in pixels.
    this.textSize = (int)TypedValue.applyDimension(2, 16.0f, system.getDisplayMetrics());
    this.paint = new Paint(1);
    this.paint.setStrokeWidth(UtilsKt.dpToPxFloat(1.0f));
    this.paint.setColor(ColorResolver.getColor(getContext(), R.color.ocr_result_decoration_line));
    // Extra spacing fills each line from the text size up to lineHeight. With lineHeight 50 px and
    // textSize 16 px, rollback is 34, and half of it, 17, becomes the top padding.
    int rollback = lineHeight - textSize;
    this.setLineSpacing((float)rollback, 1.0f);
    this.setPadding(UtilsKt.dpToPx(20), rollback / 2, UtilsKt.dpToPx(20), UtilsKt.dpToPx(20));
    this.setOnEditorActionListener(new EditorActionListener(this));
  }

  public final boolean getNeedFirstLine() {
    return this.needFirstLine;
  }

  public final void setNeedFirstLine(boolean need) {
    this.needFirstLine = need;
    this.invalidate();
  }

  public final Paint getLinePaint() {
    return this.paint;
  }

  private final List<String> getEditedText() {
    Editable text = getText();
    List<String> list;
    if (text != null) {
      list = CollectionUtils.toList(StringUtils.split(text, new String[]{"\n"}, false, 0, 6));
    } else {
      list = new ArrayList<>();
    }

    // Drop trailing empty lines.
    List<String> strs = list;
    int index = -1;
    // Scans from the end for the last non-empty entry. For [a, '', b, '', ''], index becomes 2 and
    // the result is [a, '', b]; an all-empty list gives an empty sublist.
    for (int i = strs.size(); --i >= 0; ) {
      if (strs.get(i).length() > 0) {
        index = i;
        break;
      }
    }

    return strs.subList(0, index + 1);
  }

  public final void setTextArray(String[] arrays) {
    StringBuilder builder = new StringBuilder();
    for (String s : arrays) {
      builder.append(s);
      Threads.ม(builder);
    }
    this.setText(builder);
  }

  public final void setTextList(List<String> arrays) {
    StringBuilder builder = new StringBuilder();
    for (String value : arrays) {
      builder.append(value);
      Threads.ม(builder);
    }
    this.setText(builder);
  }

  public final List<String> getTextList() {
    return this.getEditedText();
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Rules go at multiples of TextView's getLineHeight, not the lineHeight field, for each index
    // from 0 (or 1 without needFirstLine) through lineCount inclusive. With 3 lines and
    // needFirstLine set, that is indices 0 to 3. Drawing before super.onDraw keeps the text on
    // top.
    int lineCount = this.getLineCount();
    int line = this.needFirstLine ? 0 : 1;
    if (line <= lineCount)
      while (true) {
        float y = getLineHeight() * (float) (line++);
        canvas.drawLine(0.0F, y, (float) getWidth(), y, paint);
        if (line == lineCount + 1) {
          break;
        }
      }
    super.onDraw(canvas);
  }

}
