/*
 * Declares one method that supplies a list of Item objects on demand.
 */
package unnamed;

import java.util.List;

public interface ItemSource {
    List<Item> getItems();
}
