/*
 * Base for CPU pixel filters, with a once-only guard around an overridable setup hook.
 */
package unnamed;

/**
 * A filter that the renderer draws the picture through (GPUImage's filter role). This one passes
 * the picture through unchanged; a subclass changes the pixels in {@link #draw}. {@code valid} is
 * true between {@link #init} and release; {@code programId} is the GL program handle, 0 here
 * because the drawing runs on the CPU and compiles no program.
 */
public class FilterSource {
    public boolean valid;
    public int programId;

    /** Readies the filter once; a valid filter is left as it is. */
    public void init() {
        // valid is set only after onInit returns, so an exception inside onInit leaves it false
        // and a later init tries again.
        if (!valid) {
            onInit();
            valid = true;
        }
    }

    protected void onInit() {
    }

    /** Frees what the filter made for drawing; it can be initialised and used again afterwards. */
    public void release() {
    }

    /** Turns the ARGB pixels of a width x height frame, in place. */
    public void draw(int[] pixels, int width, int height) {
    }
}
