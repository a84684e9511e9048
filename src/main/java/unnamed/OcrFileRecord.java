/*
 * Holds one file's OCR record: a creation time, two names, the source path and a linked OCR task
 * id. It round-trips through JSON under fixed keys. getOcrTask resolves the linked task by id, or
 * by path when there is no id, caches any id found, and builds a fresh task for the path when
 * nothing is found.
 */
package unnamed;

import com.mopub.volley.toolbox.Threads;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrFileRecord {
    public long timestamp;
    public String originalName;
    public String secondName;
    public String originalPath;
    /**
     * -1 marks a record with no linked task; getOcrTask replaces it once a lookup by path
     * succeeds.
     */
    public int ocrId;

    public OcrFileRecord() {
        this.timestamp = System.currentTimeMillis();
        this.originalPath = "";
        this.ocrId = -1;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Each key here must match the key fromJson reads, or stored records lose that field.
        jsonObject.put("timeasd", this.timestamp);
        jsonObject.put("orinamefs", this.originalName);
        jsonObject.put("secondnameasqwe", this.secondName);
        jsonObject.put("original_spath", this.originalPath);
        jsonObject.put("keyocrid", this.ocrId);
        return jsonObject;
    }

    public final ImageSearchParams getOcrTask() {
        ImageSearchParams result;
        if (this.ocrId == -1) {
            // No id yet: look the task up by path and remember its id.
            ImageSearchParams newOcrTask = OCRHelper.findByPath(this.originalPath);
            // A failed lookup by path leaves the id at -1, so the next call searches by path
            // again.
            this.ocrId = newOcrTask != null ? newOcrTask.imageId : -1;
            result = newOcrTask;
        } else {
            result = OCRHelper.findById(this.ocrId);
        }

        // This branch is also reached when a stored id finds no task. In that case ocrId is left
        // unchanged and the fresh task's id is not recorded.
        if (result == null) {
            result = new ImageSearchParams();
            Threads.ยถอ(result, this.originalPath);
            Threads.ภ(result);
        }

        return result;
    }

    public final void setOriginalPath(String path) {
        this.originalPath = path;
    }

    public OcrFileRecord fromJson(JSONObject jsonObject) {
        try {
            // The opt getters return 0 or an empty string for missing keys. So a record stored
            // without keyocrid reads back with id 0, and getOcrTask then looks it up by id rather
            // than by path.
            this.timestamp = jsonObject.optLong("timeasd");
            this.originalName = jsonObject.optString("orinamefs");
            this.secondName = jsonObject.optString("secondnameasqwe");
            String path = jsonObject.optString("original_spath");
            this.originalPath = path;
            this.ocrId = jsonObject.optInt("keyocrid");
        } catch (Exception ignore) {}

        return this;
    }
}
