/*
 * Pairs an array of the fourteen civ attribute IDs with named index constants into that array, so
 * each attribute has a fixed position.
 */
package open.cv.linecutto;

public final class R$styleable {
    /**
     * Each index matches the array position of its attribute: index 6, CropImageView_civMaskAlpha,
     * selects 2130968759, the same value as R$attr.civMaskAlpha.
     */
    public static final int CropImageView_civAutoScanEnable = 0;
    public static final int CropImageView_civGuideLineColor = 1;
    public static final int CropImageView_civGuideLineWidth = 2;
    public static final int CropImageView_civLineColor = 3;
    public static final int CropImageView_civLineWidth = 4;
    public static final int CropImageView_civMagnifierCrossColor = 5;
    public static final int CropImageView_civMaskAlpha = 6;
    public static final int CropImageView_civPointColor = 7;
    public static final int CropImageView_civPointFillAlpha = 8;
    public static final int CropImageView_civPointFillColor = 9;
    public static final int CropImageView_civPointWidth = 10;
    public static final int CropImageView_civShowEdgeMidPoint = 11;
    public static final int CropImageView_civShowGuideLine = 12;
    public static final int CropImageView_civShowMagnifier = 13;
    public static final int[] CropImageView;

    static {
        // The order here must stay in step with the index constants above, since reordering either
        // side breaks the mapping.
        CropImageView = new int[]{2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759,
                2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766};
    }
}
