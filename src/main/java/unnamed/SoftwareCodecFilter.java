package unnamed;

import androidx.media2.exoplayer.external.mediacodec.MediaCodecUtil;

import java.util.regex.Pattern;

/** A {@link MediaCodecUtil.ue16} that scores codecs named "OMX.google..." above all others. */
public final class SoftwareCodecFilter implements MediaCodecUtil.ue16 {
  public static final MediaCodecUtil.ue16 INSTANCE = new SoftwareCodecFilter();

  @Override
  public int ว(Object o) {
    CodecInfo codecInfo = (CodecInfo) o;
    Pattern pattern = MediaCodecUtil.ว;
    // Case-sensitive prefix test: 1 for matching names, 0 for all others, including "omx.google".
    return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
  }
}
