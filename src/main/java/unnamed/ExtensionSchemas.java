package unnamed;

/**
 * Holds the lite extension schema and, when it can be loaded, the full one.
 */
public final class ExtensionSchemas {
  public static final ExtensionSchema<?> LITE = new LiteExtensionSchema();
  /**
   * Can be null, so every use of FULL needs a null check first.
   */
  public static final ExtensionSchema<?> FULL;

  static {
    ExtensionSchema<?> fullSchema = null;
    try {
      // Looked up by name, so this class compiles without the full schema class present.
      Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
      fullSchema = (ExtensionSchema<?>) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // FULL stays null when the full schema cannot be loaded.
    }
    FULL = fullSchema;
  }
}
