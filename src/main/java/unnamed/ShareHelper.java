/*
 * Builds and starts Android intents that share, email, view or print the app's documents and
 * images, or that open or install another app. File paths become URIs through getUriForFile, or
 * the same rule inlined in shareImages. They go into SEND, SEND_MULTIPLE or VIEW intents that most
 * methods start through startActivitySafely, so a missing handler doesn't crash. isInstalled and
 * openOrInstallApp read the shared AppEnvironment.appContext and throw through checkNotNull if it
 * isn't set yet. PdfPrintAdapter hands an existing PDF file to the print framework by copying its
 * bytes unchanged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.SpreadSoft;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import pdf.document.scanner.R;
import kotlin.jvm.internal.Intrinsics;

public final class ShareHelper {
    public static final ShareHelper INSTANCE = new ShareHelper();

    /**
     * Print adapter for a ready-made PDF: onLayout reports a document-type job under the given
     * name, and onWrite streams the file's bytes into the destination descriptor as they are.
     */
    public static final class PdfPrintAdapter extends PrintDocumentAdapter {
        /**
         * Name shown for the print job; onLayout replaces null with an empty string.
         */
        public final String documentName;
        /**
         * Path of the PDF copied in onWrite; the file is opened again on every write call.
         */
        public final String filePath;

        public PdfPrintAdapter(String str, String str2) {
            this.documentName = str;
            this.filePath = str2;
        }

        @Override // android.print.PrintDocumentAdapter
        public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes2, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback layoutResultCallback, Bundle bundle) {
            Intrinsics.checkNotNullParameter(cancellationSignal, "cancellationSignal");
            Intrinsics.checkNotNullParameter(layoutResultCallback, "callback");
            // A cancelled layout must be answered with onLayoutCancelled alone, so the method
            // returns before any info is built.
            if (cancellationSignal.isCanceled()) {
                layoutResultCallback.onLayoutCancelled();
                return;
            }
            String name = this.documentName;
            if (name == null) {
                name = "";
            }
            // Content type 0 is PrintDocumentInfo.CONTENT_TYPE_DOCUMENT; no page count is set, so
            // the framework takes it from the written PDF.
            PrintDocumentInfo printDocumentInfoBuild = new PrintDocumentInfo.Builder(name).setContentType(0).build();
            Intrinsics.checkNotNullExpressionValue(printDocumentInfoBuild, "PrintDocumentInfo.Builde…                 .build()");
            // Passing true says the layout changed, which makes the framework call onWrite for the
            // current attributes.
            layoutResultCallback.onLayoutFinished(printDocumentInfoBuild, true);
        }

        @Override // android.print.PrintDocumentAdapter
        public void onWrite(PageRange[] pageRangeArr, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
            Intrinsics.checkNotNullParameter(parcelFileDescriptor, "destination");
            Intrinsics.checkNotNullParameter(writeResultCallback, "callback");
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(this.filePath);
                outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                // Copies in 1 KB chunks; read returns -1 at end of file, and the <= 0 test ends
                // the loop on that.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    } else {
                        outputStream.write(buffer, 0, read);
                    }
                }
                // The whole file is written whatever pages were asked for, so ALL_PAGES is
                // reported and the framework selects the requested pages from it.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                writeResultCallback.onWriteFailed(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                writeResultCallback.onWriteFailed(e.getMessage());
            } finally {
                // The output is closed before the input, each in its own catch, so a failing close
                // doesn't skip the other.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Drops only ActivityNotFoundException, thrown when no app handles the intent; other
     * exceptions, such as SecurityException, still reach the caller.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks IntentLauncher2 about pkgName using the shared application context; checkNotNull throws
     * if that context hasn't been set.
     */
    public static boolean isInstalled(String str) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        Context context = AppEnvironment.appContext;
        Intrinsics.checkNotNull(context);
        return IntentLauncher2.isPackageInstalled(context, str);
    }

    /**
     * Inserts each path into the MediaStore images collection and returns whether every insert
     * gave a URI. Example: with three paths where only the second insert returns null, bool goes
     * true, then false, and stays false, so the result is false. If every path throws, bool stays
     * null and false is returned.
     */
    public static boolean saveImagesToGallery(Context context, List<String> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "bitmapsPath");
        Boolean bool = null;
        boolean fallback = false;
        for (String str : list) {
            try {
                // The title given to MediaStore is whatever Threads.ยฒ returns for the file.
                String title = Threads.ยฒ(new File(str));
                String insertedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), str, title, (String) null);
                boolean failed = false;
                if (!(insertedUri == null || insertedUri.length() == 0)) {
                    Uri uri = Uri.parse(insertedUri);
                    // The scan broadcast for the new URI lets gallery apps pick up the image.
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                }
                // Once one image has failed the overall result stays false
                if (!Intrinsics.areEqual(bool, Boolean.FALSE)) {
                    if (insertedUri == null || insertedUri.length() == 0) {
                        failed = true;
                    }
                    bool = Boolean.valueOf(!failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bool != null) {
            return bool.booleanValue();
        }
        return fallback;
    }

    /**
     * Same flow as sharePdf; only the chooser title, taken from the email string, differs.
     */
    public static void sendEmail(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uriForFile = getUriForFile(context, new File(str));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/pdf");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        Intent intentCreateChooser = Intent.createChooser(intent, ResourceUtils.getString(R.string.pdf_operation_email_to));
        Intrinsics.checkNotNullExpressionValue(intentCreateChooser, "Intent.createChooser(sen….pdf_operation_email_to))");
        startActivitySafely(context, intentCreateChooser);
    }

    /**
     * Launches the given app if it is installed, otherwise opens its store page with a referrer.
     * Bit 1 of {@code mask} drops the session, bit 2 uses the default reader package.
     */
    public static void openOrInstallApp(ShareHelper shareHelper, PdfSession pdfSession, String str, String str2, int mask) {
        PdfSession session;
        if ((mask & 1) != 0) {
            session = null;
        } else {
            session = pdfSession;
        }
        String pkgName;
        if ((mask & 2) != 0) {
            pkgName = "pdf.document.reader";
        } else {
            pkgName = str;
        }
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(str2, "statisticsDesc");
        Context context = AppEnvironment.appContext;
        Intrinsics.checkNotNull(context);
        // If the package is installed, its launcher activity is started; otherwise its store page
        // opens with a referrer and a click event is logged. A null package manager or launch
        // intent makes the installed branch do nothing.
        if (IntentLauncher2.isPackageInstalled(context, pkgName)) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(pkgName);
                if (launchIntent != null) {
                    Intrinsics.checkNotNullExpressionValue(launchIntent, "context?.packageManager?…ackage(pkgName) ?: return");
                    // FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_NO_ANIMATION
                    launchIntent.addFlags(268435456);
                    launchIntent.addFlags(67108864);
                    launchIntent.addFlags(65536);
                    // With a session, the PDF path and secondName go along as extras for the
                    // launched app.
                    if (session != null) {
                        launchIntent.putExtra("scanner_file_path", session.pdfPath);
                        launchIntent.putExtra("scanner_file_name", session.secondName);
                    }
                    Context appContext = AppEnvironment.appContext;
                    Intrinsics.checkNotNull(appContext);
                    // The NEW_TASK flag added above is required because this starts from the
                    // application context, not an Activity.
                    appContext.startActivity(launchIntent);
                }
            }
        } else {
            SpreadSoft spreadSoft = SpreadSoft.INSTANCE;
            Intrinsics.checkNotNullParameter(pkgName, "packageName");
            Intrinsics.checkNotNullParameter(str2, "scene");
            // The same source fills both utm_source and utm_medium.
            // This app is the source: its package name goes into the store referrer.
            String source = AppEnvironment.INSTANCE.getPackageName();
            Pair[] versionPairs = new Pair[2];
            // initApplicationContext runs before the version lookup below reads appContext.
            AppEnvironment.INSTANCE.initApplicationContext();
            String versionName;
            try {
                Context appContext = AppEnvironment.appContext;
                Intrinsics.checkNotNull(appContext);
                PackageManager packageManager = appContext.getPackageManager();
                Context appContext2 = AppEnvironment.appContext;
                Intrinsics.checkNotNull(appContext2);
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext2.getPackageName(), 1);
                // Any exception or null info leaves versionName as "unknown"; a found package with
                // a null versionName yields the text "null" through the string concatenation.
                if (packageInfo != null) {
                    versionName = "" + packageInfo.versionName;
                } else {
                    versionName = "unknown";
                }
            } catch (Exception e) {
                versionName = "unknown";
            }
            versionPairs[0] = new Pair<>("vn", versionName);
            Integer versionCode = AppEnvironment.INSTANCE.getVersionCode();
            versionPairs[1] = new Pair<>("vc", versionCode);
            // vn and vc are appended after the three utm pairs, so the LinkedHashMap order is
            // utm_source, utm_medium, utm_campaign, vn, vc.
            LinkedHashMap versionParams = CollectionUtils.linkedMapOf(versionPairs);
            LinkedHashMap referrerParams = CollectionUtils.linkedMapOf(new Pair<>("utm_source", source), new Pair<>("utm_medium", source),
                    new Pair<>("utm_campaign", str2));
            for (Map.Entry entry : (Set<Map.Entry>) versionParams.entrySet()) {
                // toString makes the Integer version code a String, so every value in
                // referrerParams fits the String casts below.
                referrerParams.put(entry.getKey(), entry.getValue().toString());
            }
            ArrayList params = new ArrayList<>(referrerParams.size());
            for (Map.Entry entry : (Set<Map.Entry>) referrerParams.entrySet()) {
                params.add((String) entry.getKey() + "=" + (String) entry.getValue());
            }
            // Example: source "a.b", scene "home", version "1.2" and code 12 give
            // "utm_source=a.b&utm_medium=a.b&utm_campaign=home&vn=1.2&vc=12".
            String referrer = CollectionUtils.joinToString(params, "&", null, null, 0, null, null, 62);
            String encodedReferrer;
            try {
                // Encoding the whole string turns = into %3D and & into %26, so the referrer stays
                // one query value: "utm_source%3Da.b%26utm_medium%3Da.b...".
                encodedReferrer = URLEncoder.encode(referrer, "utf-8");
                Intrinsics.checkNotNullExpressionValue(encodedReferrer, "URLEncoder.encode(referrerStr, \"utf-8\")");
            } catch (Exception e) {
                ErrorReporter.report(e);
                // Fall back to escaping only the separators by hand
                ArrayList escapedParams = new ArrayList<>(referrerParams.size());
                for (Map.Entry entry : (Set<Map.Entry>) referrerParams.entrySet()) {
                    escapedParams.add((String) entry.getKey() + "%3D" + (String) entry.getValue());
                }
                // Gives the same text as the encoder when keys and values hold only letters,
                // digits, '.', '-', '*' and '_'.
                encodedReferrer = CollectionUtils.joinToString(escapedParams, "%26", null, null, 0, null, null, 62);
            }
            String referrerQuery = StringUtils.concatTwo("referrer=", encodedReferrer);
            Context appContext = AppEnvironment.appContext;
            Intrinsics.checkNotNull(appContext);
            Pair store;
            if (IntentLauncher2.isPackageInstalled(appContext, "com.android.vending")) {
                store = new Pair<>("market://", "com.android.vending");
            } else {
                store = new Pair<>("https://play.google.com/store/apps/", null);
            }
            String url = (String) store.getFirst() + "details?id=" + pkgName + "&" + referrerQuery;
            String storePackage = (String) store.getSecond();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // storePackage is null for the web URL, so no package is set and the system chooses
            // the handler.
            if (!(storePackage == null || storePackage.length() == 0)) {
                intent.setPackage(storePackage);
            }
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(268435456);
            // Launch failures, including a missing handler, are reported and swallowed, so the
            // click is still logged below.
            try {
                Context appContext2 = AppEnvironment.appContext;
                Intrinsics.checkNotNull(appContext2);
                appContext2.startActivity(intent);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
            String appKey;
            // Picks the key used in the logged event name; any other package, the default reader
            // included, uses "reader".
            switch (pkgName) {
                case "com.kooky":
                    appKey = "kooky";
                    break;
                case "com.aiscan":
                    appKey = "aiscan";
                    break;
                case "horoscope.pro":
                    appKey = "horoscope";
                    break;
                default:
                    appKey = "reader";
                    break;
            }
            // Logged only on the store branch; launching an installed app logs nothing.
            EventLogger.logEvent(StringUtils.concatThree("jump_to_", appKey, "_entrance"), "click", str2);
        }
    }

    /**
     * Offers the PDF to any app accepting application/pdf through SEND; the stream URI comes from
     * getUriForFile.
     */
    public static void sharePdf(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uriForFile = getUriForFile(context, new File(str));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/pdf");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        Intent intentCreateChooser = Intent.createChooser(intent, ResourceUtils.getString(R.string.pdf_operation_share_to));
        Intrinsics.checkNotNullExpressionValue(intentCreateChooser, "Intent.createChooser(int….pdf_operation_share_to))");
        startActivitySafely(context, intentCreateChooser);
    }

    /**
     * Same flow as sharePdf, with the .docx MIME type.
     */
    public static void shareWord(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uriForFile = getUriForFile(context, new File(str));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        Intent intentCreateChooser = Intent.createChooser(intent, ResourceUtils.getString(R.string.pdf_operation_share_to));
        Intrinsics.checkNotNullExpressionValue(intentCreateChooser, "Intent.createChooser(int….pdf_operation_share_to))");
        startActivitySafely(context, intentCreateChooser);
    }

    /**
     * Sends the file as a stream attachment typed text/plain, not as message text in EXTRA_TEXT.
     */
    public static void shareText(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uriForFile = getUriForFile(context, new File(str));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        Intent intentCreateChooser = Intent.createChooser(intent, ResourceUtils.getString(R.string.pdf_operation_share_to));
        Intrinsics.checkNotNullExpressionValue(intentCreateChooser, "Intent.createChooser(int….pdf_operation_share_to))");
        startActivitySafely(context, intentCreateChooser);
    }

    /**
     * Opens the file at path in an app that views its type (PDF, Word or text, by its extension),
     * through the app's FileProvider with read permission granted. With no such app nothing opens.
     */
    public static void openFile(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        File file = new File(path);
        Uri uri = getUriForFile(context, file);
        // Lower-casing with Locale.ROOT lets ".PDF" match as well and keeps locale-specific case
        // rules out of the comparison.
        String name = file.getName().toLowerCase(java.util.Locale.ROOT);
        String type;
        if (name.endsWith(".pdf")) {
            type = "application/pdf";
        } else if (name.endsWith(".docx")) {
            type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (name.endsWith(".txt")) {
            type = "text/plain";
        } else {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivitySafely(context, intent);
    }

    public static Uri getUriForFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            Uri providerUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intrinsics.checkNotNullExpressionValue(providerUri, "FileProvider.getUriForFi…ame}.fileprovider\", file)");
            uri = providerUri;
        } else {
            Uri fileUri = Uri.fromFile(file);
            Intrinsics.checkNotNullExpressionValue(fileUri, "Uri.fromFile(file)");
            uri = fileUri;
        }
        return uri;
    }

    /**
     * Builds one URI per path, in argument order, by the same rule as getUriForFile and shares
     * them all in one SEND_MULTIPLE; with no paths the chooser gets an empty list.
     */
    public static void shareImages(Context context, String... images) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(images, "image");
        ArrayList arrayList = new ArrayList();
        int length = images.length;
        int index = 0;
        while (index < length) {
            File file = new File(images[index]);
            index++;
            if (Build.VERSION.SDK_INT >= 24) {
                Uri providerUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                Intrinsics.checkNotNullExpressionValue(providerUri, "FileProvider.getUriForFi…ame}.fileprovider\", file)");
                arrayList.add(providerUri);
            } else {
                Uri fileUri = Uri.fromFile(file);
                Intrinsics.checkNotNullExpressionValue(fileUri, "Uri.fromFile(file)");
                arrayList.add(fileUri);
            }
        }
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType("image/*");
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
        Intent intentCreateChooser = Intent.createChooser(intent, ResourceUtils.getString(R.string.pdf_operation_share_to));
        Intrinsics.checkNotNullExpressionValue(intentCreateChooser, "Intent.createChooser(int….pdf_operation_share_to))");
        startActivitySafely(context, intentCreateChooser);
    }
}
