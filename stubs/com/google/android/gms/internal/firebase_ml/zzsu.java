// Stand-in for Firebase ML Kit's text recognizer engine (the obfuscated
// com.google.android.gms.internal.firebase_ml.zzsu of firebase-ml-vision), which is not served.
// It reads the page with Tesseract: Debian's libtesseract (tesseract-ocr) through tess4j, with the
// language data of Debian's tesseract-ocr-<lang> packages. The recognition runs on one worker
// thread; the task's listeners are called on the main thread, as ML Kit calls them.
package com.google.android.gms.internal.firebase_ml;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.util.LoadLibs;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FirebaseVisionImage;
import unnamed.FirebaseVisionText;
import unnamed.RecognizedLanguage;

/**
 * Reads text from a bitmap with Tesseract: processImage turns the language hints into installed
 * Tesseract data names joined by "+" (English when none is installed) and runs recognize on a
 * single daemon worker thread through Tasks.call. recognize converts the pixels to one gray byte
 * each, blending transparency toward white, and reads the page with automatic segmentation at an
 * assumed 300 dpi; it ends and deletes the Tesseract handle even when reading fails. collect walks
 * the result word by word and opens a new block or line wherever Tesseract reports one beginning.
 * It scales confidences from 0–100 to 0–1 and maps each word's language back to a BCP-47 code.
 */
