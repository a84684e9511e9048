/*
 * Holds one PDF working session: creation time, folder, PDF and config paths, two names, a type
 * code and four lists of records and filter names. create makes a new session in a folder under
 * PdfManager.externalFilesPath named from the creation time, and places .nomedia markers there.
 * toJson and fromJson round-trip the fields through fixed JSON keys. fromJson fills this object in
 * place and appends to its lists, so it suits a freshly constructed session. getFilterNames pads
 * an empty filter list with one blank entry per source record.
 */
package unnamed;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.pdf.PdfManager;
import com.obmeren.pdf.utils.UtilsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public class PdfSession {
    /**
     * Defaults to construction time; create formats this value into the folder name.
     */
    public long createTime = System.currentTimeMillis();
    public String pdfPath = "";
    public String dirPath;
    public String configPath = "";

    public String originalName;
    public String secondName;
    public int keyFileType;
    public ArrayList<OcrFileRecord> sourcePaths;
    public ArrayList<OcrFileRecord> cropCachePaths;
    public ArrayList<OcrFileRecord> cropPaths;
    public ArrayList<TextHolder>filterNames;
    /**
     * Stays -1 until assigned elsewhere; toJson does not write it and fromJson does not read it.
     */
    public long lastModified = -1L;


    public static final PdfSession create(String name) {
        PdfSession ret = new PdfSession();
        String dateName;
        try {
            // Dots separate the time fields, for example 14.05.09, so the formatted text can be
            // used in a folder name. Locale.US keeps the digits ASCII whatever the device locale.
            dateName = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date(ret.createTime));
        } catch (Exception e) {
            // A formatting failure falls back to an empty string instead of aborting session
            // creation.
            dateName = "";
        }
        PdfManager manager = PdfManager.INSTANCE;
        ret.dirPath = PdfManager.externalFilesPath + File.separator + Threads.สว(dateName);
        // .nomedia markers go into the session folder and into its finalDirName and originDirName
        // subfolders.
        UtilsKt.createFileDefault(ret.dirPath + File.separator + ".nomedia",false, 2);
        UtilsKt.createFileDefault(StringUtils3.appendAll(new StringBuilder().append(ret.dirPath).append(File.separator), PdfManager.finalDirName, File.separator, ".nomedia"),false, 2);
        UtilsKt.createFileDefault(StringUtils3.appendAll(new StringBuilder().append(ret.dirPath).append(File.separator), PdfManager.originDirName, File.separator, ".nomedia"),false, 2);
        // Both names start equal. If uniqueFileName returns "Scan", pdfPath becomes
        // <dirPath>/Scan.pdf.
        String baseName = UtilsKt.uniqueFileName(name, ret.dirPath);
        ret.originalName = baseName;
        ret.secondName = baseName;
        ret.pdfPath = ret.dirPath + File.separator + baseName + ".pdf";
        // configPath names the cropDirName subfolder of the session folder, not a file.
        ret.configPath = ret.dirPath + File.separator + PdfManager.cropDirName;

        return ret;
    }

    /**
     * All four lists start non-null and empty, which toJson's size checks and getFilterNames
     * depend on.
     */
    public PdfSession() {
        sourcePaths = new ArrayList<OcrFileRecord>();
        cropCachePaths = new ArrayList<OcrFileRecord>();
        cropPaths = new ArrayList<OcrFileRecord>();
        filterNames = new ArrayList<TextHolder>();
    }



    /**
     * The scalar fields are always written. Each list is written only when it is non-empty, so an
     * empty list produces no key and fromJson then leaves that list untouched. Any exception from
     * put is rethrown unchecked through sneakyThrow.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("createtimezxc", createTime);
            obj.put("pdfPathqwe", pdfPath);
            obj.put("dirPathasd", dirPath);
            obj.put("configPather", configPath);
            obj.put("originalNamefs", originalName);
            obj.put("secondNamevx", secondName);
            obj.put("keyfiletype", keyFileType);
            if (sourcePaths.size() > 0) {
                // org.json stores a List value as a JSONArray, so fromJson can parse it back as an
                // array.
                List<JSONObject> ps = sourcePaths.stream().map(PdfSession::recordJson).collect(Collectors.toList());
                obj.put("sourcePathsw", ps);
            }
            if (cropPaths.size() > 0) {
                List<JSONObject> ps = cropPaths.stream().map(PdfSession::recordJson).collect(Collectors.toList());
                obj.put("cropPathsqw", ps);
            }
            if (cropCachePaths.size() > 0) {
                List<JSONObject> ps = cropCachePaths.stream().map(PdfSession::recordJson).collect(Collectors.toList());
                obj.put("cropCachePathsqw", ps);
            }
            if (filterNames.size() >0){
                List<JSONObject> ps = new ArrayList<>();
                // Each filter name is wrapped as an object holding the single key "keyfiltername".
                for (TextHolder holder : filterNames) {
                    JSONObject item = new JSONObject();
                    item.put("keyfiltername", holder.value);
                    ps.add(item);
                }
                obj.put("filterNameCachesqw", ps);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

        return obj;
    }

    /**
     * Missing keys read as 0 for numbers and "" for strings. Any exception, including malformed
     * jsonStr, is swallowed, which keeps the fields already read. The method returns this for
     * chaining, and calling it twice duplicates list entries.
     */
    public PdfSession fromJson(String jsonStr) {
        Intrinsics.checkNotNullParameter(jsonStr, "jsonStr");
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.createTime = jsonObject.optLong("createtimezxc");
            String optString = jsonObject.optString("pdfPathqwe");
            Intrinsics.checkNotNullExpressionValue(optString, "this.optString(KEY_PATH_PDF)");
            this.pdfPath = optString;
            String optString2 = jsonObject.optString("dirPathasd");
            this.dirPath = optString2;

            String configPathName = jsonObject.optString("configPather");
            Intrinsics.checkNotNullExpressionValue(configPathName, "this.optString(KEY_PATH_CONFIG)");
            this.configPath = configPathName;

            String optString3 = jsonObject.optString("originalNamefs");
            this.originalName = optString3;
            String optString4 = jsonObject.optString("secondNamevx");
            this.secondName = optString4;
            this.keyFileType = jsonObject.optInt("keyfiletype");

            Object optSource = jsonObject.opt("sourcePathsw");
            if (optSource != null) {
                // The value is re-parsed from its text, so it works whether it was stored as a
                // JSONArray or as array text. A value that is not an array makes this constructor
                // throw, and the outer catch then skips every remaining key.
                JSONArray sourceJsonArray = new JSONArray(optSource.toString());
                int cnt = sourceJsonArray.length();
                for (int i = 0; i < cnt; i++) {
                    JSONObject item = sourceJsonArray.optJSONObject(i);
                    // Elements that are not JSON objects are skipped rather than failing the load.
                    if (item != null) {
                        OcrFileRecord record = new OcrFileRecord();
                        record.fromJson(item);
                        this.sourcePaths.add(record);
                    }
                }
            }
            Object optCrop = jsonObject.opt("cropPathsqw");
            if (optCrop != null) {
                JSONArray cropJsonArray = new JSONArray(optCrop.toString());
                int cnt = cropJsonArray.length();
                for (int i = 0; i < cnt; i++) {
                    JSONObject item = cropJsonArray.optJSONObject(i);
                    if (item != null) {
                        OcrFileRecord record = new OcrFileRecord();
                        record.fromJson(item);
                        this.cropPaths.add(record);
                    }
                }
            }
            Object optCropCache = jsonObject.opt("cropCachePathsqw");
            if (optCropCache != null) {
                JSONArray cropJsonArray = new JSONArray(optCropCache.toString());
                int cnt = cropJsonArray.length();
                for (int i = 0; i < cnt; i++) {
                    JSONObject item = cropJsonArray.optJSONObject(i);
                    if (item != null) {
                        OcrFileRecord record = new OcrFileRecord();
                        record.fromJson(item);
                        this.cropCachePaths.add(record);
                    }
                }
            }

            Object optFilterName = jsonObject.opt("filterNameCachesqw");
            if (optFilterName != null) {
                JSONArray crop_cache_filter_nameJsonArray = new JSONArray(optFilterName.toString());
                int cnt = crop_cache_filter_nameJsonArray.length();
                for (int i = 0; i < cnt; i++) {
                    JSONObject item = crop_cache_filter_nameJsonArray.optJSONObject(i);
                    if (item != null) {
                        TextHolder holder = new TextHolder();
                        try {
                            String filterName = item.optString("keyfiltername");
                            // Guarantees the holder never receives a null name.
                            if (filterName == null) {
                                filterName = "";
                            }
                            holder.value = filterName;
                        } catch (Exception e) {
                        }
                        this.filterNames.add(holder);
                    }
                }
            }
        } catch (Exception e) {
        }
        return this;
    }


    /**
     * When the list is empty it fills it with one blank holder per source record; for example, 3
     * sources and no filters give 3 "" entries. It returns the live list, not a copy.
     */
    public final ArrayList<TextHolder> getFilterNames() {
        if (filterNames == null || filterNames.isEmpty()) {
            filterNames.clear();
            int cnt = this.sourcePaths.size();
            for (int i = 0; i < cnt; i++) {
                TextHolder holder = new TextHolder();
                holder.value = "";
                filterNames.add(holder);
            }
        }

        return filterNames;
    }

    // OcrFileRecord.toJson for a stream: its JSONException is rethrown unchecked.
    private static JSONObject recordJson(OcrFileRecord record) {
        try {
            return record.toJson();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and does nothing at run time. Callers write "throw
        // sneakyThrow(t)" so the compiler treats the statement as ending the method.
        throw (T) thrown;
    }
}
