/*
 * Type adapter that reads with the declared delegate. When writing, it may switch to the adapter
 * for the value's runtime class if the declared type is Object, a type variable or a plain class.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
   
	public final Gson               gson;
   
	public final TypeAdapter<T> delegate;
   
	public final Type                 type;

	
	public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate,
                             Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

	@Override public T read(JsonReader2 jsonReader) throws IOException {
        return delegate.read(jsonReader);
    }
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override public void write(JsonWriter out, T value) throws IOException {
		
        
        TypeAdapter<T> chosen = delegate;
		
        Type runtimeType = type;
		
        // For example, declared type Number with an Integer value switches runtimeType to
        // Integer.class; null values keep the declared type.
        if (value != null && (runtimeType == Object.class || runtimeType instanceof TypeVariable || runtimeType instanceof Class)) {
          
			runtimeType = value.getClass();
        }

        // This is an identity comparison, so when the value's class is the declared class the
        // delegate is kept without an adapter lookup.
        if (runtimeType != type) {
			
            TypeAdapter runtimeTypeAdapter = gson.getAdapter(new TypeToken<>(runtimeType));
			
            // A reflective runtime adapter only wins if the declared adapter is reflective too
            if (!(runtimeTypeAdapter instanceof TypeAdapters.ReflectiveTypeAdapter) || delegate instanceof TypeAdapters.ReflectiveTypeAdapter) {
				
                chosen = runtimeTypeAdapter;
            }
        }
		
        chosen.write(out, value);
    }
}
