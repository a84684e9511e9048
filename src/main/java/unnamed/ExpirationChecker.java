/*
 * Decides whether an installation state needs renewing by comparing its creation time plus
 * lifetime against wall-clock seconds, with a one-hour margin. getInstance lazily builds the
 * shared holder and then the checker that wraps it.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Class for checking if an {@link InstallationState} has expired.
 */
public final class ExpirationChecker {

    public final InstanceHolder holder;
    public static ExpirationChecker instance;
    /** States that expire within this many seconds already count as expired. */
    public static final long EXPIRY_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public ExpirationChecker(InstanceHolder instanceHolder) {
        this.holder = instanceHolder;
    }

    public static ExpirationChecker getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            InstanceHolder.INSTANCE = new InstanceHolder();
        }
        InstanceHolder lateInstance;
        lateInstance = InstanceHolder.INSTANCE;
        if (ExpirationChecker.instance == null) {
            ExpirationChecker.instance = new ExpirationChecker(lateInstance);
        }

        return ExpirationChecker.instance;
    }

    public boolean isExpired(InstallationState state) {
        // A missing or empty token counts as expired before any times are read.
        if (TextUtils.isEmpty(state.getToken())) {
            return true;
        }
        // Example: a state created at 1000 s with a lifetime of 7200 s expires at 8200. At now =
        // 5000 the test 8200 < 5000 + 3600 is true, so it counts as expired an hour early.
        long lifetime = state.getExpiresInSeconds();
        long expires = state.getCreationTimeSeconds() + lifetime;
        long now = this.nowSeconds();
        return (expires < now + EXPIRY_SECONDS);

    }

    public long nowMillis() {
        Objects.requireNonNull(holder);
        return System.currentTimeMillis();
    }

    public long nowSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(nowMillis());
    }
}
