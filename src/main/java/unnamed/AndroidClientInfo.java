/*
 * Immutable value holder for twelve client-description fields: SDK level, device and build
 * identifiers, locale, country, MCC/MNC and application build. Each field is exposed through the
 * matching ClientInfo getter. Because the fields are final and set once by the constructor, equals
 * and hashCode are derived entirely from them. equals reads the other side through ClientInfo
 * getters, and hashCode folds the same fields in declaration order.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfo {

    /**
     * Boxed, so the SDK level may be absent; null is carried through unchanged and treated as a
     * distinct value by equals and hashCode.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Stores every argument as given with no validation, so any field may be null. Argument order
     * must match the field order above, and because eleven parameters are Strings, a swapped pair
     * still compiles.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * @see ClientInfo#getSdkVersion()
     */
    @Override
    public Integer getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * @see ClientInfo#getModel()
     */
    @Override
    public String getModel() {
        return this.model;
    }

    /**
     * @see ClientInfo#getHardware()
     */
    @Override
    public String getHardware() {
        return this.hardware;
    }

    /**
     * @see ClientInfo#getDevice()
     */
    @Override
    public String getDevice() {
        return this.device;
    }

    /**
     * @see ClientInfo#getProduct()
     */
    @Override
    public String getProduct() {
        return this.product;
    }

    /**
     * @see ClientInfo#getOsBuild()
     */
    @Override
    public String getOsBuild() {
        return this.osBuild;
    }

    /**
     * @see ClientInfo#getManufacturer()
     */
    @Override
    public String getManufacturer() {
        return this.manufacturer;
    }

    /**
     * @see ClientInfo#getFingerprint()
     */
    @Override
    public String getFingerprint() {
        return this.fingerprint;
    }

    /**
     * @see ClientInfo#getLocale()
     */
    @Override
    public String getLocale() {
        return this.locale;
    }

    /**
     * @see ClientInfo#getCountry()
     */
    @Override
    public String getCountry() {
        return this.country;
    }

    /**
     * @see ClientInfo#getMccMnc()
     */
    @Override
    public String getMccMnc() {
        return this.mccMnc;
    }

    /**
     * @see ClientInfo#getApplicationBuild()
     */
    @Override
    public String getApplicationBuild() {
        return this.applicationBuild;
    }

    /**
     * Lists all twelve fields in declaration order; string concatenation renders null fields as
     * the text null.
     */
    @Override
    public String toString() {
        return "AndroidClientInfo{" +
                "sdkVersion=" + this.sdkVersion +
                ", model=" + this.model +
                ", hardware=" + this.hardware +
                ", device=" + this.device +
                ", product=" + this.product +
                ", osBuild=" + this.osBuild +
                ", manufacturer=" + this.manufacturer +
                ", fingerprint=" + this.fingerprint +
                ", locale=" + this.locale +
                ", country=" + this.country +
                ", mccMnc=" + this.mccMnc +
                ", applicationBuild=" + this.applicationBuild +
                "}";
    }

    /**
     * Equality is by value across all twelve fields and stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The test accepts any ClientInfo, not only this class, and reads the other side through
        // its getters. Another ClientInfo implementation that reports the same twelve values
        // therefore compares equal from this side.
        if (o instanceof ClientInfo) {
            ClientInfo that = (ClientInfo) o;
            // Each term is a null-safe comparison: two nulls match, null against non-null does
            // not, and otherwise String or Integer equals decides.
            return ((this.sdkVersion == null ? that.getSdkVersion() == null : this.sdkVersion.equals(that.getSdkVersion())) &&
                    (this.model == null ? that.getModel() == null : this.model.equals(that.getModel())) &&
                    (this.hardware == null ? that.getHardware() == null : this.hardware.equals(that.getHardware())) &&
                    (this.device == null ? that.getDevice() == null : this.device.equals(that.getDevice())) &&
                    (this.product == null ? that.getProduct() == null : this.product.equals(that.getProduct())) &&
                    (this.osBuild == null ? that.getOsBuild() == null : this.osBuild.equals(that.getOsBuild())) &&
                    (this.manufacturer == null ? that.getManufacturer() == null : this.manufacturer.equals(that.getManufacturer())) &&
                    (this.fingerprint == null ? that.getFingerprint() == null : this.fingerprint.equals(that.getFingerprint())) &&
                    (this.locale == null ? that.getLocale() == null : this.locale.equals(that.getLocale())) &&
                    (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry())) &&
                    (this.mccMnc == null ? that.getMccMnc() == null : this.mccMnc.equals(that.getMccMnc())) &&
                    (this.applicationBuild == null ? that.getApplicationBuild() == null : this.applicationBuild.equals(that.getApplicationBuild())));
        }
        // Objects that are not ClientInfo land here, and so does null, since instanceof is false
        // for null.
        return false;
    }

    /**
     * Uses the same twelve fields as equals, so equal instances hash alike. The fields are
     * combined as h = (h ^ fieldHash) * 1000003 in declaration order, with null fields
     * contributing 0.
     */
    @Override
    public int hashCode() {
        int sdkVersion2;
        int model2;
        int hardware2;
        int device2;
        int product2;
        int osBuild2;
        int manufacturer2;
        int fingerprint2;
        int locale2;
        int country2;
        int mccMnc2;
        // The seed is 1 times the multiplier. Later multiplications wrap silently on int overflow,
        // which does not matter because only consistency with equals is required.
        int h = 1 * 1000003;
        if (this.sdkVersion == null) {
            sdkVersion2 = 0;
        } else {
            sdkVersion2 = this.sdkVersion.hashCode();
        }
        int h2 = h ^ sdkVersion2;
        int h3 = h2 * 1000003;
        if (this.model == null) {
            model2 = 0;
        } else {
            model2 = this.model.hashCode();
        }
        int h4 = (h3 ^ model2) * 1000003;
        if (this.hardware == null) {
            hardware2 = 0;
        } else {
            hardware2 = this.hardware.hashCode();
        }
        int h5 = (h4 ^ hardware2) * 1000003;
        if (this.device == null) {
            device2 = 0;
        } else {
            device2 = this.device.hashCode();
        }
        int h6 = (h5 ^ device2) * 1000003;
        if (this.product == null) {
            product2 = 0;
        } else {
            product2 = this.product.hashCode();
        }
        int h7 = (h6 ^ product2) * 1000003;
        if (this.osBuild == null) {
            osBuild2 = 0;
        } else {
            osBuild2 = this.osBuild.hashCode();
        }
        int h8 = (h7 ^ osBuild2) * 1000003;
        if (this.manufacturer == null) {
            manufacturer2 = 0;
        } else {
            manufacturer2 = this.manufacturer.hashCode();
        }
        int h9 = (h8 ^ manufacturer2) * 1000003;
        if (this.fingerprint == null) {
            fingerprint2 = 0;
        } else {
            fingerprint2 = this.fingerprint.hashCode();
        }
        int h10 = (h9 ^ fingerprint2) * 1000003;
        if (this.locale == null) {
            locale2 = 0;
        } else {
            locale2 = this.locale.hashCode();
        }
        int h11 = (h10 ^ locale2) * 1000003;
        if (this.country == null) {
            country2 = 0;
        } else {
            country2 = this.country.hashCode();
        }
        int h12 = (h11 ^ country2) * 1000003;
        if (this.mccMnc == null) {
            mccMnc2 = 0;
        } else {
            mccMnc2 = this.mccMnc.hashCode();
        }
        // The last field is XORed in with no trailing multiply. For example, if only
        // applicationBuild changes from null to a string whose hash is 5, the result changes by
        // exactly XOR with 5.
        return ((h12 ^ mccMnc2) * 1000003) ^ (this.applicationBuild == null ? 0 : this.applicationBuild.hashCode());
    }
}
