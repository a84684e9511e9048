/*
 * Function that marks the preview state as streaming whenever it is applied. It ignores its input.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.camera.view.PreviewView;

public final class StreamingStateCallback implements Function {
    public final PreviewStateHolder previewViewModel;

    public StreamingStateCallback(PreviewStateHolder previewStateHolder) {
        this.previewViewModel = previewStateHolder;
    }

    @Override
    public final Object apply(Object obj) {
        this.previewViewModel.setStreamState(PreviewView.StreamState.STREAMING);
        return null;
    }
}
