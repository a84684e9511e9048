/*
 * Identifier provider registered under the key "idfa" that resolves each request's value from that
 * request's own context.
 */
package unnamed;

/**
 * {@link IdentifierProviderBase} for {@link AdPreferences#IDFA} identifiers.
 */
public class IdfaProvider extends IdentifierProviderBase {

    public IdfaProvider() {
        super(AdPreferences.IDFA, "idfa",
                "debug.idfa", new AdsLoggerFactory());
    }

    @Override
    public String resolve(AdRequest.RequestContext requestContext) {
        return requestContext.adParameter.identifiers.getValue();
    }

}
