package unnamed;

import com.google.android.play.core.install.InstallState;

/**
 * A listener that receives {@link InstallState} updates.
 */
public interface InstallStateListener extends StateListener<InstallState> {

}
