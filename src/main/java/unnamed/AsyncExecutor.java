/*
 * Declares a submit operation taking an AsyncTask2 and returning a Future.
 */
package unnamed;

import java.util.concurrent.Future;

public interface AsyncExecutor {

    public interface AsyncTask2 {

    }

    Future submit(AsyncTask2 task);
}
