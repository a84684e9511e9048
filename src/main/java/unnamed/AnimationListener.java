/*
 * Callbacks for an animation's start, per-frame progress and finish.
 */
package unnamed;

public interface AnimationListener {
    void onStart(int totalFrame, int playLoop);

    void onProgress(int currentFrame, int totalFrames, int playingLoop, float progress);

    void onFinish();
}
