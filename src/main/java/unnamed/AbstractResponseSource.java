/*
 * Keeps a list of NavListener objects and tells each of them, along with the source's cacheable
 * flag, when a transfer starts, moves bytes, completes or stops. notifyStart stores the data spec
 * that notifyBytesTransferred and complete pass on, and complete then clears it. Calls should
 * therefore run start, transfers, complete; out of that order listeners receive null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public abstract class AbstractResponseSource implements DataSource2 {
    public int count;
    public final boolean cacheable;
    public final ArrayList<NavListener> listeners;
    public ue2bue28ue16 responseData;

    @Override // unnamed.DataSource2
    public Map getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override // unnamed.DataSource2
    public final void addListener(NavListener navListener) {
        if (!this.listeners.contains(navListener)) {
            this.listeners.add(navListener);
            this.count++;
        }
    }

    public final void complete() {
        ue2bue28ue16 dataSpec = this.responseData;
        int sdkInt = EmptyBytes.sdkInt;
        for (int i = 0; i < this.count; i++) {
            this.listeners.get(i).onComplete(this, dataSpec, this.cacheable);
        }
        this.responseData = null;
    }

    public final void notifyStart(ue2bue28ue16 dataSpec) {
        this.responseData = dataSpec;
        for (int i = 0; i < this.count; i++) {
            this.listeners.get(i).onStart(this, dataSpec, this.cacheable);
        }
    }

    public final void notifyBytesTransferred(int bytes) {
        ue2bue28ue16 dataSpec = this.responseData;
        int sdkInt = EmptyBytes.sdkInt;
        for (int i = 0; i < this.count; i++) {
            this.listeners.get(i).onBytesTransferred(this, dataSpec, this.cacheable, bytes);
        }
    }

    public AbstractResponseSource(boolean z) {
        this.cacheable = z;
        this.listeners = new ArrayList<>(1);
    }

    /**
     * Unlike complete, this uses the spec passed in and leaves the stored one as it is.
     */
    public final void notifyStop(ue2bue28ue16 dataSpec) {
        for (int i = 0; i < this.count; i++) {
            this.listeners.get(i).onStop(this, dataSpec, this.cacheable);
        }
    }
}
