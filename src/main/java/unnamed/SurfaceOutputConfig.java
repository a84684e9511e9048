/*
 * Wraps a camera2 OutputConfiguration for one Surface in an OutputConfigHolder, kept as the base
 * class value. getConfiguration unwraps it and getSurface2 reads the surface through it, while
 * getPhysicalCameraId requires a non-null holder and returns null.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.Objects;

public class SurfaceOutputConfig extends OutputConfigBase {
	public SurfaceOutputConfig(Surface surface) {
		super(new OutputConfigHolder(new OutputConfiguration(surface)));
	}

	@Override
	public Surface getSurface2() {
		return ((OutputConfiguration) getConfiguration()).getSurface();
	}

	@Override
	public Object getConfiguration() {
		AppCompatDelegateImpl.ConfigurationImplApi17.ม(this.value instanceof OutputConfigHolder);
		return ((OutputConfigHolder) value).configuration;
	}

	@Override
	public String getPhysicalCameraId() {
		Objects.requireNonNull((OutputConfigHolder) this.value);
		return null;
	}

	public SurfaceOutputConfig(Object value) {
		super(value);
	}

	public static final class OutputConfigHolder {
		public final OutputConfiguration configuration;

		public OutputConfigHolder(OutputConfiguration configuration) {
			this.configuration = configuration;
		}

		@Override
		public boolean equals(Object other) {
			if (!(other instanceof OutputConfigHolder)) {
				return false;
			} else {
				OutputConfigHolder cfg = (OutputConfigHolder) other;
				// Only the wrapped configurations decide equality, because the null comparison
				// always passes.
				return Objects.equals(this.configuration, cfg.configuration) && Objects.equals(null, null);
			}
		}

		@Override
		public int hashCode() {
			// Equals 31 * 31 * (config hash ^ 31), since (h << 5) - h is 31 * h and ^ 0 changes
			// nothing. For example, a config hash of 0 gives 29791.
			int hash = this.configuration.hashCode() ^ 0x1f;
			int mixed = (hash << 5) - hash ^ 0;
			return (mixed << 5) - mixed ^ 0;
		}
	}
}
