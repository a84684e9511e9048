/*
 * Adapts an OCR callback to a one-argument Kotlin function, invoking it with false on error and
 * true on result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProxyResultCallback implements OCRHelper.OcrCallback {
    public final Function1 callback;

    public ProxyResultCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String ocrResult, String proxyName) {
        // Only proxyName is checked: a null ocrResult is allowed, while a null proxyName throws
        // before the function runs.
        Intrinsics.checkNotNullParameter(proxyName, "proxyName");
        this.callback.invoke(false);
    }

    @Override
    public void onResult(ImageSearchParams result, String proxyName) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(proxyName, "proxyName");
        this.callback.invoke(true);
    }
}
