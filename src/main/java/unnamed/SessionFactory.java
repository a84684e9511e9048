/*
 * Builds a DefaultReportSource from the supplied results, paired with a new SessionWarnings on
 * each call.
 */
package unnamed;

public class SessionFactory implements ReportSourceFactory {
    @Override
    public ReportSource createSession(SessionResults results) {
        SessionWarnings warnings = new SessionWarnings();
        return new DefaultReportSource(results, warnings);
    }
}
