// Stand-in for Firebase ML Kit's RecognizedLanguage (firebase-ml-vision), which is not served: a
// language Tesseract read a piece of text with, as a BCP-47 code.
package unnamed;

public final class RecognizedLanguage {
    public final String languageCode;

    public RecognizedLanguage(String languageCode) {
        this.languageCode = languageCode;
    }
}
