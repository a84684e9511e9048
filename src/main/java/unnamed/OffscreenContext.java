/*
 * Holds an ARGB_8888 bitmap of the requested size as the frame that drawing targets. It registers
 * itself per thread through a weak thread-local, so current() finds it on the thread that built
 * it. The EGL-style handles stay null, and the inner SurfaceEgl answers tear-down calls by
 * clearing the thread's entry and recycling the frame. readFrame must run before
 * eglDestroySurface, since a recycled frame can no longer be read.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An offscreen surface as large as the picture (GPUImage's pixel buffer role). It is made current
 * on the thread that creates it, which it names; the renderer draws into its frame and
 * GPUImageNativeLibrary.adjustBitmap reads the frame back. The drawing runs on the CPU, so the
 * surface holds no EGL display, surface or context (its handles are EGL's "none" values) and
 * {@link #egl} answers the EGL tear-down calls its users make.
 */
public final class OffscreenContext {
    /**
     * A weak reference keeps the thread-local entry from holding a surface alive, so current()
     * returns null once the surface has been collected. A later surface built on the same thread
     * replaces the entry.
     */
    private static final ThreadLocal<WeakReference<OffscreenContext>> CURRENT = new ThreadLocal<>();
    /** EGL's "none" handles (EGL10's own cannot be loaded where EGL's native library is missing). */
    public static final EGLDisplay NO_DISPLAY = null;
    public static final EGLSurface NO_SURFACE = null;
    public static final EGLContext NO_CONTEXT = null;

    public FilterRenderer renderer;
    public Bitmap bitmap;
    public final int width;
    public final int height;
    public final String threadName;
    public final Bitmap frame;
    public final SurfaceEgl egl = new SurfaceEgl();
    public final EGLDisplay display = NO_DISPLAY;
    public final EGLSurface surface = NO_SURFACE;
    public final EGLContext eglContext = NO_CONTEXT;
    public final EGLConfig eglConfig = null;
    public final GL10 gl = null;

    public OffscreenContext(int width, int height) {
        this.width = width;
        this.height = height;
        // Four bytes per pixel, so a 1000x800 frame takes 3,200,000 bytes. Zero or negative sizes
        // make createBitmap throw.
        this.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.threadName = Thread.currentThread().getName();
        CURRENT.set(new WeakReference<>(this));
    }

    /** The surface current on this thread, or null. */
    public static OffscreenContext current() {
        WeakReference<OffscreenContext> reference = CURRENT.get();
        return reference == null ? null : reference.get();
    }

    /**
     * EGL's tear-down calls on this surface: making no surface current leaves the thread without
     * a current surface, destroying the surface frees its frame, and the context and display hold
     * nothing to free.
     */
    public final class SurfaceEgl {
        public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
            // The entry is cleared only by a call with no draw surface, on a thread where this
            // surface is current. Any other call changes nothing and still reports success.
            if (draw == NO_SURFACE && current() == OffscreenContext.this) {
                CURRENT.remove();
            }
            return true;
        }

        public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            frame.recycle();
            return true;
        }

        public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
            return true;
        }

        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }
    }

    /** Copies the frame into the top-left corner of bitmap, as far as both reach. */
    public void readFrame(Bitmap target) {
        // Copies only the overlap of both sizes: a 100x80 frame into a 60x100 target copies 60x80
        // pixels and leaves the rest of the target unchanged.
        int w = Math.min(width, target.getWidth());
        int h = Math.min(height, target.getHeight());
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        target.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
