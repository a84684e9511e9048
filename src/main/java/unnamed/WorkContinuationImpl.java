/*
 * Models one node of a work chain: a list of work requests, a name and existing-work policy, and
 * the parent continuations it follows. The constructor records each request id in order. hasCycle
 * and getAllPrerequisiteIds walk the parents graph to find an id that depends on itself. enqueue
 * hands the continuation to an EnqueueRunnable on the host's task executor and returns that
 * runnable's operation.
 */
package unnamed;

import android.text.TextUtils;

import androidx.work.ExistingWorkPolicy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WorkContinuationImpl extends WorkContinuationBase {

    public static final String TAG = Logger3.getLogger("WorkContinuationImpl");
    public Operation operation;
    public boolean enqueued;
    public final WorkManagerInstance host;
    public final String name;
    public final ExistingWorkPolicy policy;
    public final List<? extends WorkRequest> requests;
    public final List<WorkContinuationImpl> parents;
    public final List<String> workSpecIds;
    public final List<String> pendingIds;

    public WorkContinuationImpl(WorkManagerInstance workManagerInstance, String name, ExistingWorkPolicy existingWorkPolicy, List<? extends WorkRequest> workRequests, List<WorkContinuationImpl> parents) {
        this.host = workManagerInstance;
        this.name = name;
        this.policy = existingWorkPolicy;
        this.requests = workRequests;
        // Parent continuations passed in are retained.
        this.parents = parents;
        // Both lists start with the same ids in request order but are separate lists, so changing
        // pendingIds leaves workSpecIds intact.
        this.workSpecIds = new ArrayList(workRequests.size());
        this.pendingIds = new ArrayList();

        for (int i = 0; i < workRequests.size(); ++i) {
            String v = workRequests.get(i).getId();
            this.workSpecIds.add(v);
            this.pendingIds.add(v);
        }

    }

    /**
     * Depth-first check in which ids holds the ids of this continuation and of those below it on
     * the current path; a cycle is reported when any of them is also an id of a direct parent. For
     * example, C with ids {a} and a parentless parent P with ids {b}: {a} is checked against {b}
     * with no match, then P is visited with {a,b} and no prerequisites, so b and then a are
     * removed and false is returned. On false the ids added here are removed again so sibling
     * branches start from the same set; on true they stay in.
     */
    public static boolean hasCycle(WorkContinuationImpl workContinuationImpl, Set<String> ids) {
        ids.addAll(workContinuationImpl.workSpecIds);
        Set<String> prerequisiteIds = getAllPrerequisiteIds(workContinuationImpl);
        Iterator setIterator = ids.iterator();

        String string;
        do {
            if (!setIterator.hasNext()) {
                if (workContinuationImpl.parents != null && !workContinuationImpl.parents.isEmpty()) {
                    Iterator workContinuationImplIterator = workContinuationImpl.parents.iterator();

                    do {
                        if (!workContinuationImplIterator.hasNext()) {
                            ids.removeAll(workContinuationImpl.workSpecIds);
                            return false;
                        }
                    } while (!hasCycle((WorkContinuationImpl) workContinuationImplIterator.next(), ids));

                    return true;
                }

                ids.removeAll(workContinuationImpl.workSpecIds);
                return false;
            }

            string = (String) setIterator.next();
        } while (!prerequisiteIds.contains(string));

        return true;
    }

    /**
     * Collects only the ids of direct parents, not of their ancestors; deeper levels are reached
     * through the recursion in hasCycle. Returns an empty set when parents is null or empty.
     */
    public static Set<String> getAllPrerequisiteIds(WorkContinuationImpl workContinuationImpl) {
        HashSet idSet = new HashSet();
        if (workContinuationImpl.parents != null && !workContinuationImpl.parents.isEmpty()) {
            Iterator workContinuationImplIterator = workContinuationImpl.parents.iterator();

            while (workContinuationImplIterator.hasNext()) {
                WorkContinuationImpl workContinuationImpl2 = (WorkContinuationImpl) workContinuationImplIterator.next();
                idSet.addAll(workContinuationImpl2.workSpecIds);
            }
        }

        return idSet;
    }

    /**
     * When not yet enqueued, the runnable is submitted to the host executor and its operation is
     * stored. Otherwise a warning lists the ids and the stored operation is returned.
     */
    public Operation enqueue() {
        if (!this.enqueued) {
            EnqueueRunnable enqueueRunnable = new EnqueueRunnable(this);
            ((TaskExecutorImpl) this.host.workTaskExecutor).executor.execute(enqueueRunnable);
            this.operation = enqueueRunnable.operation;
        } else {
            Logger3.getInstance().warning(TAG, String.format("Already enqueued work ids (%s)", new Object[]{TextUtils.join(", ", this.workSpecIds)}));
        }

        return this.operation;
    }
}
