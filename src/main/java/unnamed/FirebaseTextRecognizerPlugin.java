/*
 * Runs text recognition on a stored image through the Firebase Vision text recognizer and turns
 * its output into ImageSearchParams beans made of blocks, lines and elements. recognizeText loads
 * the crop image from a path or URI and checks that a source image is named. It fills an empty
 * search box from the source image size, then answers from the local text table when a matching
 * earlier result exists. Otherwise it runs an on-device or cloud recognizer and stores the
 * converted result. parseBean rebuilds a bean from a stored JSON record, and scaleCorners maps
 * recognizer corner points through the loaded image's scale factors.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.zzsu;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recognizer backend for OCRHelper: setCallback and recognizeText are its entry points, and every
 * result or error is reported with the tag firebase_text_recognize.
 */
public final class FirebaseTextRecognizerPlugin extends OCRHelper.OcrProxy {

    /**
     * Read directly on the early error returns and on a cache hit; the asynchronous listeners use
     * the copy taken when recognizeText began.
     */
    public OCRHelper.OcrCallback callback;
    /**
     * Scaled loader of the crop image from the latest recognizeText call, or null when that call
     * could not load one; the public scaleCorners overload scales against it.
     */
    public ScaledBitmapLoader image;

    /**
     * Adds nothing beyond passing isWrapper up to the proxy options base.
     */
    public static final class Options extends OCRHelper.OcrProxy.ProxyOptions {
        public Options(boolean isWrapper) {
            super( isWrapper);
        }
    }

    public FirebaseTextRecognizerPlugin(Options option) {
        super(option);
    }

    /**
     * Builds a LanguageCatalog for the context and keeps no reference to it, so only what its
     * constructor does takes effect.
     */
    public void initialize(Context context) {
        new LanguageCatalog(context);
    }

    /**
     * Uses the image stored by the latest recognizeText call, so it only scales after one has
     * loaded an image; otherwise the quad is left unchanged.
     */
    public final void scaleCorners(ScanQuad quad, Point[] corners) {
        scaleCorners(image, quad, corners);
    }

    /**
     * Divides each corner by the loader's scaleX and scaleY and writes corners 0 to 3 into the
     * quad as left, bottom, top and right. Example: scaleX 0.5, scaleY 0.25 and corner (100, 40)
     * give (200, 160); the int cast truncates toward zero.
     */
    private static void scaleCorners(ScaledBitmapLoader image, ScanQuad quad, Point[] corners) {
        // Only arrays of exactly four points are used; a null loader, a null or empty array or any
        // other length leaves the quad with the points it already had.
        if (image != null && !(corners == null || corners.length == 0) && corners.length == 4 ) {
            // A zero factor is read as 1, so the division never divides by zero and leaves
            // coordinates as given.
            float scaleXFactor = image.scaleX == 0.0f ? 1f : image.scaleX;
            float scaleYFactor = image.scaleY == 0.0f ? 1f : image.scaleY;
            Point[] cornerPoints = corners;
            quad.setLeftPoint(new Point((int) (cornerPoints[0].x / scaleXFactor), (int) (cornerPoints[0].y / scaleYFactor)));
            quad.setBottomPoint(new Point((int) (cornerPoints[1].x / scaleXFactor), (int) (cornerPoints[1].y / scaleYFactor)));
            quad.setTopPoint(new Point((int) (cornerPoints[2].x / scaleXFactor), (int) (cornerPoints[2].y / scaleYFactor)));
            quad.setRightPoint(new Point((int) (cornerPoints[3].x / scaleXFactor), (int) (cornerPoints[3].y / scaleYFactor)));
        }
    }

