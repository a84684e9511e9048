/*
 * Deprecated contract for attaching an AdRequest2 within a Context.
 */
package unnamed;

import android.content.Context;

@Deprecated
public interface AdAttachable {
    void attach(Context context, AdRequest2 ad2);
}
