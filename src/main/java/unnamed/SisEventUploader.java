/*
 * Sends a batch of SISRequest objects as POST requests and then, when a callback is given, uploads
 * stored app events. For each request it splits the "config-sisURL" setting into host and path and
 * appends "/api3" plus the request's path. It copies the request parameters and hands replies with
 * rcode 1 back to the request. After the loop, the listener, which must be an
 * AppComponents.ComponentsHolder, leads to reading the events file line by line. A non-empty
 * result is sent by a new uploader that has no listener, so the chain stops after one level.
 */
package unnamed;

import com.amazon.device.ads.Metrics;
import com.amazon.device.ads.MobileAdsLogger;
import com.amazon.device.ads.SISRequest;
import com.amazon.device.ads.WebRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SisEventUploader {
    public final WebRequest.ue2e httpClient;
    public final EventCallback listener;
    public final SISRequest[] requests;
    public final AdPolicy config;


    public static class Marker {
    }

    public SisEventUploader(EventCallback callback, SISRequest... sisRequests) {
        httpClient = new WebRequest.ue2e();
        config = AdPolicy.INSTANCE;
        listener = callback;
        requests = sisRequests;
    }

    public void sendRequests() {
        // Requests are independent; a failed send moves on to the next one.
        for (SISRequest req : requests) {
            // 创建 webrequest
            Objects.requireNonNull(httpClient);
            WebRequest webRequest = new DefaultWebRequest();
            webRequest.ป(req.ว);
            webRequest.ม(WebRequest.HttpMethod.POST);

            AdPolicy.Key sisUrlKey = AdPolicy.Key.SIS_URL;
            // The text before the first slash becomes the host. For a setting "h/p/q" the host is
            // "h"; a setting with no slash is used whole.
            String host = config.settings.getString("config-sisURL", null);
            if (host != null) {
                int trailingSlashIndex = host.indexOf("/");
                if (trailingSlashIndex > -1) {
                    host = host.substring(0, trailingSlashIndex);
                }
            }
            webRequest.ท(host);

            // The same setting is read again for the path part: "h/p/q" gives "/p/q", a setting
            // with no slash gives "", and the final path is then "/p/q/api3" followed by req.ศ.
            host = config.settings.getString("config-sisURL", null);
            String user_str = "";
            if (host != null) {
                int trailingSlashIndex = host.indexOf("/");
                if (trailingSlashIndex > -1) {
                    host = host.substring(trailingSlashIndex);
                } else {
                    host = user_str;
                }
            }
            webRequest.อ(StringUtils3.concatToBuilder(host, "/api3").append(req.ศ).toString());
            webRequest.ศ(true);

            HashMap<String, String> params = req.ว();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // A null or empty parameter name throws out of sendRequests and abandons all
                    // later requests and the event upload.
                    if (TextChecks.isNullOrEmpty(key)) {
                        throw new IllegalArgumentException("The name must not be null or empty string.");
                    }
                    // A null value removes any existing entry for that name instead of storing
                    // null.
                    if (value == null) {
                        webRequest.ฬ.remove(key);
                    } else {
                        webRequest.ฬ.put(key, value);
                    }
                }
            }

            webRequest.ฒ = req.ฮ();
            webRequest.ท = Metrics.ฮ.ด;
            webRequest.ล = req.ฮ;

            WebRequest.ue14 wr = null;
            try {
                wr = webRequest.บ();
            } catch (WebRequest.WebRequestException ignored) {
                continue;
            }

            JSONObject json = wr.ว().ว();
            if (json != null) {
                // A missing or null rcode counts as 0, so it is logged as a warning; a missing msg
                // becomes "".
                int rcode = json.isNull("rcode") ? 0 : json.optInt("rcode", 0);
                String msg = json.isNull("msg") ? user_str : json.optString("msg", "");
                if (rcode == 1) {
                    req.ถ.ฑ(MobileAdsLogger.Level.INFO, "Result - code: %d, msg: %s", new Object[]{rcode, msg});
                    req.ศ(json);
                } else {
                    req.ถ.ฑ(MobileAdsLogger.Level.WARN, "Result - code: %d, msg: %s", new Object[]{rcode, msg});
                }
            }
        }

        // The event upload runs once, after every request has been tried. A listener that is not a
        // ComponentsHolder throws ClassCastException.
        if(listener != null) {
            AppComponents.ComponentsHolder componentsHolder = (AppComponents.ComponentsHolder) listener;
            AppComponents dataComp = componentsHolder.components;

            // Reading events on the main thread is refused with an error log and an early return.
            if (dataComp.backgroundExecutor.isMainThread()) {
                dataComp.logger.ถ(false, MobileAdsLogger.Level.ERROR, "Registering events must be done on a background thread.", null);
                return;
            }
            AdCache.RequestCallback requestCallback = dataComp.adCache.getCallback();
            // Without a callback value, no events are read or uploaded.
            if (requestCallback.getValue() == null) {
                return;
            }

            JSONArray eventArr = null;
            EventFileStore eventFileStore = dataComp.sessionTracker;
            // The file handler is created lazily on "AppEventsJsonFile" in the files directory. If
            // no directory is set, the handler stays null and the next check logs the error.
            if (eventFileStore.fileHandler == null) {
                File filesDir = eventFileStore.storage.filesDir;
                if (filesDir == null) {
                    eventFileStore.logger.ถ(false, MobileAdsLogger.Level.ERROR, "No files directory has been set.", null);
                } else {
                    Objects.requireNonNull(eventFileStore.handlerFactory);
                    JsonFileHandler jsonFileHandler = new JsonFileHandler();
                    jsonFileHandler.setFile(new File(filesDir, "AppEventsJsonFile"));
                    eventFileStore.fileHandler = jsonFileHandler;
                }
            }
            if (eventFileStore.fileHandler == null) {
                eventFileStore.logger.ถ(false, MobileAdsLogger.Level.ERROR, "Error creating file input handler.", null);
            } else {
                // The events file is read under the store's lock.
                synchronized (eventFileStore.lock) {
                    File file = eventFileStore.fileHandler.file;
                    if (file == null) {
                        throw new IllegalStateException("A file has not been set, yet.");
                    }
                    // A missing file means no stored events, and the return ends sendRequests.
                    if (!file.exists()) {
                        return;
                    }
                    if (eventFileStore.fileHandler.open()) {
                        JSONArray jsonArray = new JSONArray();
                        while (true) {
                            String line;
                            JsonFileHandler jsonFileHandler2 = eventFileStore.fileHandler;
                            BufferedReader bufferedReader = jsonFileHandler2.reader;
                            if (bufferedReader == null) {
                                throw new IllegalStateException("Could not read from the file because no file has been opened yet. Please set the file, then call open() before attempting to read.");
                            }
                            try {
                                line = bufferedReader.readLine();
                            } catch (IOException e) {
                                jsonFileHandler2.logger.ถ(false, MobileAdsLogger.Level.ERROR, "Error reading line from file.", null);
                                line = null;
                            }
                            if (line == null) {
                                eventFileStore.fileHandler.close();
                                // Only a non-empty set of events is uploaded
                                if (jsonArray.length() > 0) {
                                    eventArr = jsonArray;
                                }
                                break;
                            } else {
                                // One line that fails to parse discards the stored events and
                                // abandons the batch, so eventArr stays null even when earlier
                                // lines were valid.
                                JSONObject json_item = ActivityTracker.parseJson(line);
                                if (json_item == null) {
                                    eventFileStore.discardEvents();
                                    eventFileStore.fileHandler.close();
                                    break;
                                } else {
                                    jsonArray.put(json_item);
                                    // Each parsed event is also recorded in loadedEvents in its
                                    // string form.
                                    eventFileStore.loadedEvents.add(json_item.toString());
                                }
                            }
                        }
                    } else {
                        eventFileStore.logger.ถ(false, MobileAdsLogger.Level.ERROR, "App Events File could not be opened.", null);
                    }
                }
            }
            if (eventArr != null) {
                Objects.requireNonNull(dataComp.sisRequest);
                EventsUploadRequest eventsUploadRequest = new EventsUploadRequest(requestCallback, eventArr);
                // This local shadows the listener field and is only null-checked.
                Marker listener = dataComp.adRegistration;
                Objects.requireNonNull(listener);
                // The nested uploader gets a null listener, so it sends the events and does not
                // read the file again.
                new SisEventUploader(null, eventsUploadRequest).sendRequests();
            }


        }
    }
}
