/*
 * Describes one report source: its identity, settings, strategy and enabled flag.
 */
package unnamed;

public interface ReportSource {
    String getId();

    String getName();

    ReportSettings getSettings();

    ReportPolicy.Strategy getStrategy();

    boolean isEnabled();
}
