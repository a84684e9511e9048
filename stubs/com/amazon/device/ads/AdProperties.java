// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// properties of a loaded ad, which this app only passes on.
package com.amazon.device.ads;

public final class AdProperties {
}
