package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turns an OCR outcome into a boolean: true on success, false on error. Nothing else is passed on.
 */
public final class ProxyResultCallback implements OCRHelper.OcrCallback {
    public final ActionFunction1 callback;

    public ProxyResultCallback(ActionFunction1 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String ocrResult, String proxyName) {
        // ocrResult may be null; only proxyName is checked.
        Intrinsics.checkNotNullParameter(proxyName, "proxyName");
        this.callback.invoke(false);
    }

    @Override
    public void onSuccess(ImageSearchParams result, String proxyName) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(proxyName, "proxyName");
        this.callback.invoke(true);
    }
}
