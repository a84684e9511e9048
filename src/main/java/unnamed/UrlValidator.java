/*
 * Implements a url check that starts an AsyncTask with the url's string and returns true at once.
 * The task parses the string in the background and returns null. Back on the main thread, it
 * passes that result to the listener if one is set.
 */
package unnamed;

import android.os.AsyncTask;

import com.smaato.soma.exception.BannerHttpRequestFailed;

import java.net.URL;
import java.util.ArrayList;

/** Checks a url on a background task and passes the result to the listener. */
public class UrlValidator implements UrlChecker {
    public static UrlValidator instance = null;
    public MarkerInterface3 listener = null;

    public UrlValidator() {
        new ArrayList<>();
    }

    @Override
    public boolean check(URL url) throws BannerHttpRequestFailed {
        (new UrlValidator.UrlValidationTask()).execute(url.toString());
        return true;
    }

    @Override
    public void setListener(MarkerInterface3 listener) {
        this.listener = listener;
    }

    public class UrlValidationTask extends AsyncTask<String, Void, AdResponse2> {
        public UrlValidationTask() {
        }

        @Override
        public AdResponse2 doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
            } catch (Exception e) {
                // a malformed url is not reported
            }

            return null;
        }

        @Override
        public void onPostExecute(AdResponse2 response) {
            // The listener is cast to AdDownloaderAdapter, so any other MarkerInterface3
            // implementation throws ClassCastException here; without a listener the result is
            // dropped.
            if (UrlValidator.this.listener != null) {
                ((AdDownloaderAdapter)UrlValidator.this.listener).onResponse(response);
            }

            super.onPostExecute(response);
        }
    }
}
