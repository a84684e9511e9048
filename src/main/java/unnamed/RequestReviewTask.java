/*
 * Service request that asks the bound review service to start an in-app review for the client's
 * package.
 */
package unnamed;

import android.os.RemoteException;

public final class RequestReviewTask extends ServiceRequest {
    public final ReviewClient manager;
    public final TaskSource completion;

    public RequestReviewTask(ReviewClient reviewClient, TaskSource taskSource, TaskSource completionSource) {
        super(taskSource);
        this.manager = reviewClient;
        this.completion = completionSource;
    }

    @Override
    public final void execute() {
        try {
            // The listener receives the service's reply and completes the completion source with
            // it.
            this.manager.connection.service.requestReview(this.manager.packageName, ReviewArgs.create("review"), new InstallRequestListener(this.manager, this.completion));
        } catch (RemoteException e) {
            ReviewClient.LOGGER.error(e, "error requesting in-app review for %s", this.manager.packageName);
            // A failed remote call is logged with the package name and fails the completion
            // source, so waiters get the error instead of waiting forever.
            this.completion.fail(new RuntimeException(e));
        }
    }
}
