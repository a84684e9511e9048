/*
 * Provides one shared ad-type factory for network id "a9". createResult maps request codes to type
 * ids (1000 to 91 and 93, 4 to 91, 5 to 93), and executor turns a type id into a SessionHandler
 * for 91 or a PlacementHandler for 93. Options passed to executor are reused if already
 * CompatOptions and converted otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.mopub.volley.toolbox.Threads;

public final class ModuleFactories {
    /**
     * Being static, this single instance's name is shared by every caller, so setName affects all
     * later result and executor calls.
     */
    public static final Ad2.AdTypeFactory provider = new Ad2.AdTypeFactory() {
        public String name;
        
        @Override
        public AdOptionsBase createOptions() {
            return new CompatOptions(name, false, 2);
        }
        
        @Override
        public Integer[] createResult(int index) {
            // Tested before the switch; codes 1 to 3 and anything other than 4, 5 or 1000 return
            // null.
            if (index == 1000) {
                return new Integer[]{91, 93};
            }
            switch (index) {
                case 1:
                case 2:
                case 3:
                    return null;
                default:
                    switch (index) {
                        case 4:
                            return new Integer[]{91};
                        case 5:
                            return new Integer[]{93};
                        default:
                            return null;
                    }
            }
        }
        
        @Override
        public Integer[] defaultOf() {
            return Threads.หส();
        }
        
        @Override
        public AdBase executor(int type, Context context, AdOptionsBase ad) {
            AdOptionsBase ein;
            NullChecks.checkArgument(context, "context");
            if (ad == null) {
                ein = null;
            } else {
                ein = ad;
            }
            CompatOptions eout;
            // Other options are copied into a new CompatOptions whose rewarded flag is true only
            // if ad is non-null and enabled.
            if (ein instanceof CompatOptions) {
                eout = ((CompatOptions) ein);
            } else {
                eout = new CompatOptions(this.name, ad != null && ad.enabled);
                if (ein != null) {
                    eout.copyFrom(ein);
                }
            }
            switch (type) {
                case 91:
                    return new SessionHandler(context, eout);
                case 93:
                    return new PlacementHandler(context, eout);
                default:
                    // Other type ids give no handler.
                    return null;
            }
        }
        
        @Override
        public boolean resultAvailable(Activity activity) {
            return false;
        }
        
        @Override
        public String result() {
            return this.name;
        }
        
        @Override
        public void setName(String value) {
            this.name = value;
        }
        
        @Override
        public String networkId() {
            return "a9";
        }
        
        @Override
        public void initialize() {
        }
    };
    
    
    public static final class CompatOptions extends AdOptionsBase {
        public CompatOptions(String name, boolean rewarded) {
            super(rewarded);
        }

        public CompatOptions(String name, boolean rewarded, int mask) {
            // Bit 2 of mask forces false; createOptions passes 2, so its options always carry
            // false.
            super((mask & 2) != 0 ? false : rewarded);
        }
    }
}
