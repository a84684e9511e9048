package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Accepts data either as a range of a byte array or as a ByteBuffer. */
public abstract class ByteSink {
     /**
      * Subclasses must implement both overloads; either may fail with IOException.
      */
     public abstract void write(byte[] buffer, int offset, int length) throws IOException;
     public abstract void write(ByteBuffer buffer) throws IOException;
}
