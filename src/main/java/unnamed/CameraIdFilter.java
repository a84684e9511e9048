/*
 * Camera-list filter that keeps, in input order, the entries whose lens-facing value equals the
 * int given to the constructor.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.ArrayList;
import java.util.List;

public class CameraIdFilter implements CameraListFilter {
    /**
     * Compared with each entry's lens facing; entries with any other value are dropped.
     */
    public int cameraId;

    public CameraIdFilter(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public List<CameraEntry> filter(List<CameraEntry> cameraInfos) {
        // Results go into a new list, so the input list is left as it was.
        List<CameraEntry> result = new ArrayList();

        for (CameraEntry cameraInfo : cameraInfos) {
            // The instanceof result and a message are passed to อ before the cast below, which
            // needs a CameraEntryImpl.
            AppCompatDelegateImpl.ConfigurationImplApi17.อ(cameraInfo instanceof CameraEntryImpl, "The camera info doesn't contain internal implementation.");
            Integer lensFacing = ((CameraEntryImpl)cameraInfo).getLensFacing();
            // A null lens facing never matches, and the Integer is unboxed for the comparison; for
            // example, facing 1 with cameraId 1 is kept and facing 0 is not.
            if (lensFacing != null && lensFacing == this.cameraId) {
                result.add(cameraInfo);
            }
        }

        return result;
    }
}
