/*
 * Command handler that sets the target view's font family from an ad command's payload, but only
 * when the target accepts the command.
 */
package unnamed;

import android.graphics.Typeface;

public class TypefaceUpdater implements AdCommandHandler {
    public final AdPositionView target;

    public TypefaceUpdater(AdPositionView target) {
        this.target = target;
    }

    @Override
    public void applyFontFamily(AdCommand command) {
        // Commands the target rejects change neither the stored value nor the typeface.
        if (this.target.isApplicable(command)) {
            AdPositionView view = this.target;
            int fontFamily = command.payload.optInt("font_family");
            // The raw value is stored even when the switch below ignores it; for example 7 is kept
            // in fontFamily while the typeface stays as it was.
            view.fontFamily = fontFamily;
            // 0: default, 1: serif, 2: sans serif, 3: monospace; other values leave the typeface as is
            switch (fontFamily) {
                case 0:
                    view.setTypeface(Typeface.DEFAULT);
                    break;
                case 1:
                    view.setTypeface(Typeface.SERIF);
                    break;
                case 2:
                    view.setTypeface(Typeface.SANS_SERIF);
                    break;
                case 3:
                    view.setTypeface(Typeface.MONOSPACE);
                    break;
                default:
                    break;
            }
        }
    }
}
