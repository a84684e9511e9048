/*
 * Builds a Typeface by reflectively calling Typeface's createFromFamiliesWithDefault with a
 * one-element array holding the given family. The base class supplies the family class and the
 * method found by getCreateMethod.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FamiliesTypefaceCreator extends TypefaceCreatorBase {
  @Override
  public Typeface createTypeface(Object family) {
    try {
      Object objNewInstance = Array.newInstance(this.familyClass, 1);
      Array.set(objNewInstance, 0, family);
      // The method is static, so the receiver is null; "sans-serif" is passed as the fallback name
      // and -1 for both int arguments.
      return (Typeface) this.createFromFamiliesMethod.invoke(null, objNewInstance, "sans-serif", -1, -1);
    } catch (IllegalAccessException | InvocationTargetException e) {
      // Reflection failures are rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  @Override
  public Method getCreateMethod(Class<?> familiesClass) throws NoSuchMethodException {
    // The array type is obtained from a one-element instance, so the lookup matches the method's
    // array parameter for the given family class.
    Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(familiesClass, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
    method.setAccessible(true);
    return method;
  }
}
