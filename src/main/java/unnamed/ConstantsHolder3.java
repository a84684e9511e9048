/*
 * Holds one shared CharLock, created from a null byte array when the class loads.
 */
package unnamed;

public final class ConstantsHolder3 {
    public static final CharLock DEFAULT = new CharLock((byte[]) null);
}
