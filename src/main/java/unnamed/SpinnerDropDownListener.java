/*
 * Ties an AppCompatSpinner to the popup passed in: ฮ() hands that popup back, and ศ() calls the
 * spinner's ฮ() only when the internal popup's ว() is false.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

public class SpinnerDropDownListener extends ue18ue2e {
	
	public final AppCompatSpinner spinner;
	public final AppCompatSpinner.ue14 popup;

	public SpinnerDropDownListener(AppCompatSpinner spinner, View view, final AppCompatSpinner.ue14 popup) {
		super(view);

		this.spinner = spinner;
		this.popup = popup;
	}

	@Override
	@SuppressLint("SyntheticAccessor")
	public boolean ศ() {
		if (!spinner.getInternalPopup().ว()) {
			spinner.ฮ();
		}

		// True is returned whether or not the spinner was called.
		return true;
	}

	@Override
	public ue23ue20 ฮ() {
		return popup;
	}

}
