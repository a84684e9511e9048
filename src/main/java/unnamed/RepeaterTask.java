/*
 * Runnable whose run method does nothing when it is executed.
 */
package unnamed;

public class RepeaterTask implements Runnable {

  @Override
  public void run() {
  }
}
