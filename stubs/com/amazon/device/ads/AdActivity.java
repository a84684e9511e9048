// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): its
// full-screen ad screen, showing the plain placeholder ad.
package com.amazon.device.ads;

import standin.StandInAdScreen;

public class AdActivity extends StandInAdScreen {
}
