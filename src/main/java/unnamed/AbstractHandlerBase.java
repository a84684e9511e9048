/*
 * Abstract base that builds its HandlerBase parent with null and exposes a default mode constant
 * of zero.
 */
package unnamed;

public abstract class AbstractHandlerBase extends HandlerBase implements RemoteBillingService {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    protected AbstractHandlerBase() {
        super(null);
    }
}
