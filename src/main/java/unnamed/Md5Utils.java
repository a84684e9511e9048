/*
 * Turns text into a lowercase hex digest through MessageDigest and fills a 256-entry crcTable at
 * class load. md5 returns null rather than throwing for null or empty text, or for an algorithm
 * the platform lacks.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import kotlin.jvm.internal.Intrinsics;

public final class Md5Utils {
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final Md5Utils instance = new Md5Utils();
    public static final long[] crcTable = new long[256];

    static {
        // For each byte value 0 to 255, shifts right eight times and XORs in the constant each
        // time the bit shifted out was 1.
        for (int i = 0; i <= 255; i++) {
            long j = (long) i;
            int i2 = 0;
            while (i2 <= 7) {
                i2++;
                j = j >> 1 ^ (((int) j & 1) != 0 ? -7661587058870466123L : 0L);
            }
            crcTable[i] = j;
        }
    }

    // Hex digest of the text's UTF-8 bytes; bit 2 of the mask selects the default MD5 algorithm.
    public static String md5(String text, String algorithm, int mask) {
        String result = null;
        String algo;
        if ((mask & 2) != 0) {
            algo = "MD5";
        } else {
            // If the default bit is clear, the caller's algorithm must be non-null or the check
            // below throws.
            algo = algorithm;
        }
        Intrinsics.checkNotNullParameter(algo, "algorithm");
        if (text != null) {
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            Intrinsics.checkNotNullParameter(algo, "algorithm");
            // Empty text hashes to nothing and returns null, the same as null text.
            if (bytes.length != 0) {
                try {
                    MessageDigest digest = MessageDigest.getInstance(algo);
                    digest.update(bytes);
                    byte[] hash = digest.digest();
                    if (hash != null && hash.length != 0) {
                        // Two hex characters per digest byte, so an MD5 digest of 16 bytes gives
                        // 32 characters.
                        char[] chars = new char[hash.length * 2];
                        int length = hash.length;
                        for (int i = 0; i < length; i++) {
                            byte b = hash[i];
                            int pos = i * 2;
                            char[] digits = hexDigits;
                            chars[pos + 1] = digits[b & 0xf];
                            // High nibble first: byte 0xA5 gives "a5", and byte -1 gives "ff"
                            // because the cast back to byte sign-extends before the mask.
                            chars[pos] = digits[(byte) (b >>> 4) & 0xf];
                        }
                        result = new String(chars);
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
