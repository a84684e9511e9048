/*
 * Puts the given completer into the texture view's nextFrameCompleter, where code holding the view
 * can complete it later, and run returns a fixed string.
 */
package unnamed;

public final class TextureViewFrameWaiter implements ThrowingTask {
    public final TextureViewImpl textureView;

    @Override
    public final Object run(CallbackCompleter completer) {
        this.textureView.nextFrameCompleter.set(completer);
        return "textureViewImpl_waitForNextFrame";
    }

    public TextureViewFrameWaiter(TextureViewImpl textureView) {
        this.textureView = textureView;
    }
}
