/*
 * Builds a mediation adapter from MoPub options, passing true to the base constructor, and reports
 * ad type 34.
 */
package unnamed;

import android.content.Context;

public class MopubAdapter extends MediationAdapter {
    public MopubAdapter(Context context, AdapterOptions.MopubOptions mopubOptions) {
        super(context, mopubOptions, true);
    }

    @Override
    public int getAdType() {
        return 34;
    }
}
