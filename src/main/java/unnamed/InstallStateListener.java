package unnamed;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * A listener that receives {@link InstallState} updates.
 */
public interface InstallStateListener extends InstallStateUpdatedListener {

}
