package unnamed;

import com.smaato.soma.debug.DebugCategory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Utility to open connections to URLs.
 */
public abstract class UrlConnections extends HttpURLConnection {

    /**
     * Passes a null URL. The class is only used through its static methods.
     */
    protected UrlConnections() {
        super(null);
    }

    /**
     * @param url
     *            URL to open connection to
     * @return a {@link java.net.HttpURLConnection connection} to the URL
     * @throws IOException
     *             if the connection cannot be opened
     * @throws IllegalArgumentException
     *             if the URL has not been encoded properly
     */
    public static HttpURLConnection open(final String url) throws IOException {
        if (isImproperlyEncoded(url)) {
            throw new IllegalArgumentException("URL is improperly encoded: " + url);
        } else {
            String newURL;
            try {
                // A normalization failure falls back to the raw string. new URL may then throw
                // MalformedURLException, which is an IOException.
                newURL = normalizeUrl(url);
            } catch (Exception ignored) {
                newURL = url;
            }
            URL converted = new URL(newURL);
            // openConnection does not connect yet, so the properties below still apply. A non-HTTP
            // scheme fails this cast.
            HttpURLConnection connection = (HttpURLConnection)converted.openConnection();
            UserAgentProvider provider = UserAgentProvider.getInstance();
            final String userAgent = provider.userAgent;
            connection.setRequestProperty("User-Agent", userAgent);
            // Connect and read each give up after 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection;
        }
    }

    public static String normalizeUrl(String url) throws Exception {
        URI uri = null;
        boolean uriError = false;
        if (isImproperlyEncoded(url)) {
            throw new UnsupportedEncodingException("URL is improperly encoded: " + url);
        }
        try {
            uri = new URI(url);
        } catch (URISyntaxException uriEx) {
            uriError = true;
        }
        if (uriError) {
            // Rebuild the URI from its parts so that illegal characters get quoted.
            try {
                URL uURI = new URL(url);
                uri = new URI(uURI.getProtocol(), uURI.getUserInfo(), uURI.getHost(), uURI.getPort(),
                        uURI.getPath(),
                        uURI.getQuery(), uURI.getRef());
            } catch (Exception ex) {
                DebugCategory.DEBUG.ordinal();
                // Rethrown so open falls back to the raw URL.
                throw ex;
            }
        }
        return uri.toURL()
                .toString();
    }

    /**
     * @param input
     *            the string to analyze
     * @return true if the string is improperly encoded
     */
    public static boolean isImproperlyEncoded(final String input) {
        try {
            // A malformed escape such as "%2" makes decode throw IllegalArgumentException, which
            // reaches the caller. Only an unsupported charset returns true.
            URLDecoder.decode(input, "UTF-8");
        } catch (final UnsupportedEncodingException ignored) {
            DebugCategory.DEBUG.ordinal();
            return true;
        }
        return false;
    }

}
