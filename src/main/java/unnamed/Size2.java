/*
 * A width and height pair that formats itself as "WxH", parses back from that form, and writes
 * itself as a JSON object with width and height keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class Size2 {

  public int width;
  public int height;

  public Size2(int width, int height) {
    super();
    this.width = width;
    this.height = height;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Size2) {
      Size2 a = (Size2) o;
      return this.width == a.width && this.height == a.height;
    }
    return false;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    int value = width;
    try {
      json.put("width", value);
    } catch (JSONException e) {
    }
    value = height;
    try {
      json.put("height", value);
    } catch (JSONException e) {
    }
    return json;
  }

  /**
   * Parses "WxH". For example, "640x480" gives 640 by 480. A negative part becomes 0 and an
   * unparsable part stays 0. A null string, or one that does not split into exactly two parts such
   * as "640x", gives 0 by 0.
   */
  public Size2(String string) {
    int w = 0;
    int h = 0;
    String[] dimensions = string == null ? null : string.split("x");
    if (dimensions != null && dimensions.length == 2) {
      try {
        w = Integer.parseInt(dimensions[0]);
      } catch (NumberFormatException ignored) {}
      w = Math.max(w, 0);
      try {
        h = Integer.parseInt(dimensions[1]);
      } catch (NumberFormatException ignored) {}
      h = Math.max(h, 0);
    }
    width = w;
    height = h;
  }
}
