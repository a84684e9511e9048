/*
 * Immutable description of sample encryption. It keeps the scheme name, the IV size and the IV
 * bytes. It also builds a SampleOutput.EncryptionPattern from the key id and the crypt and skip
 * block counts, using a mode derived from the scheme.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class EncryptionInfo {
    public final boolean encrypted;

    public final int ivSize;
    public final byte[] iv;
    public final SampleOutput.EncryptionPattern pattern;
    public final String scheme;

    public EncryptionInfo(boolean encrypted, String scheme, int ivSize, byte[] keyId, int cryptByteBlock, int skipByteBlock, byte[] iv) {
        // Mode stays 1 when the scheme is null.
        int mode = 1;
        // The argument is true only when exactly one of "ivSize is zero" and "iv is null" holds.
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ((ivSize == 0) ^ (iv == null));
        this.encrypted = encrypted;
        this.scheme = scheme;
        this.ivSize = ivSize;
        this.iv = iv;
        if (scheme != null) {
            int schemeIndex;
            // Maps the four known scheme names to indices 0 to 3 and any other name to -1.
            switch (scheme) {
                case "cbc1": {
                    schemeIndex = 0;
                    break;
                }
                case "cbcs": {
                    schemeIndex = 1;
                    break;
                }
                case "cenc": {
                    schemeIndex = 2;
                    break;
                }
                case "cens": {
                    schemeIndex = 3;
                    break;
                }
                default: {
                    schemeIndex = -1;
                }
            }
            // cbc1 and cbcs use mode 2; cenc, cens and unknown schemes keep mode 1
            if (schemeIndex == 0 || schemeIndex == 1) {
                mode = 2;
            } else if (schemeIndex != 2 && schemeIndex != 3) {
                scheme.length();
            }
        }
        // Example: the scheme "cenc" gives index 2, so the pattern is built with mode 1.
        this.pattern = new SampleOutput.EncryptionPattern(mode, keyId, cryptByteBlock, skipByteBlock);
    }
}
