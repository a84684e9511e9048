/*
 * Joins Future and TargetInterface for the same result type R, so one object can be both awaited
 * and used as a target.
 */
package unnamed;

import java.util.concurrent.Future;

public interface PendingResult<R>
    extends Future<R>, TargetInterface<R>
{
}
