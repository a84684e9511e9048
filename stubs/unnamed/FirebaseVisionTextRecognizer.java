// Stand-in for Firebase ML Kit's text recognizer (FirebaseVisionTextRecognizer of
// firebase-ml-vision), which is not served. Either recognizer it holds reads the page with
// Tesseract (see zzsu): the on-device one with the Latin-script (English) data, the cloud one with
// the data of the hinted languages.
package unnamed;

import com.google.android.gms.internal.firebase_ml.zzsu;

import java.util.Collections;

public final class FirebaseVisionTextRecognizer {
    public final zzsu onDeviceRecognizer;
    public final zzsu cloudRecognizer;

    private FirebaseVisionTextRecognizer(zzsu onDeviceRecognizer, zzsu cloudRecognizer) {
        this.onDeviceRecognizer = onDeviceRecognizer;
        this.cloudRecognizer = cloudRecognizer;
    }

    /**
     * The on-device recognizer when [onDevice] is true, otherwise the cloud recognizer with the
     * options' hinted languages (no hints when options is null).
     */
    public static FirebaseVisionTextRecognizer create(String app, FirebaseVisionCloudTextPlugin options, boolean onDevice) {
        // The app argument is never read here, unlike ML Kit, where each recognizer belongs to the
        // FirebaseApp it came from.
        if (onDevice) {
            return new FirebaseVisionTextRecognizer(new zzsu(Collections.singletonList("en")), null);
        }
        return new FirebaseVisionTextRecognizer(null,
                new zzsu(options == null ? Collections.<String>emptyList() : options.hintedLanguages));
    }
}
