/*
 * Holds one shared CharLock instance built with a null char array.
 */
package unnamed;

public final class LockHolder {

    public static final CharLock INSTANCE = new CharLock((char[]) null);
}
