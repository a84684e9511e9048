/*
 * Applies ad commands to an input field view, acting only on commands that the view accepts.
 */
package unnamed;

import android.widget.EditText;

import java.util.Objects;

public class TextVisibilityListener implements AdCommandHandler {
    public final AdPositionView visibilityController;

    public TextVisibilityListener(AdPositionView onCommandReceivedListener) {
        this.visibilityController = onCommandReceivedListener;
    }

    @Override
    public void onEvent(AdCommand adProgressBarCommand) {
        if (this.visibilityController.accepts(adProgressBarCommand)) {
            EditText inputField = this.visibilityController;
            Objects.requireNonNull(inputField);
            // A missing or unreadable "visible" parameter reads as false. False sets visibility 4,
            // INVISIBLE, which hides the field but keeps its layout space. True sets 0, VISIBLE.
            boolean isVisible = adProgressBarCommand.params.optBoolean("visible");
            if (isVisible) {
                inputField.setVisibility(0);
            } else {
                inputField.setVisibility(4);
            }
        }
    }
}
