/*
 * Runnable that defers starting one unit of work: when run, it asks the work processor of the
 * given WorkManagerInstance to start the work spec id with its runtime extras.
 */
package unnamed;

import androidx.work.WorkerParameters;

public class EnqueueWorkRunnable implements Runnable {
    public WorkManagerInstance processor;
    public String workSpecId;
    public WorkerParameters.RuntimeExtras runtimeExtras;

    public EnqueueWorkRunnable(WorkManagerInstance processor, String workSpecId, WorkerParameters.RuntimeExtras runtimeExtras) {
        this.processor = processor;
        this.workSpecId = workSpecId;
        this.runtimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        this.processor.workProcessor.startWork(this.workSpecId, this.runtimeExtras);
    }
}
