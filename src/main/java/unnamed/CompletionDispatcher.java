/*
 * Result listener that hands successful results to the stored executor, wrapped in a
 * CompletionRunnable; unsuccessful results are dropped.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CompletionDispatcher<ResultT> implements ResultListener<ResultT> {
  
	public final Object lock = new Object();

  
	public final OnSuccessListener2<? super ResultT> listener;
  
	public final Executor executor;

  public CompletionDispatcher(Executor executor, OnSuccessListener2<? super ResultT> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(AppUpdateInfo<ResultT> task) {
    if (task.isSuccessful()) {
      // The listener is checked under the lock, and a null listener means nothing is dispatched.
      synchronized (lock) {
        if (listener == null) {
          return;
        }
      }
      executor.execute(new CompletionRunnable(this , task));
    }
  }
}
