/*
 * Holds one parsed ad response as public mutable fields behind the AdResponse getters and setters,
 * with no logic of its own. Some accessor pairs share a field under different names: setAdText and
 * getAdCode both use townId, setClickUrl feeds getNetworkName, and setShouldRefresh feeds
 * isLoaded. Fields with no setter here, such as adSettings, creativeId, trackingUrls, urls,
 * impressions and adSpaceId, are filled only by writing the field directly. Lists and maps are
 * returned as the stored references, so a caller that changes a returned collection changes this
 * response.
 */
package unnamed;

import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.mediation.CSMAdFormat;

import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

public class AdResponseImpl implements AdResponse {

    public AdPayload nativeAd;
    public ResourceDescriptor adSettings;
    public String creativeId;
    public List<String> trackingUrls;
    public String sessionId;
    /**
     * Starts as ERROR, so a response whose status is never set reads as failed; setStatus is the
     * only method here that changes it.
     */
    public BannerStatus status = BannerStatus.ERROR;
    public String adSpaceName;
    public String clickUrl;
    /**
     * Starts as NO_ERROR, independent of status: a fresh response reports status ERROR together
     * with error code NO_ERROR until both are set.
     */
    public ErrorCode errorCode = ErrorCode.NO_ERROR;
    public Vector<String> urls;
    public String townId;
    public AdType adType;
    /**
     * Ads keyed by Integer and iterated in ascending key order; setIndexedAds replaces the whole
     * map rather than merging into it.
     */
    public TreeMap<Integer, AdConfig> indexedAds;
    public List<AdTracker> impressions;
    public String moPubKeywords;
    public boolean loaded;
    public String adSpaceId;

    /**
     * Defaults to UNDEFINED rather than null, so getAdFormat returns null only if null is stored
     * through setAdFormat or the field itself.
     */
    public CSMAdFormat csmFormat = CSMAdFormat.UNDEFINED;

    @Override
    public final ErrorCode getErrorCode() {
        return this.errorCode;
    }

    @Override
    public AdPayload getNativeAd() {
        return this.nativeAd;
    }

    @Override
    public final String getSessionId() {
        return this.sessionId;
    }

    @Override
    public final BannerStatus getStatus() {
        return this.status;
    }

    @Override
    public List<AdTracker> getTrackers() {
        return this.impressions;
    }

    @Override
    public String getContent() {
        return this.moPubKeywords;
    }

    @Override
    public void setIndexedAds(final TreeMap<Integer, AdConfig> parsedResponse) {
        this.indexedAds = parsedResponse;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void setClickUrl(final String click) {
        this.clickUrl = click;
    }

    @Override
    public ResourceDescriptor getSettings() {
        return this.adSettings;
    }

    @Override
    public final List<String> getUrls() {
        return this.trackingUrls;
    }

    @Override
    public void setAdText(final String code) {
        this.townId = code;
    }

    @Override
    public final void setErrorCode(final ErrorCode errCode) {
        this.errorCode = errCode;
    }

    @Override
    public final String getAdDescription() {
        return this.adSpaceName;
    }

    @Override
    public final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void setAdFormat(CSMAdFormat byParameters) {
        this.csmFormat = byParameters;
    }

    @Override
    public String getAdCode() {
        return this.townId;
    }

    @Override
    public CSMAdFormat getAdFormat() {
        return this.csmFormat;
    }

    @Override
    public void setNativeAd(final AdPayload ad) {
        this.nativeAd = ad;
    }

    @Override
    public final void setStatus(final BannerStatus status) {
        this.status = status;
    }

    @Override
    public final AdType getAdType() {
        return this.adType;
    }

    @Override
    public void setShouldRefresh(final boolean b) {
        this.loaded = b;
    }

    @Override
    public Vector<String> getWarnings() {
        return this.urls;
    }

    @Override
    public final String getAdId() {
        return this.adSpaceId;
    }

    @Override
    public final String getAdSource() {
        return this.creativeId;
    }

    @Override
    public final void setAdType(final AdType type) {
        this.adType = type;
    }

    @Override
    public TreeMap<Integer, AdConfig> getIndexedAds() {
        return this.indexedAds;
    }

    @Override
    public final String getNetworkName() {
        return this.clickUrl;
    }

}
