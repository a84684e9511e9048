/*
 * Analyzer wrapper that copies the use case's viewport crop rectangle onto each image, when one is
 * set, before passing the image to the wrapped analyzer.
 */
package unnamed;

import android.graphics.Rect;

import androidx.camera.core.UseCase;

public final class ForwardingCallback implements AnalysisUseCase.ImageAnalyzer {
  public final AnalysisUseCase controller;
  public final AnalysisUseCase.ImageAnalyzer delegate;

  @Override
  public final void analyze(AnalyzedImage image) {
    UseCase controller = this.controller;
    AnalysisUseCase.ImageAnalyzer delegate = this.delegate;
    Rect imageCropRect = controller.mViewPortCropRect;
    // With no viewport crop, the image keeps whatever crop it already had.
    if (imageCropRect != null) {
      image.setCropRect(imageCropRect);
    }
    delegate.analyze(image);
  }

  public ForwardingCallback(AnalysisUseCase controller, AnalysisUseCase.ImageAnalyzer delegate) {
    this.controller = controller;
    this.delegate = delegate;
  }
}