    /**
     * Keys missing from the JSON fall back to the opt defaults: 0 for numbers, an empty string for
     * text, and null for the two path keys. The four identifier arguments overwrite their JSON
     * counterparts at the end.
     */
    @Override
    public ImageSearchParams parseBean(int imageId, String md5Id, String jsonStr, String imagePath, String imageUri) throws JSONException {
        ImageSearchParams bean = new ImageSearchParams();
        JSONObject jsonObject = new JSONObject(jsonStr);
        bean.setImageId(jsonObject.optInt("iId"));
        bean.setImagePath(jsonObject.optString("imagePath", null));
        bean.setImageUri(jsonObject.optString("imageUri", null));
        // An absent or empty searchBox skips the box; a present value is parsed as its own JSON
        // object, and a malformed one throws JSONException out of this method.
        String searchBoxStr = jsonObject.optString("searchBox");
        if (searchBoxStr != null && searchBoxStr.length() > 0 ) {
            ScanQuad searchBox = new ScanQuad();
            searchBox.fromJson(new JSONObject(searchBoxStr));
            bean.setSearchBox(searchBox);
        }

        bean.setTime(jsonObject.optLong("time"));
        bean.setMid(jsonObject.optString("mid"));
        bean.setResultFormatText(jsonObject.optString("resultformatText"));
        bean.setResizeSettings(jsonObject.optInt("resizeSettings"));
        bean.setWidth(jsonObject.optInt("width"));
        bean.setHeight(jsonObject.optInt("height"));
        bean.setCompressQuality(jsonObject.optInt("compressQuality"));

        // optJSONArray gives null when the key is missing or not stored as a JSON array, leaving
        // such records to the legacy branch below; entries that are not objects are skipped.
        JSONArray blockArray = jsonObject.optJSONArray("resultBlocklist");
        if (blockArray != null) {
            int size = blockArray.length();

            for(int i = 0; i < size; ++i) {
                JSONObject blockJsonObject = blockArray.optJSONObject(i);
                if (blockJsonObject != null) {
                    ResultBlock resultBlock = new ResultBlock();
                    resultBlock.fromJson(blockJsonObject);
                    bean.getResultBlocklist().add(resultBlock);
                }
            }

        }

        // Everything in this block is best effort: an exception stops it where it occurs, so a bad
        // legacy block list also means language hints and extra source fields are not read, yet
        // the bean is still returned.
        try {

            // if old data
            if (blockArray == null) {
                // Legacy records hold the block list as a string, whose text is parsed as a JSON
                // array; a value that is not one throws into the catch below.
                Object value = jsonObject.opt("resultBlocklist");
                if (value != null) {
                    JSONArray oldBlockArray = new JSONArray(value.toString());
                    int size = oldBlockArray.length();

                    for(int i = 0; i < size; ++i) {
                        JSONObject blockJsonObject = oldBlockArray.optJSONObject(i);
                        if (blockJsonObject != null) {
                            ResultBlock resultBlock = new ResultBlock();
                            resultBlock.fromJson(blockJsonObject);
                            bean.getResultBlocklist().add(resultBlock);
                        }
                    }
                }
            }

            // Hints are stored as one comma-separated string and split back into a list; an empty
            // string leaves the bean's hints untouched.
            String languageHints = jsonObject.optString("language_hints");
            if (!(languageHints == null || languageHints.length() == 0)) {
                bean.setLanguageHints(StringUtils.split(languageHints, new String[]{","}, false, 0, 6));
            }

            bean.setExtraSrcPath(jsonObject.optString("extrasrcpath"));
            bean.setExtraSrcUri(jsonObject.optString("extrasrcuri"));
        } catch (Exception e) {

        }

        // The caller's identifiers take precedence over any stored in the JSON, so the bean
        // carries the ids and locations passed in.
        bean.setMid(md5Id);
        bean.setImageId(imageId);
        bean.setImagePath(imagePath);
        bean.setImageUri(imageUri);
        return bean;
    }

    @Override
    public void setCallback(OCRHelper.OcrCallback callback) {
        this.callback = callback;
    }

