// Stand-in for Firebase ML Kit's entry point (com.google.firebase.ml.vision.FirebaseVision of
// firebase-ml-vision), which is not served. It names the Firebase app the recognizers belong to;
// the recognizers themselves hand the work to Tesseract (see zzsu).
package unnamed;

public final class FirebaseVision {
    private static final FirebaseVision DEFAULT = new FirebaseVision("[DEFAULT]");

    /** The name of the Firebase app whose recognizers are created. */
    public final String app;

    private FirebaseVision(String app) {
        this.app = app;
    }

    public static FirebaseVision getInstance() {
        return DEFAULT;
    }
}
