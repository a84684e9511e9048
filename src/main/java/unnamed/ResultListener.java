package unnamed;

/** Listener for results from an ongoing task. */
public interface ResultListener<ResultT> {

  /** Called when the task completes. */
  void onComplete(ResultTask<ResultT> task);
}