    /**
     * Maps a stored resize mode to a loader size preset; any mode not listed, including 0, gets
     * the default.
     */
    public final ScaledBitmapLoader.BitmapSize resolveResizeSettings(int mode, ImageSearchParams bean) {

        ScaledBitmapLoader.BitmapSize size;
        switch(mode) {
            case 6: // Image.ResizeSettings.MIN
                size = ScaledBitmapLoader.BitmapSize.THUMBNAIL;
                return size;
            case 2: // Image.ResizeSettings.HIGH
                size = ScaledBitmapLoader.BitmapSize.LARGE_QUALITY;
                return size;
            case 3: // Image.ResizeSettings.CAMERA_STANDARD
                size = ScaledBitmapLoader.BitmapSize.MEDIUM_LOW_QUALITY;
                return size;
            case 4: // Image.ResizeSettings.CAMERA_HIGH
                size = ScaledBitmapLoader.BitmapSize.LARGE_LOW_QUALITY;
                return size;
            case 5: // custom size taken from the bean
                // The only mode that depends on the bean: width, height and compress quality are
                // taken from it as they are.
                return new ScaledBitmapLoader.BitmapSize(bean.width, bean.height, bean.compressQuality);
            default: // Image.ResizeSettings.STANDARD
                size = ScaledBitmapLoader.BitmapSize.MEDIUM_QUALITY;
                return size;
        }
    }

