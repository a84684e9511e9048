/*
 * Copies edited text back into the OCR result fragment's bean at its current pageIndex each time
 * the text changes.
 */
package unnamed;

import android.text.Editable;

import com.obmeren.pdf.function.ocr.OCRResultFragment;

public final class OcrTextWatcher extends BaseTextWatcher {

    public final OCRResultFragment resultFragment;

    public OcrTextWatcher(OCRResultFragment fragment) {
        this.resultFragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int beanSize = resultFragment.ocrBeans.size();
        int i = resultFragment.pageIndex;
        // Out-of-range indices are ignored instead of throwing, such as -1 or an index equal to
        // the size of ocrBeans.
        if (i >= 0 && beanSize > i) {
            resultFragment.ocrBeans.get(i).setText(String.valueOf(editable));
        }
    }
}
