package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Content that can be fed into message digests.
 */
public interface Digestible {

  /**
   * Updates the given digests with the content.
   */
  public void updateDigest(MessageDigest[] hashers, long buffer, int length) throws IOException;

  /**
   * Returns the length of the content.
   */
  public long getContentLength();
}
