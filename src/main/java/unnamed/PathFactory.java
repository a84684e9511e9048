/*
 * Declares a factory turning start and end points plus a duration into a RequestEvent.
 */
package unnamed;

public interface PathFactory {

  public RequestEvent create(int startX, int startY, int endX, int endY, long duration);
}
