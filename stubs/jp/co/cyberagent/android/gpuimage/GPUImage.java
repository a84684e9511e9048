// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage), whose renderer draws with OpenGL ES,
// which does not run on the JVM. Only the members the app calls: ฮ is the app's own renderer
// (unnamed.FilterRenderer, which draws on the CPU) and ฑ the scale type it is given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

import unnamed.FilterRenderer;
import unnamed.FilterSource;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    public final FilterRenderer ฮ;
    public ScaleType ฑ = ScaleType.CENTER_CROP;

    /**
     * The context is ignored; GPUImage's own constructor uses it to check for OpenGL ES 2.0 and
     * throws without it.
     */
    public GPUImage(Context context) {
        ฮ = new FilterRenderer(new FilterSource());
    }
}
