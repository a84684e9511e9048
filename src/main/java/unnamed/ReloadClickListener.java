/*
 * On click, passes the payload's adType and the host context to Threads.หฝ when a payload exists,
 * then always starts a new ReloadTask for the host.
 */
package unnamed;

import android.view.View;

import com.mopub.volley.toolbox.Threads;

public final class ReloadClickListener implements View.OnClickListener {
    public final AdHost host;

    public ReloadClickListener(AdHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AdHost adHost = host;
        AdPayload adPayload = adHost.getPayload();
        if (adPayload != null) {
            Threads.หฝ(adPayload.adType, adHost.context);
        }
        new ReloadTask(adHost).execute();
    }
}
