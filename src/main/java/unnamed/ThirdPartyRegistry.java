/*
 * Plain static fields with no locking. Each is null until some code assigns it, and a later
 * assignment replaces the earlier one for every reader.
 */
package unnamed;

/**
 * Where the remote ad config's network keys land: parseResult from the strategy config, fallback
 * from the ad priority payload ("tci"), and settings and defaultConfig, which a start may set.
 * AdRequestBuilder and ThirdPartyConfig read them before the keys the app is built with.
 */
public final class ThirdPartyRegistry {
    private ThirdPartyRegistry() {
    }

    public static ThirdPartyConfig.Settings settings;
    public static DefaultThirdPartyConfig defaultConfig;
    public static NamedJsonParser.ParseResult parseResult;
    public static FallbackConfig fallback;
}
