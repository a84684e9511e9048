/*
 * Sends a request through the inherited network client and delivers its body as a typed
 * ParsedResponse to a ResponseCallback. The listener installed in the constructor routes each
 * outcome to the public listener field; while that field is null, results and errors are dropped.
 * A String target receives the raw body, and any other target is parsed with JsonMapper.
 */
package unnamed;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

public final class JsonObjectRequest<T> extends NetworkClient2 {
    public ResponseCallback<T> listener;
    public Class<T> targetClass;

    public JsonObjectRequest(final String url, final Class<T> classOfT) {
        super(url);
        c3.ถ(url, "url");
        c3.ถ(classOfT, "classOfT");
        targetClass = classOfT;
        setResponseListener(new NetworkClient2.ResponseListener() {
            @Override
            public void onFailure(String response) {
            }

            @Override
            public void onError(Exception exception) {
                // Code 2 marks ConnectException and SSLHandshakeException; any other exception
                // keeps code 1.
                int errorNo = 1;
                if (exception instanceof ConnectException
                        || exception instanceof SSLHandshakeException) {
                    errorNo = 2;
                }
                RequestError error = new RequestError(errorNo, exception.getMessage());
                ResponseCallback<T> callback = JsonObjectRequest.this.listener;
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onResponse(String response) {
                RequestError error = null;
                boolean bodyIsNullOrEmpty = response == null || response.length() == 0;
                ParsedResponse<T> parsedResponse = null;
                // A null or empty body stops here, before any parsing, and is reported as an error
                // rather than as an empty response.
                if (bodyIsNullOrEmpty) {
                    ResponseCallback<T> callback = JsonObjectRequest.this.listener;
                    if (callback != null) {
                        callback.onError(new RequestError(1, null, 2));
                    }
                    return;
                }

                if (c3.ว(targetClass, String.class)) {
                    parsedResponse = new ParsedResponse(response, null);
                } else {
                    try {
                        ParsedResponse response1 = new ParsedResponse<T>(null, null, 3);
                        List result = new ArrayList();
                        Object item = new JsonMapper().parseJsonList(response, targetClass, result);
                        // Data is set only for exactly one parsed element, or for a non-null
                        // returned item with an empty list; for example two parsed elements leave
                        // data null, yet a response is still delivered.
                        if (result.size() <= 1 && (result.size() == 1 || item != null)) {
                            response1.data = item;
                        }
                        parsedResponse = response1;
                    } catch (Throwable e) {
                        error = new RequestError(1, e.getMessage());
                    }
                }

                ResponseCallback<T> callback = JsonObjectRequest.this.listener;
                // parsedResponse stays null only when parsing threw, so the caught error is what
                // reaches onError.
                if (parsedResponse != null) {
                    if (callback != null) {
                        callback.onResponse(parsedResponse);
                    }
                } else if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public boolean onSuccess(String response) {
                return true;
            }
        });
    }
}
