/*
 * Registry of media formats that maps upper-case file extensions to a numeric format code and MIME
 * types to codes. Both maps are filled once by the static block through register. fromFileName
 * takes the text after a file name's last dot and looks it up.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class MediaFormats {
    /**
     * Keys are upper-case extensions; fromFileName upper-cases its input to match them.
     */
    public static HashMap<String, FormatInfo> byExtension = new HashMap<>();
    /**
     * Several extensions can share one MIME type, and the last registration wins for that MIME.
     */
    public static HashMap<String, Integer> codeByMime = new HashMap<>();

    static {
        register("MP3", 1, "audio/mpeg");
        register("M4A", 2, "audio/mp4");
        register("WAV", 3, "audio/x-wav");
        register("AMR", 4, "audio/amr");
        register("AWB", 5, "audio/amr-wb");
        register("WMA", 6, "audio/x-ms-wma");
        register("OGG", 7, "application/ogg");
        register("MID", 11, "audio/midi");
        register("XMF", 11, "audio/midi");
        register("RTTTL", 11, "audio/midi");
        register("SMF", 12, "audio/sp-midi");
        register("IMY", 13, "audio/imelody");
        register("MP4", 21, "video/mp4");
        // Overwrites the video/mp4 entry registered just above, so codeByMime maps video/mp4 to
        // 22, not 21.
        register("M4V", 22, "video/mp4");
        register("3GP", 23, "video/3gpp");
        register("3GPP", 23, "video/3gpp");
        register("3G2", 24, "video/3gpp2");
        register("3GPP2", 24, "video/3gpp2");
        register("WMV", 25, "video/x-ms-wmv");
        register("JPG", 31, "image/jpeg");
        register("JPEG", 31, "image/jpeg");
        register("GIF", 32, "image/gif");
        register("PNG", 33, "image/png");
        register("BMP", 34, "image/x-ms-bmp");
        register("WBMP", 35, "image/vnd.wap.wbmp");
        register("WEBP", 36, "image/webp");
        register("M3U", 41, "audio/x-mpegurl");
        register("PLS", 42, "audio/x-scpls");
        register("WPL", 43, "application/vnd.ms-wpl");
        register("PHOTOEDITOR", 50, "image/photoeditor");
        register("PHOTOEDITORV", 51, "image/photoeditorv");
        // Joins the known extensions with commas; the result is not kept
        StringBuilder builder = new StringBuilder();
        Iterator<String> it = byExtension.keySet().iterator();
        while (it.hasNext()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(it.next());
        }
        builder.toString();
    }

    /**
     * A repeated extension replaces its FormatInfo, and a repeated MIME type replaces its code.
     */
    public static void register(String extension, int code, String mimeType) {
        byExtension.put(extension, new FormatInfo(code, mimeType));
        codeByMime.put(mimeType, new Integer(code));
    }

    public static FormatInfo fromFileName(String fileName) {
        // Uses the last dot, so "clip.backup.mp4" gives "MP4" and code 21. A name with no dot
        // returns null, and so does an extension that was never registered.
        int lastIndexOf = fileName.lastIndexOf(".");
        if (lastIndexOf < 0) {
            return null;
        }
        // Locale.ROOT keeps the upper-casing independent of the device locale.
        return byExtension.get(fileName.substring(lastIndexOf + 1).toUpperCase(Locale.ROOT));
    }

    public static class FormatInfo {
        public int code;

        public FormatInfo(int code, String mimeType) {
            this.code = code;
        }
    }
}
