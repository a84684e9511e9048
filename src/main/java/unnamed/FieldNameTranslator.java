/*
 * Contract that maps a reflected Field to a name string of the implementation's choosing.
 */
package unnamed;

import java.lang.reflect.Field;

public interface FieldNameTranslator {
    String translateName(Field field);
}
