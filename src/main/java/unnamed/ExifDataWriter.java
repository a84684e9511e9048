/*
 * Leaves flash, orientation and timestamp to subclasses, and applyTo passes only the orientation
 * on to the builder it is given.
 */
package unnamed;

import androidx.camera.core.impl.utils.ExifData;

public abstract class ExifDataWriter implements ImageMetadata {
	@Override
	public abstract FlashStatus getFlash();

	@Override
	public void applyTo(ExifData.ue27 builder) {
		builder.ด(getOrientation());
	}

	@Override
	public abstract int getOrientation();

	@Override
	public abstract long getTimestamp();
}
