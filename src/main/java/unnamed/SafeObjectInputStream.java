/*
 * Deserializes objects from a stream. Each class is resolved by name with the class loader of this
 * class, and without running the class's static initializers at lookup.
 */
package unnamed;

import androidx.versionedparcelable.VersionedParcel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class SafeObjectInputStream extends ObjectInputStream {
    public SafeObjectInputStream(VersionedParcel parcel, InputStream stream) throws IOException {
        super(stream);
    }
    
    @Override
    public Class<?> resolveClass(ObjectStreamClass streamClass) throws IOException, ClassNotFoundException {
        Class clazz=Class.forName(streamClass.getName(), false, SafeObjectInputStream.class.getClassLoader());
        if (clazz != null) {
            return clazz;
        }
        return super.resolveClass(streamClass);
    }


}
