/*
 * Subclass of AdRequestOptions whose createLabel always returns null; the constructor ignores its
 * settings.
 */
package unnamed;

public class LabelFormatter extends AdRequestOptions {

    public LabelFormatter(AdSettings adSettings) {

    }

    @Override
    public String createLabel(AdResponse2 adResponse2, int width, int height, boolean left) {
        return null;
    }
}
