/*
 * Holds a scan region as four integer bounds plus four corner points named left, bottom, top and
 * right. It offers setters and getters for the corners, a test for a shape with no proper area,
 * and a JSON round trip. toJson writes the bounds and each corner's x and y under flat lower-case
 * keys, and fromJson reads the same keys back into this instance, so the two must keep matching
 * key names. The small max and min helpers serve isDegenerate, and the point string methods format
 * single corners as text.
 */
package unnamed;

import android.graphics.Point;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanQuad {

    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Every corner starts at (0,0); the setters replace the Point object itself rather than
     * copying its coordinates.
     */
    public Point pointLeft = new Point();
    public Point pointBottom = new Point();
    public Point pointTop = new Point();
    public Point pointRight = new Point();

    public final void setLeftPoint(Point point) {
        NullChecks.checkParameter(point, "<set-?>");
        this.pointLeft = point;
    }

    public final void setBottomPoint(Point point) {
        NullChecks.checkParameter(point, "<set-?>");
        this.pointBottom = point;
    }

    public final void setTopPoint(Point point) {
        NullChecks.checkParameter(point, "<set-?>");
        this.pointTop = point;
    }

    public final void setRightPoint(Point point) {
        NullChecks.checkParameter(point, "<set-?>");
        this.pointRight = point;
    }

    // The corners under the property names the region screen sets them by.
    public final Point getLeftPoint() {
        return this.pointLeft;
    }

    public final Point getBottomPoint() {
        return this.pointBottom;
    }

    public final Point getTopPoint() {
        return this.pointTop;
    }

    public final Point getRightPoint() {
        return this.pointRight;
    }

    public ScanQuad() {
    }

    /**
     * Sets only the bounds; the corners stay at their (0,0) defaults.
     */
    public ScanQuad(int left, int top, int right, int bottom) {
        this();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public Object clone() {
        // Bounds are copied by value, but the four Point objects are shared. Changing x or y on a
        // corner of the clone therefore changes the original too, while replacing a corner through
        // a setter does not.
        ScanQuad newScanQuad = new ScanQuad();
        newScanQuad.left = this.left;
        newScanQuad.top = this.top;
        newScanQuad.right = this.right;
        newScanQuad.bottom = this.bottom;
        newScanQuad.pointLeft = this.pointLeft;
        newScanQuad.pointBottom = this.pointBottom;
        newScanQuad.pointTop = this.pointTop;
        newScanQuad.pointRight = this.pointRight;
        return newScanQuad;
    }

    // True when the corner points do not enclose a proper area
    public final boolean isDegenerate() {
        Point pointLeft = this.pointLeft;
        Point pointBottom = this.pointBottom;
        Point pointTop = this.pointTop;
        Point pointRight = this.pointRight;
        // Trace: a new quad has every corner at (0,0), so iMin and iMax are both 0 and 0 >= 0
        // makes it degenerate. With left (0,0), top (100,0), right (100,100) and bottom (0,100),
        // the checks are 0 < 100 on x and 0 < 100 on y, so it is not degenerate.
        int iMin = min(pointRight.x, pointLeft.x);
        int iMax = max(pointTop.x, pointBottom.x);
        int iMin2 = min(pointRight.y, pointTop.y);
        int iMax2 = max(pointLeft.y, pointBottom.y);
        return iMin >= iMax || iMin2 >= iMax2;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the four corners are compared, so quads with different bounds but equal corners
        // count as equal; a non-ScanQuad argument falls back to identity comparison.
        return obj instanceof ScanQuad ? NullChecks.areEqual(this.pointLeft, ((ScanQuad) obj).pointLeft) && NullChecks.areEqual(this.pointBottom, ((ScanQuad) obj).pointBottom) && NullChecks.areEqual(this.pointTop, ((ScanQuad) obj).pointTop) && NullChecks.areEqual(this.pointRight, ((ScanQuad) obj).pointRight) : super.equals(obj);
    }

    public final int max(int... values) {
        // An empty argument list yields 0; otherwise the first value seeds the scan.
        if (values.length == 0) {
            return 0;
        }
        int result = values[0];
        for (int value : values) {
            if (result < value) {
                result = value;
            }
        }
        return result;
    }

    public final int min(int... values) {
        // Same rules as max: 0 for no arguments, otherwise the first value seeds the scan.
        if (values.length == 0) {
            return 0;
        }
        int result = values[0];
        for (int value : values) {
            if (result > value) {
                result = value;
            }
        }
        return result;
    }

    public final String leftPointString() {
        // Formats as x,y with no spaces; for example, a corner at (12, 34) gives 12,34.
        return "" + this.pointLeft.x + "," + this.pointLeft.y;
    }

    public final String bottomPointString() {
        return "" + this.pointBottom.x + "," + this.pointBottom.y;
    }

    public final String topPointString() {
        return "" + this.pointTop.x + "," + this.pointTop.y;
    }

    public final String rightPointString() {
        return "" + this.pointRight.x + "," + this.pointRight.y;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("left", this.left);
        json.put("top", this.top);
        json.put("right", this.right);
        json.put("bottom", this.bottom);
        json.put("pointleftx", this.pointLeft.x);
        json.put("pointlefty", this.pointLeft.y);
        json.put("pointbottomx", this.pointBottom.x);
        json.put("pointbottomy", this.pointBottom.y);
        json.put("pointtopx", this.pointTop.x);
        json.put("pointtopy", this.pointTop.y);
        json.put("pointrightx", this.pointRight.x);
        json.put("pointrighty", this.pointRight.y);
        return json;
    }

    /**
     * optInt yields 0 for any absent or non-numeric key, so a partial object fills the gaps with
     * zeros. This instance is changed in place and returned, with a fresh Point for every corner.
     */
    public ScanQuad fromJson(JSONObject json) {
        NullChecks.checkParameter(json, "jsonObject");
        this.left = json.optInt("left");
        this.top = json.optInt("top");
        this.right = json.optInt("right");
        this.bottom = json.optInt("bottom");
        this.pointLeft = new Point(json.optInt("pointleftx"), json.optInt("pointlefty"));
        this.pointBottom = new Point(json.optInt("pointbottomx"), json.optInt("pointbottomy"));
        this.pointTop = new Point(json.optInt("pointtopx"), json.optInt("pointtopy"));
        this.pointRight = new Point(json.optInt("pointrightx"), json.optInt("pointrighty"));
        return this;
    }
}
