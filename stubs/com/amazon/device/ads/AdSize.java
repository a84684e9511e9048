// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// members this app calls. A banner size under the SDK's obfuscated names.
package com.amazon.device.ads;

public final class AdSize {
    /** A banner that takes the size of its layout. */
    public static final AdSize ศ = new AdSize(-1, -1);
    /** 728 x 90, for large screens. */
    public static final AdSize ด = new AdSize(728, 90);
    /** 320 x 50. */
    public static final AdSize ฮ = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
