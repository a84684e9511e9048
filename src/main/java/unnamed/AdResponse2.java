/*
 * Describes a received ad through getters and a few setters: whether it loaded, its format and
 * type, error code, trackers, warnings, URLs, native payload and the ads indexed by integer
 * position. Status, format, type, error code, native payload, text, click URL, source and the
 * refresh flag can be changed after creation.
 */
package unnamed;

import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.mediation.CSMAdFormat;

import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

public interface AdResponse2 {
    boolean isLoaded();
    CSMAdFormat getAdFormat();
    void setAdFormat(CSMAdFormat adFormat);
    void setAdText(String str);
    void setClickUrl(String str);
    String getAdDescription();
    List<Tracker2> getTrackers();
    /**
     * Because the map is a TreeMap, iterating it visits the ads in ascending order of their
     * integer index.
     */
    TreeMap<Integer, AdConfig> getIndexedAds();
    void setIndexedAds(TreeMap<Integer, AdConfig> treeMap);
    String getNetworkName();
    Vector<String> getWarnings();
    String getAdId();
    BannerStatus getStatus();
    void setStatus(BannerStatus bannerStatus);
    void setShouldRefresh(boolean z);
    String getSessionId();
    String getContent();
    ResourceDescriptor getSettings();
    AdPayload getNativeAd();
    void setNativeAd(AdPayload adPayload);
    AdType getAdType();
    void setAdType(AdType adType);
    ErrorCode getErrorCode();
    void setErrorCode(ErrorCode errorCode);
    List<String> getUrls();
    String getAdCode();
    String getAdSource();
    void setAdSource(String str);
}
