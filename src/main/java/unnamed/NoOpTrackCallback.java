/*
 * Shared stateless track callback whose onMessage ignores both the result flag and the message.
 */
package unnamed;

import com.umeng.message.UTrack;

public final class NoOpTrackCallback implements UTrack.ICallBack {
    public static final NoOpTrackCallback INSTANCE = new NoOpTrackCallback();

    @Override // com.umeng.message.UTrack.ICallBack
    public final void onMessage(boolean b, String str) {
    }
}
