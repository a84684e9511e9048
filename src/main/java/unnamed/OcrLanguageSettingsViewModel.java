/*
 * View model holding image search parameters as LiveData and an OCR proxy created with the model.
 * onCleared releases the proxy after the parent's cleanup.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.obmeren.pdf.function.ocr.language.OCRLangViewModel;

public final class OcrLanguageSettingsViewModel extends OCRLangViewModel {
    public final MutableLiveData<ImageSearchParams> searchParams = new MutableLiveData<>();
    public final OCRHelper.OcrProxy ocrProxy = OCRHelper.create(null, 1);


    @Override
    public void onCleared() {
        super.onCleared();
        OCRHelper.OcrProxy proxy = this.ocrProxy;
        if (proxy != null) {
            proxy.release(null);
        }
    }

    public OcrLanguageSettingsViewModel( Application application) {
        super(application);
    }
}
