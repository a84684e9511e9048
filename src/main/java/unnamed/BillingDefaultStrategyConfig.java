/*
 * Default billing strategy values: two public fields that can be changed, and three limits kept as
 * methods so a subclass can override them. For example, ssIntervalMs is 10 * 60000 = 600000 ms.
 */
package unnamed;

/**
 * The billing strategy that holds while no remote strategy is chosen; a remote strategy
 * (DefaultBillingStrategyParser.DefaultBillingStrategy) starts from these values too.
 */
public class BillingDefaultStrategyConfig {
    /** Least time between two splash paywalls: 10 minutes, as a remote rule without "ssi" has. */
    public long ssIntervalMs = 10L * 60000L;

    /** Whether the exit retain dialog is offered (at most once a day) on the billing screen. */
    public boolean srpEnabled = true;

    /** 1 shows the free-trial title instead of period and price on the billing screen. */
    public int sfnuLimit() {
        return 0;
    }

    /** Buttons of the billing screen: 1 continue only, 2 one plan and continue, 3 both plans and continue. */
    public int bvipLimit() {
        return 3;
    }

    /** 1 runs the splash feature guide before the paywall. */
    public int spvLimit() {
        return 0;
    }
}
