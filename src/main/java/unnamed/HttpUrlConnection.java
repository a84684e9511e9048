/*
 * Adapts a java.net URLConnection to the Connection and Connection.Response interfaces, so one
 * object both configures the request and reads the response. The constructor opens the connection
 * object without connecting. Headers and the method must be set before execute, which connects and
 * returns this same object for reading. HTTP-only operations check the connection type, falling
 * back to false or 0 for other URL schemes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpUrlConnection implements Connection, Connection.Response {
    public URLConnection connection;

    public HttpUrlConnection(String url) throws IOException {
        URL urlObject = new URL(url);

        // openConnection creates the connection object but does no network I/O; the connection is
        // made in execute.
        connection = urlObject.openConnection();
    }

    @Override
    public Connection.Response execute() throws IOException {
        // connect is the point after which request headers and the method can no longer be
        // changed.
        connection.connect();
        return this;
    }

    @Override
    public void release() {
        try {
            // Fetching the input stream just to close it may itself trigger the request; any
            // IOException from either step is ignored.
            connection.getInputStream().close();
        } catch (IOException ignored) { }
    }

    @Override
    public void addRequestHeader(String name, String value) {
        connection.addRequestProperty(name, value);
    }

    @Override
    public boolean setRequestMethod2(String method) throws ProtocolException {
        // Returns true only when the method could be applied, which requires an HTTP connection.
        // Other schemes leave the method unchanged and return false.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod(method);
            return true;
        }

        return false;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public int getResponseCode2() throws IOException {
        if (connection instanceof HttpURLConnection) {
            return ((HttpURLConnection) connection).getResponseCode();
        }

        // Non-HTTP connections have no status code, so callers see 0 instead.
        return 0;
    }

    @Override
    public String getHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    /**
     * Factory that creates one HttpUrlConnection per URL; a malformed URL surfaces as an
     * IOException from the constructor.
     */
    public static class HttpUrlConnectionFactory implements Connection.Factory {
        @Override
        public Connection create(String url) throws IOException {
            return new HttpUrlConnection(url);
        }
    }
}