public final class zzsu {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "text-recognizer");
        thread.setDaemon(true);
        return thread;
    });

    /** Tesseract's names for the languages whose ISO 639-2 code is not their data file's name. */
    private static final Map<String, String> TESSERACT_NAMES = new HashMap<>();

    static {
        TESSERACT_NAMES.put("zh", "chi_sim");
        TESSERACT_NAMES.put("zh-hans", "chi_sim");
        TESSERACT_NAMES.put("zh-cn", "chi_sim");
        TESSERACT_NAMES.put("zh-hant", "chi_tra");
        TESSERACT_NAMES.put("zh-tw", "chi_tra");
        TESSERACT_NAMES.put("sr-latn", "srp_latn");
        TESSERACT_NAMES.put("az-cyrl", "aze_cyrl");
        TESSERACT_NAMES.put("uz-cyrl", "uzb_cyrl");
        TESSERACT_NAMES.put("ms", "msa");
        TESSERACT_NAMES.put("no", "nor");
        TESSERACT_NAMES.put("nb", "nor");
    }

    /** BCP-47 codes of the languages to read with; an empty list reads Latin script (English data). */
    private final List<String> languageHints;

    public zzsu(List<String> languageHints) {
        this.languageHints = new ArrayList<>(languageHints);
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        final Bitmap bitmap = image.bitmap;
        final String languages = tesseractLanguages(languageHints);
        return Tasks.call(WORKER, () -> recognize(bitmap, languages));
    }

    /** The folder of Tesseract's language data: $TESSDATA_PREFIX, else Debian's. */
    public static File tessdataDir() {
        String prefix = System.getenv("TESSDATA_PREFIX");
        List<String> candidates = new ArrayList<>();
        if (prefix != null && !prefix.isEmpty()) {
            candidates.add(prefix);
            candidates.add(prefix + File.separator + "tessdata");
        }
        candidates.add("/usr/share/tesseract-ocr/5/tessdata");
        candidates.add("/usr/share/tesseract-ocr/4.00/tessdata");
        candidates.add("/usr/share/tessdata");
        for (String candidate : candidates) {
            File dir = new File(candidate);
            if (new File(dir, "eng.traineddata").exists() || new File(dir, "osd.traineddata").exists()) {
                return dir;
            }
        }
        return new File(candidates.get(candidates.size() - 1));
    }

    /** Tesseract's data name of a BCP-47 code: "de" is "deu", "zh-Hant" is "chi_tra". */
    public static String tesseractName(String code) {
        String key = code.trim().toLowerCase(Locale.ROOT).replace('_', '-');
        String known = TESSERACT_NAMES.get(key);
        if (known != null) return known;
        String language = key.contains("-") ? key.substring(0, key.indexOf('-')) : key;
        known = TESSERACT_NAMES.get(language);
        if (known != null) return known;
        try {
            return new Locale(language).getISO3Language();
        } catch (MissingResourceException e) {
            return language;
        }
    }

    /** The BCP-47 code of a Tesseract data name: "deu" is "de". */
    public static String languageCode(String tesseractName) {
        if (tesseractName == null) return "";
        for (Map.Entry<String, String> entry : TESSERACT_NAMES.entrySet()) {
            if (entry.getValue().equals(tesseractName)) {
                String key = entry.getKey();
                return key.equals("zh-hant") ? "zh-Hant" : key.equals("zh-hans") ? "zh" : key;
            }
        }
        for (String language : Locale.getISOLanguages()) {
            try {
                if (new Locale(language).getISO3Language().equals(tesseractName)) return language;
            } catch (MissingResourceException ignored) {
            }
        }
        return tesseractName;
    }

    /**
     * The "+"-joined Tesseract names of the hinted languages whose data is installed, e.g.
     * "eng+deu". Without hints, or when no hinted language has data, Latin script is read with
     * the English data.
     */
    public static String tesseractLanguages(List<String> hints) {
        File dir = tessdataDir();
        Set<String> names = new LinkedHashSet<>();
        for (String hint : hints) {
            if (hint == null || hint.trim().isEmpty()) continue;
            String name = tesseractName(hint);
            if (new File(dir, name + ".traineddata").exists()) names.add(name);
        }
        if (names.isEmpty()) names.add("eng");
        return String.join("+", names);
    }

    private static FirebaseVisionText recognize(Bitmap bitmap, String languages) throws Exception {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("image is null");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // One byte of luminance per pixel (transparent pixels count as white paper).
        ByteBuffer gray = ByteBuffer.allocateDirect(width * height);
        for (int color : pixels) {
            int alpha = (color >>> 24) & 0xff;
            int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
            int luminance = (r * 299 + g * 587 + b * 114) / 1000;
            gray.put((byte) ((luminance * alpha + 255 * (255 - alpha)) / 255));
        }
        gray.flip();

        TessAPI api = LoadLibs.getTessAPIInstance();
        ITessAPI.TessBaseAPI handle = api.TessBaseAPICreate();
        try {
            if (api.TessBaseAPIInit3(handle, tessdataDir().getAbsolutePath(), languages) != 0) {
                throw new IllegalStateException("no Tesseract language data for " + languages + " in " + tessdataDir());
            }
            api.TessBaseAPISetPageSegMode(handle, ITessAPI.TessPageSegMode.PSM_AUTO);
            api.TessBaseAPISetImage(handle, gray, width, height, 1, width);
            api.TessBaseAPISetSourceResolution(handle, 300);
            if (api.TessBaseAPIRecognize(handle, null) != 0) {
                throw new IllegalStateException("Tesseract could not read the image");
            }
            return collect(api, handle);
        } finally {
            api.TessBaseAPIEnd(handle);
            api.TessBaseAPIDelete(handle);
        }
    }

    /** Walks Tesseract's result word by word and groups the words into lines and blocks. */
    private static FirebaseVisionText collect(TessAPI api, ITessAPI.TessBaseAPI handle) {
        List<FirebaseVisionText.Block> blocks = new ArrayList<>();
        ITessAPI.TessResultIterator ri = api.TessBaseAPIGetIterator(handle);
        if (ri == null) return new FirebaseVisionText("", blocks);
        ITessAPI.TessPageIterator pi = api.TessResultIteratorGetPageIterator(ri);
        List<List<FirebaseVisionText.Element>> blockLines = null;
        List<FirebaseVisionText.Element> words = null;
        List<FirebaseVisionText.Line> lines = new ArrayList<>();
        Rect blockBox = null, lineBox = null;
        float blockConfidence = 0, lineConfidence = 0;
        try {
            do {
                String word = text(api, ri, ITessAPI.TessPageIteratorLevel.RIL_WORD);
                if (word == null) continue;
                if (api.TessPageIteratorIsAtBeginningOf(pi, ITessAPI.TessPageIteratorLevel.RIL_BLOCK) == ITessAPI.TRUE || blockLines == null) {
                    if (words != null) lines.add(line(words, lineBox, lineConfidence));
                    if (!lines.isEmpty()) blocks.add(block(lines, blockBox, blockConfidence));
                    lines = new ArrayList<>();
                    blockLines = new ArrayList<>();
                    words = null;
                    blockBox = box(api, pi, ITessAPI.TessPageIteratorLevel.RIL_BLOCK);
                    blockConfidence = api.TessResultIteratorConfidence(ri, ITessAPI.TessPageIteratorLevel.RIL_BLOCK) / 100f;
                }
                if (api.TessPageIteratorIsAtBeginningOf(pi, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) == ITessAPI.TRUE || words == null) {
                    if (words != null) lines.add(line(words, lineBox, lineConfidence));
                    words = new ArrayList<>();
                    lineBox = box(api, pi, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE);
                    lineConfidence = api.TessResultIteratorConfidence(ri, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) / 100f;
                }
                String language = api.TessResultIteratorWordRecognitionLanguage(ri);
                List<String> codes = new ArrayList<>();
                if (language != null) codes.add(languageCode(language));
                float confidence = api.TessResultIteratorConfidence(ri, ITessAPI.TessPageIteratorLevel.RIL_WORD) / 100f;
                words.add(new FirebaseVisionText.Element(word, confidence, languagesOf(codes),
                        box(api, pi, ITessAPI.TessPageIteratorLevel.RIL_WORD)));
            } while (api.TessPageIteratorNext(pi, ITessAPI.TessPageIteratorLevel.RIL_WORD) == ITessAPI.TRUE);
            if (words != null) lines.add(line(words, lineBox, lineConfidence));
            if (!lines.isEmpty()) blocks.add(block(lines, blockBox, blockConfidence));
        } finally {
            api.TessResultIteratorDelete(ri);
        }
        StringBuilder all = new StringBuilder();
        for (FirebaseVisionText.Block block : blocks) {
            if (all.length() > 0) all.append('\n');
            all.append(block.getText());
        }
        return new FirebaseVisionText(all.toString(), blocks);
    }

    private static String text(TessAPI api, ITessAPI.TessResultIterator ri, int level) {
        Pointer pointer = api.TessResultIteratorGetUTF8Text(ri, level);
        if (pointer == null) return null;
        try {
            String text = pointer.getString(0, "UTF-8").trim();
            return text.isEmpty() ? null : text;
        } finally {
            api.TessDeleteText(pointer);
        }
    }

    private static Rect box(TessAPI api, ITessAPI.TessPageIterator pi, int level) {
        IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1);
        IntBuffer right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
        if (api.TessPageIteratorBoundingBox(pi, level, left, top, right, bottom) != ITessAPI.TRUE) return null;
        return new Rect(left.get(0), top.get(0), right.get(0), bottom.get(0));
    }

    private static FirebaseVisionText.Line line(List<FirebaseVisionText.Element> words, Rect box, float confidence) {
        StringBuilder text = new StringBuilder();
        Set<String> codes = new LinkedHashSet<>();
        for (FirebaseVisionText.Element word : words) {
            if (text.length() > 0) text.append(' ');
            text.append(word.getText());
            for (RecognizedLanguage language : word.recognizedLanguages) codes.add(language.languageCode);
        }
        return new FirebaseVisionText.Line(text.toString(), confidence, languagesOf(new ArrayList<>(codes)), box, words);
    }

    private static FirebaseVisionText.Block block(List<FirebaseVisionText.Line> lines, Rect box, float confidence) {
        StringBuilder text = new StringBuilder();
        Set<String> codes = new LinkedHashSet<>();
        for (FirebaseVisionText.Line line : lines) {
            if (text.length() > 0) text.append('\n');
            text.append(line.getText());
            for (RecognizedLanguage language : line.recognizedLanguages) codes.add(language.languageCode);
        }
        return new FirebaseVisionText.Block(text.toString(), confidence, languagesOf(new ArrayList<>(codes)), box, lines);
    }

    private static List<RecognizedLanguage> languagesOf(List<String> codes) {
        List<RecognizedLanguage> list = new ArrayList<>();
        for (String code : codes) list.add(new RecognizedLanguage(code));
        return list;
    }
}
