/*
 * Interface for split and module install work, with most calls keyed by a session id; two calls
 * return AsyncResult values, a file descriptor for one split and a list of resolved split names,
 * while the rest return nothing.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.util.List;
import java.util.Map;

public interface SplitService {

    void cancelInstall(int sessionId, String moduleName);

    AsyncResult<ParcelFileDescriptor> openSplitFile(int sessionId, String splitName, String moduleName, int callerSdkVersion);

    void reportStatus(int status, String moduleName, String splitName, int sessionId);

    AsyncResult<List<String>> resolveSplitNames(Map<String, Long> moduleSizes);

    void deferredUninstall(List<String> splitNames);

    void cleanUp();

    void completeSession(int sessionId);
}
