/*
 * Holds a shared default index constant whose value is zero.
 */
package unnamed;

public class DefaultValues {

  public static final int DEFAULT_INDEX = 0;

}
