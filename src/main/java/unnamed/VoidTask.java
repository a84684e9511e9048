/*
 * Background task with result type Void that adds no behavior.
 */
package unnamed;

public class VoidTask extends BackgroundTask<Void> {}
