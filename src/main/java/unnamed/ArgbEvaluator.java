/*
 * Blends two packed ARGB ints for Android property animations. Each int is split into four
 * channels scaled to 0..1, and the colour channels are raised to the power 2.2 before blending by
 * fraction. The blended colour channels are raised back by 1/2.2 and repacked, while alpha is
 * blended without any power curve.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    /**
     * One shared instance is enough because evaluate keeps no state in fields, so any number of
     * animations can use it.
     */
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        // Shifting and masking pull out one byte per channel, and dividing by 255 maps 0..255 onto
        // 0..1, so 0xFF becomes 1.0 and the power curve keeps values in that range.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >>  8) & 0xff) / 255.0f;
        float startB = ( startInt        & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >>  8) & 0xff) / 255.0f;
        float endB = ( endInt        & 0xff) / 255.0f;

        // convert from sRGB to linear
        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        // compute the interpolated color in linear space
        float a = Interpolation.interpolate(endA, startA, fraction, startA);
        float r = Interpolation.interpolate(endR, startR, fraction, startR);
        float g = Interpolation.interpolate(endG, startG, fraction, startG);
        float b = Interpolation.interpolate(endB, startB, fraction, startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        // The exponent 1/2.2 undoes the earlier expansion. For example, a linear 0.5 becomes about
        // 0.73, and times 255 that is about 186.
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Each channel is rounded to an int and shifted into its byte. Alpha takes the top byte,
        // so an alpha of 255 gives a negative int.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
