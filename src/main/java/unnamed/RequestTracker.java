/*
 * Tracks requests in two collections plus a paused flag. One is a weakly keyed set whose entries
 * disappear once a request is otherwise unreachable; the other is a strongly held list.
 * cancelRequest clears a request, and recycles it when asked, only if it was removed from at least
 * one of the two.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 请求追踪器，用于管理一组请求的生命周期。
 */
public class RequestTracker {
    public final Set<Request2> activeRequests = Collections.newSetFromMap(new WeakHashMap<Request2, Boolean>());
    public final List<Request2> pendingRequests = new ArrayList<>();
    public boolean paused;

    @Override
    public String toString() {
        // numRequests counts only the weak set, not the pending list.
        return super.toString() + "{numRequests=" + activeRequests.size() + ", isPaused=" + paused + "}";
    }

    /**
     * 取消一个请求。
     *
     * @param request 要取消的请求。
     * @param recycle 是否回收请求。
     * @return 如果请求被移除，则返回true；如果请求为null，也返回true。
     */
    public final boolean cancelRequest(Request2 request, boolean recycle) {
        if (request == null) {
            return true;
        }
        boolean isCancelled = this.activeRequests.remove(request);
        // The list removal comes first in the expression, so it still runs when the set removal
        // has already succeeded.
        isCancelled = this.pendingRequests.remove(request) || isCancelled;
        if (isCancelled) {
            request.clear();
            if (recycle) {
                request.recycle();
            }
        }
        return isCancelled;
    }
}
