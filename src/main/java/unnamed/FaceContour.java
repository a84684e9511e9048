/*
 * Holds a contour type number and its landmark points in final fields, and prints both through a
 * helper labelled FirebaseVisionFaceContour.
 */
package unnamed;

import com.google.android.gms.internal.firebase_ml.zzmb;

import java.util.List;

public class FaceContour {
    public final int type;
    public final List<FaceLandmark> points;

    public FaceContour(int contourType, List<FaceLandmark> points) {
        this.type = contourType;
        this.points = points;
    }

    @Override
    public String toString() {
        // This calls points.toArray(), so points must not be null when the contour is printed.
        return zzmb.zzaz("FirebaseVisionFaceContour").zzb("type", this.type).zzh("points", this.points.toArray()).toString();
    }
}
