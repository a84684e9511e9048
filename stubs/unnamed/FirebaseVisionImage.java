// Stand-in for Firebase ML Kit's input image (FirebaseVisionImage of firebase-ml-vision), which is
// not served: the page bitmap handed to a text recognizer.
package unnamed;

import android.graphics.Bitmap;

public final class FirebaseVisionImage {
    public final Bitmap bitmap;

    public FirebaseVisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
