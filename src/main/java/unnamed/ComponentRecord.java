/*
 * Groups a component's info, its connection and its Android ComponentName in final fields, each
 * set once in the constructor.
 */
package unnamed;

import android.content.ComponentName;

public final class ComponentRecord {
  public final ComponentInfo info;
  public final Connection connection;
  public final ComponentName component;

  public ComponentRecord(ComponentInfo info, Connection connection, ComponentName component) {
    this.info = info;
    this.connection = connection;
    this.component = component;
  }
}
