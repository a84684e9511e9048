/*
 * Turns a page bitmap into a filtered copy in one of three ways, chosen by the filter's name. The
 * first resource name gets an OpenCV contrast-and-sharpen pass, and the third gets a grey,
 * black-and-white threshold pass. Every other filter is drawn on the GPU through GPUImage and an
 * offscreen EGL context. GPU filter sources are cached by package name behind soft references, and
 * one entry from the reference queue is recycled on some cache misses. Filter names, package names
 * and purchase flags come from three parallel resource arrays read once when the class loads;
 * entry 0 of each also forms the default filter.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import pdf.document.scanner.R;

public final class FilterManager {
    /**
     * The three arrays are parallel: the same index describes one filter across them, and index 0
     * is used both for the default filter and as the name that selects the unsharp-mask path.
     */
    public static final String[] filterPackageNames;
    public static final String[] filterNames;
    public static final int[] filterNeedBuy;
    public static final FilterManager instance = new FilterManager();
    /**
     * Only package names listed here can be loaded for type 0 filters; any other package name
     * finds no drawable and leaves loading without creating or caching a source.
     */
    public static final HashMap<String, Integer> filterDrawableIds;
    /**
     * Each cached source sits behind a SoftReference registered with cacheQueue, so once the
     * collector clears a reference it can later be picked up from the queue in applyFilter.
     */
    public static final HashMap<String, SoftReference<FilterSource>> filterCache;
    public static final ReferenceQueue<FilterSource> cacheQueue;
    public static final GPUImage gpuImage;
    public static final FilterBean defaultFilter;

    static {
        // All resource reads and the shared GPUImage go through AppEnvironment.appContext, so it
        // has to be set before this class is first touched.
        Context context = AppEnvironment.appContext;
        NullChecks.checkNotNull(context);
        String[] stringArray = context.getResources().getStringArray(R.array.filter_packet_name);
        NullChecks.checkExpressionNotNull(stringArray, "App.getContext().resourc…array.filter_packet_name)");
        filterPackageNames = stringArray;
        Context context1 = AppEnvironment.appContext;
        NullChecks.checkNotNull(context1);
        String[] stringArray1 = context1.getResources().getStringArray(R.array.filter_name);
        NullChecks.checkExpressionNotNull(stringArray1, "App.getContext().resourc…rray(R.array.filter_name)");
        filterNames = stringArray1;
        Context context2 = AppEnvironment.appContext;
        NullChecks.checkNotNull(context2);
        int[] intArray = context2.getResources().getIntArray(R.array.filter_need_buy);
        NullChecks.checkExpressionNotNull(intArray, "App.getContext().resourc…(R.array.filter_need_buy)");
        filterNeedBuy = intArray;
        filterDrawableIds = new HashMap<>(32);
        filterCache = new HashMap<>();
        cacheQueue = new ReferenceQueue<>();
        Context context3 = AppEnvironment.appContext;
        NullChecks.checkNotNull(context3);
        gpuImage = new GPUImage(context3);
        FilterBean defaultBean = new FilterBean();
        defaultBean.name = filterNames[0];
        defaultBean.type = 0;
        defaultBean.packageName = filterPackageNames[0];
        // Any non-zero entry in the purchase array marks the filter as needing a purchase; only
        // zero means free.
        defaultBean.needBuy = filterNeedBuy[0] != 0;
        defaultFilter = defaultBean;

        filterDrawableIds.put("com.obmeren.pdf.plugins.filter.b02", Integer.valueOf(R.drawable.filter_b02));
        filterDrawableIds.put("com.obmeren.pdf.plugins.filter.g01", Integer.valueOf(R.drawable.filter_g01));
        filterDrawableIds.put("com.obmeren.pdf.plugins.filter.r04", Integer.valueOf(R.drawable.filter_r04));
        filterDrawableIds.put("com.obmeren.pdf.plugins.filter.s03", Integer.valueOf(R.drawable.filter_s03));
        filterDrawableIds.put("com.obmeren.pdf.plugins.filter.s05", Integer.valueOf(R.drawable.filter_s05));
    }

    /**
     * Returns null at once for a recycled input. On the two OpenCV paths a new ARGB_8888 bitmap of
     * the same size is returned and the input is not recycled here.
     */
    public final Bitmap applyFilter(Bitmap bitmap, FilterBean bean) {
        NullChecks.checkParameterNotNull(bitmap, "bitmap");
        NullChecks.checkParameterNotNull(bean, "bean");
        if (bitmap.isRecycled()) {
            return null;
        }
        String beanName = bean.name;
        // Filters are chosen by display name, not by package name, so renaming entries in the
        // resource array changes which path a filter takes.
        if (NullChecks.areEqual(beanName, filterNames[0])) {
            return applyUnsharpMask(bitmap);
        } else if (NullChecks.areEqual(beanName, filterNames[2])) {
            NullChecks.checkParameterNotNull(bitmap, "bitmap");
            if (bitmap.isRecycled()) {
                return null;
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Mat mat = new Mat();
                Mat mat2 = new Mat();
                Utils.ว(bitmap, mat);
                // grayscale, then adaptive threshold to black and white
                Imgproc.cvtColor(mat, mat2, 6);
                mat.release();
                Mat mat3 = new Mat();
                // Each pixel is compared against its 25-pixel neighbourhood less an offset of 20,
                // and the output holds only 255 or 0, which gives a pure black-and-white page.
                Imgproc.adaptiveThreshold(mat2, mat3, 255.0D, 0, 0, 25, 20.0D);
                // The result is written into a fresh bitmap of the original size; the caller's
                // bitmap variable is reassigned, but the original object is left untouched.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Utils.ฮ(mat3, bitmap);
                mat2.release();
                mat3.release();
                return bitmap;
            }
        } else {
            NullChecks.checkParameterNotNull(bean, "data");
            Bitmap result = null;
            // A hit needs both a map entry and a referent the collector has not yet cleared; a
            // cleared reference falls through to reloading.
            SoftReference<FilterSource> reference = filterCache.get(bean.packageName);
            FilterSource filterSource = new FilterSource();
            loadFilter:
            {
                if (reference != null) {
                    filterSource = reference.get();
                    if (filterSource != null) {
                        break loadFilter;
                    }
                } else {
                    // On a map miss, at most one queued reference is drained per call; if its
                    // source still holds a live bitmap, that bitmap is recycled before the
                    // reference is cleared.
                    Reference<? extends FilterSource> staleReference = cacheQueue.poll();
                    if (staleReference != null) {
                        FilterSource staleSource = staleReference.get();
                        if (staleSource instanceof BitmapFilterSource) {
                            Bitmap staleBitmap = ((BitmapFilterSource) staleSource).bitmap;
                            if (staleBitmap != null && !staleBitmap.isRecycled()) {
                                staleBitmap.recycle();
                            }
                        }
                        staleReference.clear();
                    }
                }

                // Only type 0 filters are loaded from bundled drawables here; other types get no
                // new source from this block.
                if (bean.type == 0) {
                    String filterUrl = bean.packageName;
                    BitmapFilterSource source = new BitmapFilterSource();

                    try {
                        Integer resId = filterDrawableIds.get(filterUrl);
                        if (resId == null) {
                            break loadFilter;
                        }

                        Context appContext = AppEnvironment.appContext;
                        NullChecks.checkNotNull(appContext);
                        Resources resources = appContext.getResources();
                        NullChecks.checkExpressionNotNull(resId, "this");
                        Bitmap bitmapFilter = BitmapFactory.decodeResource(resources, resId.intValue());

                        if (bitmapFilter == null || bitmapFilter.isRecycled()) {
                            break loadFilter;
                        }
                        source.setBitmap(bitmapFilter);
                    } catch (Exception e) {
                        break loadFilter;
                    }
                    try {
                        // Caching is done after the bitmap is set, so a stored source is always
                        // one whose drawable decoded successfully.
                        filterCache.put(bean.packageName, new SoftReference<>(source, cacheQueue));
                    } catch (Exception e) {
                        // caching is best effort
                    }

                    filterSource = source;
                }
            }
            if (filterSource != null) {
                FilterRenderer renderer = gpuImage.ฮ;
                // The rotation is reset to normal while the renderer's current flip flags are
                // kept, and the GPUImage scale type is copied onto the renderer before the filter
                // task is queued.
                renderer.setRotation(Rotation.NORMAL, renderer.flipHorizontal, renderer.flipVertical);
                FilterRenderer filterRenderer = gpuImage.ฮ;
                filterRenderer.scaleType = gpuImage.ฑ;
                filterRenderer.runOnDraw(new SetFilterTask(filterRenderer, filterSource));
                // The offscreen surface matches the input's width and height, so the rendered
                // result has the same size as the source bitmap.
                OffscreenContext offscreenContext = new OffscreenContext(bitmap.getWidth(), bitmap.getHeight());
                offscreenContext.renderer = gpuImage.ฮ;
                // Surface setup runs only when the caller is on the thread recorded by the
                // offscreen context; on any other thread no frames are drawn and the method
                // returns null.
                if (Thread.currentThread().getName().equals(offscreenContext.threadName)) {
                    offscreenContext.renderer.onSurfaceCreated(offscreenContext.gl, offscreenContext.eglConfig);
                    offscreenContext.renderer.onSurfaceChanged(offscreenContext.gl, offscreenContext.width, offscreenContext.height);
                }
                FilterRenderer bitmapRenderer = gpuImage.ฮ;
                bitmapRenderer.runOnDraw(new SetBitmapTask(bitmapRenderer, bitmap, false, false));
                // Two frames are drawn before the output bitmap is created and passed to the
                // native helper, and that bitmap becomes the return value.
                if (offscreenContext.renderer != null && Thread.currentThread().getName().equals(offscreenContext.threadName)) {
                    offscreenContext.renderer.onDrawFrame(offscreenContext.gl);
                    offscreenContext.renderer.onDrawFrame(offscreenContext.gl);
                    offscreenContext.bitmap = Bitmap.createBitmap(offscreenContext.width, offscreenContext.height, Bitmap.Config.ARGB_8888);
                    GPUImageNativeLibrary.adjustBitmap(offscreenContext.bitmap);
                    result = offscreenContext.bitmap;
                }
                // Teardown runs on every call that reaches rendering, whichever thread it is on:
                // the source is marked invalid, its GL program is deleted and its resources are
                // released.
                filterSource.valid = false;
                GLES20.glDeleteProgram(filterSource.programId);
                filterSource.release();
                gpuImage.ฮ.deleteImage();
                offscreenContext.renderer.onDrawFrame(offscreenContext.gl);
                offscreenContext.renderer.onDrawFrame(offscreenContext.gl);
                // The context is made non-current with no surfaces before the surface and context
                // are destroyed, and the display is terminated last.
                offscreenContext.egl.eglMakeCurrent(offscreenContext.display, OffscreenContext.NO_SURFACE, OffscreenContext.NO_SURFACE, OffscreenContext.NO_CONTEXT);
                offscreenContext.egl.eglDestroySurface(offscreenContext.display, offscreenContext.surface);
                offscreenContext.egl.eglDestroyContext(offscreenContext.display, offscreenContext.eglContext);
                offscreenContext.egl.eglTerminate(offscreenContext.display);
            }
            return result;
        }
    }

    /**
     * Returns null for a null or recycled bitmap; otherwise it returns a new ARGB_8888 bitmap of
     * the same size and leaves the input as it was.
     */
    public final Bitmap applyUnsharpMask(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();
            Mat matrix = new Mat();
            Utils.ว(bitmap, matrix);
            Mat matrix1 = new Mat();
            // Pixels are first compressed to 0.43 times their value plus 10, so 100 becomes 53 and
            // 255 becomes about 120.
            Core.convertScaleAbs(matrix, matrix1, 0.43, 10.0);
            matrix.release();
            Mat matrix2 = new Mat();
            // A zero kernel size lets OpenCV derive the kernel from the 23.77 sigma, giving a wide
            // blur that keeps only the page's slow light changes.
            Imgproc.GaussianBlur(matrix1, matrix2, new Size(0.0, 0.0), 23.77, 23.77);
            Mat matrix3 = new Mat();
            // The result is 18 times the scaled image minus 13.6 times its blur minus 2, saturated
            // to 0 to 255. A flat area at 53 becomes 53 × 4.4 − 2 ≈ 231, so plain paper turns near
            // white, while edges that differ from their blur are boosted by the factor 18.
            Core.addWeighted(matrix1, 18.0, matrix2, -13.6, -2.0, matrix3);
            matrix1.release();
            matrix2.release();
            Bitmap bitmap1 = Bitmap.createBitmap(oldWidth, oldHeight, Bitmap.Config.ARGB_8888);
            Utils.ฮ(matrix3, bitmap1);
            matrix3.release();
            return bitmap1;
        } else {
            return null;
        }
    }
}
