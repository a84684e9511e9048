/*
 * Holds one image recognition job: source and derived image paths, the search box, language hints,
 * sizing settings and the recognized result blocks. clone makes a shallow copy, and equals
 * compares only mid and searchBox. toJson first recomputes mid from the extra source path or uri,
 * then writes every field, the joined hints and each block's JSON. computeMid therefore decides
 * the identity that both equality and the stored JSON depend on.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.utils.UtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSearchParams {


    public String imagePath;
    public String imageUri;
    public ScanQuad searchBox = new ScanQuad();
    public List<String> languageHints;
    /**
     * Creation time in epoch milliseconds; setTime can overwrite it.
     */
    public long time = System.currentTimeMillis();

    /**
     * Empty until computeMid or setMid sets it; computeMid also sets it to empty when deriving
     * fails.
     */
    public String mid = "";
    /**
     * Stays -1 until set, and is written to JSON under the key "iId".
     */
    public int imageId = -1;

    /**
     * Written to JSON only when non-empty.
     */
    public ArrayList<ResultBlock> resultBlocklist = new ArrayList<>();

    public Integer resizeSettings;
    public int width;
    public int height;
    public int compressQuality;
    public String extraSrcPath;
    public String extraSrcUri;
    /**
     * Cannot become null through setResultFormatText, which rejects null, or through setText,
     * which maps null to empty.
     */
    public String resultFormatText = "";

    @Override
    public Object clone() {
        // Shallow copy: the copy shares searchBox, resultBlocklist and languageHints with this
        // object, so changing one of them through either object affects both.
        ImageSearchParams lda = new ImageSearchParams();
        lda.imagePath=imagePath;
        lda.imageUri =imageUri;
        lda.searchBox = searchBox;
        lda.resultBlocklist =resultBlocklist;
        lda.time = time;
        lda.resultFormatText = resultFormatText;
        lda.mid = mid;
        lda.imageId =imageId;
        lda.resizeSettings=resizeSettings;
        lda.width=width;
        lda.height=height;
        lda.compressQuality=compressQuality;
        lda.extraSrcPath=extraSrcPath;
        lda.extraSrcUri=extraSrcUri;
        lda.languageHints=languageHints;
        return lda;
    }




    @Override
    public boolean equals(Object obj) {
        // Paths, time, sizes and results are ignored here; areEqual treats two null values as
        // equal.
        if(obj instanceof ImageSearchParams){
            ImageSearchParams t = (ImageSearchParams)obj;
            return (Intrinsics.areEqual(t.mid,this.mid))
            && (Intrinsics.areEqual(t.searchBox,this.searchBox));
        }else{
            // Any other type falls back to Object identity.
            return super.equals(obj);
        }
    }

    // Derives the id from the extra source path, else from the extra source uri; empty on failure.
    public final String computeMid(){
        String path="";
        try{
            String p = this.extraSrcPath;
            String u = this.extraSrcUri;
            // extraSrcPath takes priority when both are set; when neither is set, mid becomes
            // empty.
            if(p != null){
                path = UriUtils.getImageFromPath(p);

            }else if(u != null){
                Uri uri = Uri.parse(u);
                // The uri is first resolved to a file path, and that path, not the uri, is what
                // gets encoded.
                String fp = UriUtils.getPathFromUri(uri);
                path = UriUtils.encodeToBase64(fp);


            }


        }catch (Exception e){

        }
        // Writes mid on every call, so a failure clears an id computed earlier.
        this.mid = path;
        return path;
    }

    public JSONObject toJson(){
        try {
            String p = this.imagePath;
            String u = this.imageUri;
            // Recomputes mid on every call, so a value given through setMid is replaced both in
            // the output and in this object.
            this.mid = this.computeMid();
            JSONObject j = new JSONObject();
            // The keys use mixed spellings such as "iId", "resultformatText" and "extrasrcpath",
            // and readers must match them exactly.
            j.put("imagePath", p);
            j.put("imageUri", u);
            j.put("searchBox", searchBox.toJson());
            j.put("time", time);
            j.put("mid", mid);
            j.put("iId", imageId);
            // A null value here, or a null path or uri, leaves that key out, because
            // JSONObject.put with null removes the name.
            j.put("resizeSettings", resizeSettings);
            j.put("resultformatText", resultFormatText);
            j.put("width", width);
            j.put("height", height);
            j.put("compressQuality", compressQuality);
            j.put("extrasrcpath", extraSrcPath);
            j.put("extrasrcuri", extraSrcUri);

            // Language hints as a comma-separated list, empty when there are none
            List<String> hints = languageHints;
            HashMap<Integer, Integer> map = UtilsKt.getRotateMap();
            String separator = ",";
            String joinedHints = "";
            try {
                if (hints != null && !hints.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    Iterator<String> iterator = hints.iterator();
                    while (iterator.hasNext()) {
                        builder.append(iterator.next());
                        builder.append(separator);
                    }
                    String joined = builder.toString();
                    // A comma follows every hint, so the last character is dropped: hints
                    // ["en","de"] become "en,de".
                    joinedHints = joined.substring(0, joined.length() - 1);
                }
            } catch (Exception e) {
            }
            j.put("language_hints", joinedHints);

            // An empty block list leaves the "resultBlocklist" key out entirely, rather than
            // writing an empty array.
            if(resultBlocklist.size()>0) {
                Collection blocks = new ArrayList<>(Threads.ฑห(resultBlocklist, 10));
                for (ResultBlock block : resultBlocklist) {
                    blocks.add(block.toJson());
                }
                j.put("resultBlocklist", new JSONArray(blocks));
            }
            return j;
        } catch (JSONException e) {
            // Rethrows the JSONException unchecked, so toJson declares no exception.
            throw sneakyThrow(e);
        }
    }


    // The fields under the accessor names the recognizer and the screens use.
    public final String getImagePath() { return imagePath; }
    public final void setImagePath(String path) { this.imagePath = path; }
    public final String getImageUri() { return imageUri; }
    public final void setImageUri(String uri) { this.imageUri = uri; }
    public final ScanQuad getSearchBox() { return searchBox; }
    public final void setSearchBox(ScanQuad box) { this.searchBox = box; }
    public final List<String> getLanguageHints() { return languageHints; }
    public final void setLanguageHints(List<String> hints) { this.languageHints = hints; }
    public final void setTime(long time) { this.time = time; }
    public final void setMid(String mid) { this.mid = mid; }
    public final void setImageId(int id) { this.imageId = id; }
    public final ArrayList<ResultBlock> getResultBlocklist() { return resultBlocklist; }
    public final Integer getResizeSettings() { return resizeSettings; }
    public final void setResizeSettings(Integer settings) { this.resizeSettings = settings; }
    public final void setWidth(int width) { this.width = width; }
    public final void setHeight(int height) { this.height = height; }
    public final void setCompressQuality(int quality) { this.compressQuality = quality; }
    public final String getExtraSrcPath() { return extraSrcPath; }
    public final void setExtraSrcPath(String path) { this.extraSrcPath = path; }
    public final String getExtraSrcUri() { return extraSrcUri; }
    public final void setExtraSrcUri(String uri) { this.extraSrcUri = uri; }

    /** The image that is recognized (imagePath). */
    public final String getPath() { return imagePath; }
    public final void setPath(String path) { this.imagePath = path; }

    /** Stores text the user edited as the bean's text. */
    public final void setText(String text) { setResultFormatText(text == null ? "" : text); }

    /** The original image of the page (its extraSrcPath). */
    public final String getOriginalPath() {
        return this.extraSrcPath;
    }

    public final void setOriginalPath(String path) {
        this.extraSrcPath = path;
    }

    public final void setResultFormatText(String s) {
        // Throws when given null, naming the parameter in the message.
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.resultFormatText = s;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing and the original exception propagates unchanged;
        // the RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }


}
