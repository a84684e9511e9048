/*
 * Read-only view of a request's timestamp, kind, name, version, duration and string parameters,
 * with typed lookups over the parameter map. toBuilder copies every value into a new
 * RequestParamsImpl.Builder. Builder.putParam writes through getParams and returns the builder for
 * chaining.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestParams {
    public abstract long getTimestamp();

    public abstract ConnectionType getKind();

    public abstract String getName();

    public abstract Integer getVersion();

    public abstract long getDuration();

    public abstract Map<String, String> getParams();

    public final int getInt(String params) {
        String param = this.getParams().get(params);
        // A missing key gives 0. A present value that is not a decimal integer makes
        // Integer.valueOf throw NumberFormatException.
        return param == null ? 0 : Integer.valueOf(param);
    }

    public final String getString(String string) {
        String string2 = this.getParams().get(string);
        // A missing key reads as an empty string, never as null.
        if (string2 == null) {
            string2 = "";
        }
        return string2;
    }

    public Builder toBuilder() {
        RequestParamsImpl.Builder builder = new RequestParamsImpl.Builder();
        builder.setName(this.getName());
        builder.version = this.getVersion();
        builder.setKind(this.getKind());
        builder.setDuration(this.getDuration());
        builder.setTimestamp(this.getTimestamp());
        // The map is copied, so later changes through the builder's params do not reach this
        // instance's map.
        builder.params = new HashMap<>(this.getParams());
        return builder;
    }

    public static abstract class Builder {
        public final Builder putParam(String string, String string2) {
            this.getParams().put(string, string2);
            return this;
        }

        public abstract Map<String, String> getParams();

        public abstract RequestParams build();
    }
}
