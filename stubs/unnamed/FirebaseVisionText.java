// Stand-in for Firebase ML Kit's recognized text (FirebaseVisionText of firebase-ml-vision), which
// is not served: the blocks, lines and elements (words) Tesseract found, each with its text,
// confidence (0..1), languages, bounding box and corners in the pixels of the recognized image.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class FirebaseVisionText {
    public final String text;
    public final List<Block> blocks;

    public FirebaseVisionText(String text, List<Block> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    /** What blocks, lines and elements share. */
    public abstract static class Item {
        final String text;
        public final Float confidence;
        public final List<RecognizedLanguage> recognizedLanguages;
        public final Rect boundingBox;
        /**
         * Bottom-left, bottom-right, top-right, top-left: the order in which the app reads a whole
         * image's corners into its ScanQuad (left, bottom, top, right).
         */
        public final Point[] cornerPoints;

        Item(String text, Float confidence, List<RecognizedLanguage> languages, Rect boundingBox) {
            this.text = text;
            this.confidence = confidence;
            this.recognizedLanguages = languages;
            this.boundingBox = boundingBox;
            // These corners start at bottom-left, run counter-clockwise on screen and always form
            // an upright box, whereas ML Kit's getCornerPoints starts at top-left and runs
            // clockwise.
            this.cornerPoints = boundingBox == null ? null : new Point[]{
                    new Point(boundingBox.left, boundingBox.bottom),
                    new Point(boundingBox.right, boundingBox.bottom),
                    new Point(boundingBox.right, boundingBox.top),
                    new Point(boundingBox.left, boundingBox.top)};
        }

        public String getText() {
            return text;
        }
    }

    public static final class Block extends Item {
        public final List<Line> lines;

        public Block(String text, Float confidence, List<RecognizedLanguage> languages, Rect boundingBox, List<Line> lines) {
            super(text, confidence, languages, boundingBox);
            this.lines = lines;
        }
    }

    public static final class Line extends Item {
        public final List<Element> elements;

        public Line(String text, Float confidence, List<RecognizedLanguage> languages, Rect boundingBox, List<Element> elements) {
            super(text, confidence, languages, boundingBox);
            this.elements = elements;
        }
    }

    public static final class Element extends Item {
        public Element(String text, Float confidence, List<RecognizedLanguage> languages, Rect boundingBox) {
            super(text, confidence, languages, boundingBox);
        }
    }
}
