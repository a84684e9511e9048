/*
 * Creates instances by calling a stored static Method with the requested class and a stored int,
 * after checkInstantiable vets the class.
 */
package unnamed;

import java.lang.reflect.Method;

// 用于使用反射创建对象的类
public class ReflectiveProvider extends InstanceAllocator {
    public final Method method;
    public final int argument;

    public ReflectiveProvider(Method method, int argument) {
        this.method = method;
        this.argument = argument;
    }

    @Override
    public <T> T newInstance(Class<T> rawType) throws Exception {
        checkInstantiable(rawType);
        @SuppressWarnings("unchecked")
        T t = (T) method.invoke(null, rawType, argument);
        return t;
    }
}
