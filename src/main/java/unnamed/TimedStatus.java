/*
 * Result carrying a status code, timestamp and message on top of the base count and status
 * message.
 */
package unnamed;

public final class TimedStatus extends ResultBase {

    public final int code;
    public final long timestamp;
    public final String message;

    public TimedStatus(int totalCount, String statusMessage, int code, long timestamp, String message) {
        super(totalCount, statusMessage);
        this.code = code;
        this.timestamp = timestamp;
        this.message = message;
    }

}
