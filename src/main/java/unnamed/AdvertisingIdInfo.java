package unnamed;

/**
 * Advertising ID information provider.
 */
public class AdvertisingIdInfo extends AdIdProvider {

    /**
     * Creates the advertising ID information provider.
     */
    public AdvertisingIdInfo() {
        // Hands the shared AdPreferences.store and the names "ad-id" and "debug.adid" to the base
        // provider.
        super(AdPreferences.store, "ad-id", "debug.adid", new AdsLoggerFactory());
    }

    /**
     * Gets the advertising ID information.
     *
     * @param  informationContext the advertising information context.
     * @return the advertising ID information string.
     */
    @Override
    public String readValue(final AdRequestInfo.RequestContext informationContext) {
        // Read fresh from the request context on each call; nothing is cached here.
        return informationContext.adInfo.identity.getId();
    }

}
