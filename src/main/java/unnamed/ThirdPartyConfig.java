/*
 * Holds ad request settings: keywords, size, ad space, refresh and tracking flags, and extra
 * third-party parameters. getThirdpartyParam reads a value from the registry's parsed provider
 * when there is one, otherwise from the registry's fallback provider, and then from this
 * instance's own map. The registry state is static and shared.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ThirdPartyConfig {
    public String keywords = "";
    public String searchQuery = "";
    public int width;
    public int height;
    public String platform = "android";
    public String adSpaceId;
    public boolean autoRefresh = true;
    public boolean trackingEnabled = true;
    public Ad2.AdTypeFactory[] sdkParams;
    public String serverUrl = "https://api.example:12345";
    public boolean enableLogs = true;
    /**
     * A LinkedHashMap keeps the parameters in the order they were inserted.
     */
    public LinkedHashMap<String, String> thirdpartyParams = new LinkedHashMap<>();

    /** Network keys a start sets over the built-in ones (see ThirdPartyRegistry). */
    public static final class Settings {
        public ParamProvider paramProvider;
    }

    /**
     * Example: if the parsed provider exists but returns null for "x", the fallback is skipped and
     * thirdpartyParams.get("x") is returned. This may be null.
     */
    public final String getThirdpartyParam(String str) {
        NullChecks.checkParameter(str, "thirdpartyName");
        NullChecks.checkParameter(str, "thirdpartyName");
        String thirdpartyName = null;
        NamedJsonParser.ParseResult parseResult = ThirdPartyRegistry.parseResult;
        // The fallback is checked only when no parse result exists at all, not when a parse result
        // has a null provider or no value.
        if (parseResult != null) {
            ParamProvider paramProvider = parseResult.result;
            if (!(paramProvider == null || (thirdpartyName = paramProvider.getParam(str, null)) == null)) {
                return thirdpartyName;
            }
        } else {
            FallbackConfig fallback = ThirdPartyRegistry.fallback;
            if (fallback != null) {
                NullChecks.checkParameter(str, "thirdpartyName");
                ParamProvider fallbackProvider = fallback.provider;
                if (!(fallbackProvider == null || (thirdpartyName = fallbackProvider.getParam(str, null)) == null)) {
                    return thirdpartyName;
                }
            }
        }
        // This is the last source and returns null when the name has no local entry.
        return this.thirdpartyParams.get(str);
    }
}
