/*
 * POSTs a JSON string to a fixed URL as a gzip-compressed UTF-8 body and returns the HTTP status
 * code; the finally block closes the streams and disconnects whether or not the write succeeded.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

public class GzipJsonPoster {
    public URL url;
    
    public GzipJsonPoster(URL url) {
        this.url = url;
    }
    
    public int post(String pck) throws IOException {
        DataOutputStream dos = null;
        // set once the body has been written and the stream closed
        boolean isSuccessful = false;
        GZIPOutputStream gzipos = null;
        HttpURLConnection conn = null;
        try {
            conn  = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            gzipos = new GZIPOutputStream(conn.getOutputStream());
            dos = new DataOutputStream(gzipos);
            dos.write(pck.getBytes(Charset.forName("UTF-8")));
            // Closing here writes the gzip trailer and ends the body before getResponseCode reads
            // the reply.
            dos.close();
            isSuccessful = true;
            return conn.getResponseCode();
        } finally {
            // On the success path this stream is already closed, so it is not closed twice.
            if (dos != null && !isSuccessful) {
                dos.close();
            }
            if (gzipos != null) {
                gzipos.close();
            }
            if (conn != null) {
                // getInputStream throws IOException for error statuses, so that exception is
                // dropped here and disconnect still runs.
                try {
                    if (conn.getInputStream() != null) {
                        conn.getInputStream().close();
                    }
                } catch (IOException ignored) {
                }
                conn.disconnect();
            }
        }
    }
}
