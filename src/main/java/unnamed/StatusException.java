/*
 * Exception that carries an error code and message in addition to the integer passed to
 * BaseException.
 */
package unnamed;

public class StatusException extends BaseException {
    public int errorCode;
    public String message;

    public StatusException(int i, int i2, String str) {
        super(i);
        this.errorCode = i2;
        this.message = str;
    }
}