    /**
     * Early failures and cache hits are reported synchronously inside this call, while a fresh
     * recognition reports later from the task listeners. isWrapper false selects the on-device
     * recognizer, true a cloud recognizer that receives language hints.
     */
    @Override
    public void recognizeText(Context context, ImageSearchParams bean, boolean isWrapper) {
        ScaledBitmapLoader cropBitmap = null;
        // Whoever asked for this recognition hears its result, whatever is set afterwards.
        final OCRHelper.OcrCallback requester = this.callback;

        // A null resize setting is treated as 0, which maps to the default size.
        Integer resizeSettings = bean.getResizeSettings();
        ScaledBitmapLoader.BitmapSize size = this.resolveResizeSettings(resizeSettings != null ? resizeSettings : 0, bean);
        String imagePath = bean.getImagePath();
        if (imagePath != null) {
            // The resolver may give a Uri or a path String; null or any other type leaves
            // cropBitmap null and sends control to the URI fallback.
            Object obj = OCRHelper.resolver.resolve(context, imagePath);
            if (obj != null) {
                if (obj instanceof Uri) {
                    cropBitmap = new ScaledBitmapLoader(context, (Uri) obj, size);
                } else if (obj instanceof String) {
                    cropBitmap = new ScaledBitmapLoader((String) obj, size);
                }
            }
        }

        // fall back to the image uri when the path gave no image
        if (cropBitmap == null) {
            String imageUri = bean.getImageUri();
            if(imageUri != null) {
                try {

                    // An empty URI string is skipped, and a parse or load exception is swallowed
                    // so the null check below reports the failure.
                    if(imageUri.length() > 0) {
                        cropBitmap = new ScaledBitmapLoader(context, Uri.parse(imageUri), size);
                    }

                } catch (Exception e) {

                }
            }
        }

        // This is stored even when null. Results are scaled against the image handed to this
        // recognition, held below.
        this.image = cropBitmap;
        final ScaledBitmapLoader loadedImage = cropBitmap;

        // Checked before the source fields, so a missing crop image is the error reported even
        // when the source is also missing.
        if (cropBitmap == null) {
            OCRHelper.OcrCallback callback = this.callback;
            if (callback != null) {
                callback.onError("image is null", "firebase_text_recognize");
            }
            return;
        }

        // Needs a non-empty source path or a non-empty source URI; processing stops only when both
        // are empty.
        String extraSrcPath = bean.getExtraSrcPath();
        if (extraSrcPath == null || extraSrcPath.length() == 0 ) {
            String extraSrcUri = bean.getExtraSrcUri();
            if (extraSrcUri == null || extraSrcUri.length() == 0 ) {
                OCRHelper.OcrCallback callback = this.callback;
                if (callback != null) {
                    callback.onError("srcPath or srcUri is null", "firebase_text_recognize");
                }
                return;
            }
        }

        Integer resizeSettings2 = bean.getResizeSettings();
        // Resolved exactly as the crop size, so both images use the same preset.
        ScaledBitmapLoader.BitmapSize sizeSrc = this.resolveResizeSettings(resizeSettings2 != null ? resizeSettings2.intValue() : 0, bean);
        ScaledBitmapLoader srcBitmap = null;
        String extraSrcPath2 = bean.getExtraSrcPath();
        if (extraSrcPath2 != null) {
            Object obj = OCRHelper.resolver.resolve(context, extraSrcPath2);
            if (obj != null) {
                if (obj instanceof Uri) {
                    srcBitmap = new ScaledBitmapLoader(context, (Uri) obj, sizeSrc, false);
                } else if (obj instanceof String) {
                    srcBitmap = new ScaledBitmapLoader((String) obj, sizeSrc, false);
                }
            }
        }

        // The source URI is tried when the path gave nothing; if both fail, srcBitmap stays null
        // and the search box keeps its stored points.
        if (srcBitmap == null) {
            String extraSrcUri2 = bean.getExtraSrcUri();
            if(extraSrcUri2 != null) {
                try {

                    if(extraSrcUri2.length() > 0) {
                        srcBitmap = new ScaledBitmapLoader(context, Uri.parse(extraSrcUri2), sizeSrc, false);
                    }

                } catch (Exception e) {

                }

            }
        }

        // an empty search box covers the whole source image
        if (bean.getSearchBox().isDegenerate() && srcBitmap != null) {
            ScanQuad quad = bean.getSearchBox();
            // The corners span the source's original size; for an 800 by 600 source, left is (0,
            // 600), bottom (800, 600), top (800, 0) and right (0, 0).
            quad.setLeftPoint(new Point(0, srcBitmap.originalHeight));
            quad.setBottomPoint(new Point(srcBitmap.originalWidth, srcBitmap.originalHeight));
            quad.setTopPoint(new Point(srcBitmap.originalWidth, 0));
            quad.setRightPoint(new Point(0, 0));
        }

        // The cache is consulted only when computeMid yields a non-empty key, and a row must match
        // that key plus all four search box corners as strings.
        if (!(bean.computeMid().length() <= 0)) {
            // reuse a stored result for the same image and search box
            SQLiteOpenHelper helper = new TextDatabaseHelper(context);
            ScanQuad quad = bean.getSearchBox();
            ImageSearchParams cachedBean;
            String selection = "fmid=? AND tsrl=? AND tsrt=? AND tsrr=? AND tsrb=?";
            String[] selectionArgs = new String[]{bean.computeMid(), quad.leftPointString(), quad.bottomPointString(), quad.topPointString(), quad.rightPointString()};
            // Rows come newest id first, and both the database and the cursor are closed by
            // try-with-resources.
            try (SQLiteDatabase db = helper.getReadableDatabase();
                 Cursor cursor = db.query("text", OcrBeanStore.COLUMNS, selection, selectionArgs, null, null, "id DESC")) {
                // The result of moveToFirst is not checked: with no matching row the getInt below
                // throws, the catch sets cachedBean to null, and recognition runs.
                cursor.moveToFirst();
                int imageId =  cursor.getInt(0);
                String md5 = cursor.getString(1);
                String jsonStr = cursor.getString(2);
                String cachedImagePath = cursor.getString(3);
                String cachedImageUri = cursor.getString(4);
                // Columns are read by position as id, mid, JSON, image path and image URI; a row
                // whose JSON is empty counts as a miss.
                if (!(jsonStr.length() <= 0)) {
                    cachedBean = this.parseBean(imageId, md5, jsonStr, cachedImagePath, cachedImageUri);
                } else {
                    cachedBean = null;
                }
            } catch (Exception e) {
                cachedBean = null;
            }

            if (cachedBean != null) {
                // A cached result stored under a different image path is given the current path
                // and saved before it is returned.
                if (!Objects.equals(cachedBean.getImagePath(), bean.getImagePath())) {
                    cachedBean.setImagePath(bean.getImagePath());
                    OcrBeanStore.store.save(context, cachedBean);
                }

                // A cache hit goes to the current callback and returns without running the
                // recognizer.
                OCRHelper.OcrCallback callback = this.callback;
                if (callback != null) {
                    callback.onResult(cachedBean, "firebase_text_recognize");
                }
                return;
            }
        }

        // The loader can exist without a decoded bitmap; that case is reported with its own
        // message.
        Bitmap bitmap = cropBitmap.bitmap;
        if (bitmap == null) {
            OCRHelper.OcrCallback callback = this.callback;
            if (callback != null) {
                callback.onError("cropBitmap is null", "firebase_text_recognize");
            }
            return;
        }

        // Recognition runs on the crop bitmap alone; the source image only serves to fill an empty
        // search box.
        FirebaseVisionImage image = new FirebaseVisionImage(bitmap);
        List mLanguageHints = bean.getLanguageHints();

        FirebaseVisionTextRecognizer detector;
        // The on-device recognizer ignores language hints; only the cloud path passes them on.
        if (!isWrapper) {
            FirebaseVision vision = FirebaseVision.getInstance();
            detector = FirebaseVisionTextRecognizer.create(vision.app, null, true);
        } else {
            ArrayList emptyHints = new ArrayList<>();
            if (mLanguageHints != null && !mLanguageHints.isEmpty()) {
                Preconditions.checkNotNull(mLanguageHints, "Provided hinted languages can not be null");
                // Sorts the list object returned by getLanguageHints in place; null or empty hints
                // are replaced by a new empty list.
                Collections.sort(mLanguageHints);
            } else {
                mLanguageHints = emptyHints;
            }

            FirebaseVisionCloudTextPlugin options = new FirebaseVisionCloudTextPlugin(mLanguageHints, 1, false, null);
            detector = FirebaseVisionTextRecognizer.create(FirebaseVision.getInstance().app, options, false);
        }

        // Throws IllegalArgumentException when neither recognizer exists; when both do, the
        // on-device one is used.
        Preconditions.checkArgument(detector.onDeviceRecognizer != null || detector.cloudRecognizer != null,
                "Either on-device or cloud text recognizer should be enabled.");
        zzsu onDeviceRecognizer = detector.onDeviceRecognizer;
        (onDeviceRecognizer != null ? onDeviceRecognizer.processImage(image)
                : detector.cloudRecognizer.processImage(image))
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object value) {
                        // Converts the recognizer's block, line and element tree into ResultBlock,
                        // TextLine and TextElement objects, keeping their order and nesting.
                        FirebaseVisionText result = (FirebaseVisionText) value;

                        ArrayList<ResultBlock> resultBlockList = new ArrayList<>();
                        for (FirebaseVisionText.Block block : Collections.unmodifiableList(result.blocks)) {
                            String blockText = block.getText();
                            Float blockConfidence = block.confidence;
                            Iterable blockRecognizedLanguages = block.recognizedLanguages;
                            Rect blockBoundingBox = block.boundingBox;
                            ResultBlock resultBlock = new ResultBlock();
                            resultBlock.setText(blockText);
                            // A missing confidence becomes 0 and a missing language code becomes
                            // an empty string, so each recognized language still adds one entry.
                            float confidence = blockConfidence != null ? blockConfidence : 0.0F;
                            resultBlock.setConfidence(confidence);
                            Collection languages = resultBlock.getLanguages();
                            for (RecognizedLanguage language : (Iterable<RecognizedLanguage>) blockRecognizedLanguages) {
                                String languageCode = language.languageCode != null ? language.languageCode : "";
                                languages.add(languageCode);
                            }

                            // The quad starts as the axis-aligned bounding box and is replaced by
                            // the scaled corner points when there are four; with no bounding box
                            // the block gets no quad at all.
                            if (blockBoundingBox != null) {
                                ScanQuad rect = new ScanQuad(blockBoundingBox.left, blockBoundingBox.top,
                                        blockBoundingBox.right, blockBoundingBox.bottom);
                                scaleCorners(loadedImage, rect, block.cornerPoints);
                                resultBlock.setQuad(rect);
                            }

                            List<FirebaseVisionText.Line> blockLines;
                            // The line list is fetched while holding the block's monitor;
                            // iterating over it happens outside that lock.
                            synchronized(block) {
                                blockLines = block.lines;
                            }

                            // Each line repeats the block's conversion: confidence defaults to 0,
                            // language codes to empty strings, and the quad comes from its
                            // bounding box and corners.
                            for (FirebaseVisionText.Line line : blockLines) {
                                String lineText = line.getText();
                                Float lineConfidence = line.confidence;
                                Iterable lineRecognizedLanguages = line.recognizedLanguages;
                                Rect lineBoundingBox = line.boundingBox;
                                TextLine dst = new TextLine();
                                dst.setText(lineText);
                                dst.setConfidence(lineConfidence != null ? lineConfidence : 0.0F);
                                Collection lineLanguages = dst.getLanguages();
                                for (RecognizedLanguage lineLanguage : (Iterable<RecognizedLanguage>) lineRecognizedLanguages) {
                                    String lineLanguageCode = lineLanguage.languageCode != null ? lineLanguage.languageCode : "";
                                    lineLanguages.add(lineLanguageCode);
                                }

                                if (lineBoundingBox != null) {
                                    ScanQuad lineQuad = new ScanQuad(lineBoundingBox.left, lineBoundingBox.top,
                                            lineBoundingBox.right, lineBoundingBox.bottom);
                                    scaleCorners(loadedImage, lineQuad, line.cornerPoints);
                                    dst.setQuad(lineQuad);
                                }

                                List<FirebaseVisionText.Element> lineElements;
                                synchronized(line) {
                                    lineElements = line.elements;
                                }

                                // Elements follow the same pattern, with the element list fetched
                                // under the line's monitor.
                                for (FirebaseVisionText.Element element : lineElements) {
                                    String elementText = element.getText();
                                    Float elementConfidence = element.confidence;
                                    Iterable elementRecognizedLanguages = element.recognizedLanguages;
                                    Rect elementBoundingBox = element.boundingBox;
                                    TextItem wrapper = new TextElement();
                                    wrapper.setText(elementText);
                                    wrapper.setConfidence(elementConfidence != null ? elementConfidence : 0.0F);
                                    Collection wrapperLanguages = wrapper.getLanguages();
                                    for (RecognizedLanguage lang : (Iterable<RecognizedLanguage>) elementRecognizedLanguages) {
                                        String elementLanguageCode = lang.languageCode != null ? lang.languageCode : "";
                                        wrapperLanguages.add(elementLanguageCode);
                                    }

                                    if (elementBoundingBox != null) {
                                        ScanQuad elementQuad = new ScanQuad(elementBoundingBox.left, elementBoundingBox.top,
                                                elementBoundingBox.right, elementBoundingBox.bottom);
                                        scaleCorners(loadedImage, elementQuad, element.cornerPoints);
                                        wrapper.setQuad(elementQuad);
                                    }

                                    ((ArrayList) dst.getElements()).add(wrapper);
                                }

                                resultBlock.getLines().add(dst);
                            }

                            resultBlockList.add(resultBlock);
                        }

                        // Earlier blocks on the bean are replaced rather than appended to, so only
                        // this run's blocks remain.
                        bean.getResultBlocklist().clear();
                        bean.getResultBlocklist().addAll(resultBlockList);
                        bean.setResultFormatText(result.text);
                        // The int returned by the store's insert becomes the bean's image id
                        // before the result is delivered.
                        int imageId = OcrBeanStore.store.insert(context, bean);
                        bean.setImageId(imageId);
                        // The callback set when this recognition was asked for receives it. With
                        // no callback, results and errors are dropped.
                        OCRHelper.OcrCallback callback = requester;
                        if (callback != null) {
                            callback.onResult(bean, "firebase_text_recognize");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception e) {
                        // The exception's message can be null and is passed on unchanged.
                        OCRHelper.OcrCallback callback = requester;
                        if (callback != null) {
                            callback.onError(e.getMessage(), "firebase_text_recognize");
                        }

                    }
                });

    }

}
