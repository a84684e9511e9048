/*
 * Declares a host contract: accept a visitor, measure for a size, release.
 */
package unnamed;

public interface AdViewHost {
    void accept(BoxVisitor boxVisitor);
    EncryptionSchemes measure(int width, int height);
    void release();
}
