/*
 * Applies an ad command's font_size parameter to an AdPositionView, storing it and setting the
 * text size, when the view accepts the command. A missing key yields 0.
 */
package unnamed;

public class FontSizeListener implements AdCommandHandler {

  public final AdPositionView textView;

  public FontSizeListener(AdPositionView textView) {
    this.textView = textView;
  }

  @Override
  public void handle(AdCommand adCommand) {
    if (textView.shouldUpdate(adCommand)) {
      int fontSize = adCommand.params.optInt("font_size");
      textView.fontSize = fontSize;
      textView.setTextSize(fontSize);
    }
  }
}
