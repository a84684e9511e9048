/*
 * A mutable holder for one ParamProvider, public and possibly null.
 */
package unnamed;

/** Network keys of the ad priority payload (see ThirdPartyRegistry). */
public class FallbackConfig {
    public ParamProvider provider;
}
