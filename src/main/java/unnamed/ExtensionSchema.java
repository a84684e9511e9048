/*
 * Declares the contract for handling one message type's extension fields, with the type parameter
 * tying each ExtensionContainer to its extension type. The parse methods receive the container to
 * fill as an argument instead of looking it up from the message. The write side is split into
 * sizing an entry and writing it.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.Writer;

import java.io.IOException;
import java.util.Map;

/** Reads and writes extensions for a particular message type. */
public abstract class ExtensionSchema<T extends ExtensionContainer.Extension<T>> {
  public abstract boolean hasExtensions(MessageLite prototype);

  public abstract ExtensionContainer<T> getExtensions(Object message);

  /**
   * This is a separate accessor from getExtensions, for callers that intend to change the
   * container they get back.
   */
  public abstract ExtensionContainer<T> getExtensionsForUpdate(Object message);

  public abstract void clearExtensions(Object message);

  public abstract void parseExtension(
      CodedReader reader,
      Object extensionObject,
      ExtensionRegistry extensionRegistry,
      ExtensionContainer<T> extension)
      throws IOException;

  /**
   * Takes the unknown-field accumulator and its schema and returns a UB, so callers go on with the
   * returned value rather than the one they passed in.
   */
  public abstract <UT, UB> UB parseExtensionMap(
      CodedReader reader,
      Object extensionObject,
      ExtensionRegistry extensionRegistry,
      ExtensionContainer<T> extensions,
      UB unknownFields,
      UnknownFieldSchema<UT, UB> unknownFieldSchema)
      throws IOException;

  public abstract void parseFromBytes(
      ByteString data,
      Object extensionObject,
      ExtensionRegistry extensionRegistry,
      ExtensionContainer<T> extensions)
      throws IOException;

  /**
   * Returns a plain Object, so callers must cast or type-check the result for the given field
   * number.
   */
  public abstract Object findExtensionByNumber(
      ExtensionRegistry extensionRegistry,
      MessageLite defaultInstance,
      int number);

  public abstract int computeEntrySize(Map.Entry<?, ?> extension);

  public abstract void writeEntry(Writer writer, Map.Entry<?, ?> extension)
      throws IOException;
}
