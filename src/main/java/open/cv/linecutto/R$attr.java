/*
 * Lists the integer resource IDs of fourteen custom attributes whose names share the civ prefix,
 * one constant per attribute, so code can refer to each attribute by name.
 */
package open.cv.linecutto;

public final class R$attr {
    /**
     * The IDs run consecutively from this value up to civShowMagnifier, in alphabetical order of
     * name.
     */
    public static final int civAutoScanEnable = 2130968753;
    public static final int civGuideLineColor = 2130968754;
    public static final int civGuideLineWidth = 2130968755;
    public static final int civLineColor = 2130968756;
    public static final int civLineWidth = 2130968757;
    public static final int civMagnifierCrossColor = 2130968758;
    public static final int civMaskAlpha = 2130968759;
    public static final int civPointColor = 2130968760;
    public static final int civPointFillAlpha = 2130968761;
    public static final int civPointFillColor = 2130968762;
    public static final int civPointWidth = 2130968763;
    public static final int civShowEdgeMidPoint = 2130968764;
    public static final int civShowGuideLine = 2130968765;
    public static final int civShowMagnifier = 2130968766;
}
