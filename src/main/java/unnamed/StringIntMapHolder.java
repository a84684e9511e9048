/*
 * Wraps a map from String keys to Integer values by handing it to the MapHolder constructor.
 */
package unnamed;

import java.util.Map;

public class StringIntMapHolder extends MapHolder {
  public StringIntMapHolder(Map<String, Integer> stringIntMap) {
    super(stringIntMap);
  }
}
