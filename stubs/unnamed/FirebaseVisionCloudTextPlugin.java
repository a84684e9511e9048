// Stand-in for Firebase ML Kit's cloud text recognizer options
// (FirebaseVisionCloudTextRecognizerOptions of firebase-ml-vision), which are not served. Only the
// hinted languages reach the recognizer: Tesseract reads the page with their language data.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseVisionCloudTextPlugin {
    /** BCP-47 language codes, e.g. "en", "de", "zh-Hant". */
    public final List<String> hintedLanguages;
    /** 1: sparse text, 2: dense text (the cloud model); Tesseract reads both the same way. */
    public final int modelType;
    public final boolean enforceCertFingerprintMatch;

    public FirebaseVisionCloudTextPlugin(List<String> hintedLanguages, int modelType,
                                         boolean enforceCertFingerprintMatch, Object apiKeyOverride) {
        this.hintedLanguages = hintedLanguages == null ? new ArrayList<>() : new ArrayList<>(hintedLanguages);
        this.modelType = modelType;
        this.enforceCertFingerprintMatch = enforceCertFingerprintMatch;
    }
}
