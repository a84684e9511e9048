// Stands in for the native side of android.graphics.pdf.PdfDocument, which the host (Robolectric)
// does not have: each page is drawn into a bitmap-backed Canvas and written as a PDF page by PDFBox.
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PdfDocument on the host. A page's Canvas draws into a white bitmap of the page's size (in
 * points); finishing the page puts that bitmap, as drawn, on a PDF page of the same size. Under
 * Robolectric's native graphics mode the drawing is real.
 *
 * Installed with Robolectric's `shadows=host.pdf.ShadowPdfDocument` (robolectric.properties) or
 * {@code @Config(shadows = ShadowPdfDocument.class)}.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject
    private PdfDocument realDocument;

    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private PDDocument document = new PDDocument();
    private PdfDocument.Page currentPage;
    private Bitmap currentBitmap;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("current page not finished!");
        }
        if (pageInfo == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        // The bitmap has one pixel per point of the page, so drawing is rasterised at 72 pixels
        // per inch and stretched onto a page of the same size, whereas Android's own PdfDocument
        // records the page as vector content.
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        currentBitmap.eraseColor(0xFFFFFFFF);
        Canvas canvas = new Canvas(currentBitmap);
        try {
            Constructor<PdfDocument.Page> constructor =
                    PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
            constructor.setAccessible(true);
            currentPage = constructor.newInstance(canvas, pageInfo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return currentPage;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        if (page == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        if (page != currentPage) {
            throw new IllegalStateException("invalid page");
        }
        PdfDocument.PageInfo info = page.getInfo();
        try {
            addPage(info, currentBitmap);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pages.add(info);
        currentPage = null;
        currentBitmap.recycle();
        currentBitmap = null;
        try {
            Method finish = PdfDocument.Page.class.getDeclaredMethod("finish");
            finish.setAccessible(true);
            finish.invoke(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PDF page of the page's size (points), covered by the drawn bitmap. */
    private void addPage(PdfDocument.PageInfo info, Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        PDPage pdfPage = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
        document.addPage(pdfPage);
        PDImageXObject pdfImage = LosslessFactory.createFromImage(document, image);
        try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
            content.drawImage(pdfImage, 0, 0, info.getPageWidth(), info.getPageHeight());
        }
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("current page not finished!");
        }
        if (out == null) {
            throw new IllegalArgumentException("out cannot be null!");
        }
        document.save(out);
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        if (currentPage != null) {
            throw new IllegalStateException("current page not finished!");
        }
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
            document = null;
            // The document's own close guard no longer reports a leak.
            try {
                java.lang.reflect.Field guard = PdfDocument.class.getDeclaredField("mCloseGuard");
                guard.setAccessible(true);
                Object closeGuard = guard.get(realDocument);
                closeGuard.getClass().getMethod("close").invoke(closeGuard);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void throwIfClosed() {
        if (document == null) {
            throw new IllegalStateException("document is closed!");
        }
    }
}
