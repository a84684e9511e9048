/*
 * A mutable holder for one ParamProvider, which stays null until a caller sets it.
 */
package unnamed;

/** Network keys to use when no settings are set (see ThirdPartyRegistry). */
public class DefaultThirdPartyConfig {
    public ParamProvider paramProvider;
}
