/*
 * Reduces an array of ARGB pixels to a list of color swatches by median cut. Pixels are cut to 5
 * bits per channel and counted in a 32768-slot histogram; colors rejected by the filters are
 * zeroed, and the rest are listed in orderedColors. If there are no more distinct colors than
 * maxColors, each becomes a swatch directly; otherwise ColorBox ranges over orderedColors are
 * split, largest volume first, until maxColors boxes exist, and each box's population-weighted
 * mean becomes a swatch. The constructor overwrites the caller's pixels array with the quantized
 * values.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public final class ColorQuantizer {
    // Orders boxes so that the one with the largest volume comes first
    public static final Comparator<ColorBox> VOLUME_COMPARATOR = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            // With channel values in 0..31 each volume is at most 32768, so this subtraction
            // cannot overflow.
            return rhs.getVolume() - lhs.getVolume();
        }
    };
    /**
     * Scratch array refilled by rgbToHsl for each histogram color before it is filtered.
     */
    public final float[] hsl = new float[3];
    public final ColorPalette.SwatchFilter[] filters;
    /**
     * Pixel counts per RGB555 index; entries for filtered colors are set to 0 during construction.
     */
    public final int[] histogram;
    /**
     * Surviving RGB555 indices, ascending at first; each split re-sorts a subrange by one channel,
     * so that order does not last.
     */
    public final int[] orderedColors;
    /**
     * Assigned on both constructor paths: median-cut averages or one swatch per color.
     */
    public final List<ColorPalette.ColorSwatch> swatches;

    public ColorQuantizer(int[] pixels, int maxColors, ColorPalette.SwatchFilter[] filters) {
        this.filters = filters;
        // One slot per RGB555 color
        int[] histogram = new int[32768];
        this.histogram = histogram;
        int pixel = 0;
        while (pixel < pixels.length) {
            int pixelI = pixels[pixel];
            // Example: red 200 becomes 200 >> 3 = 25.
            int r = scaleBits(Color.red(pixelI), 8, 5);
            int g = scaleBits(Color.green(pixelI), 8, 5);
            int b = scaleBits(Color.blue(pixelI), 8, 5);
            // Packs RGB555 with red in bits 10-14, green in 5-9 and blue in 0-4, and writes it
            // back into the pixel array.
            int pixelI2 = (r << 10) | (g << 5) | b;
            pixels[pixel] = pixelI2;
            histogram[pixelI2] = histogram[pixelI2] + 1;
            pixel++;
        }
        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                // Expands the 5-bit channels back to 8 bits so the filters judge an RGB888 color.
                int rgb = quantizedToRgb888((color >> 10) & 31, (color >> 5) & 31, color & 31);
                ThreadLocal tempArray = ColorConversions.tempArray;
                ColorConversions.rgbToHsl(Color.red(rgb), Color.green(rgb), Color.blue(rgb), this.hsl);
                if (shouldIgnoreColor(rgb, this.hsl)) {
                    histogram[color] = 0;
                }
            }
            // Checked again after filtering so that rejected colors are not counted.
            if (histogram[color] > 0) {
                distinctColorCount++;
            }
        }
        this.orderedColors = new int[distinctColorCount];
        int orderedColor = 0;
        for (int color2 = 0; color2 < histogram.length; color2++) {
            if (histogram[color2] > 0) {
                this.orderedColors[orderedColor] = color2;
                orderedColor++;
            }
        }
        // Median cut is needed only when there are more distinct colors than allowed.
        if (distinctColorCount > maxColors) {
            // The head of the queue is always the box with the largest volume.
            PriorityQueue<ColorBox> colorBoxPriorityQueue = new PriorityQueue<>(maxColors, VOLUME_COMPARATOR);
            // The first box covers every surviving color.
            colorBoxPriorityQueue.offer(new ColorBox(0, this.orderedColors.length - 1));
            // Each split removes one box and adds two, so the queue grows by one per pass.
            while (colorBoxPriorityQueue.size() < maxColors) {
                ColorBox colorBox = colorBoxPriorityQueue.poll();
                if (colorBox == null) {
                    break;
                }
                int upper = colorBox.upperIndex;
                int lower = colorBox.lowerIndex;
                int colorCount = upper + 1 - lower;
                // If the largest-volume box holds one color, every box has volume 1, so nothing
                // remains to split.
                if (colorCount <= 1) {
                    break;
                }
                if (colorCount <= 1) {
                    throw new IllegalStateException("Can not split a box with only 1 color");
                }
                // Pick the channel with the widest range as the split dimension
                int redLength = colorBox.maxRed - colorBox.minRed;
                int greenLength = colorBox.maxGreen - colorBox.minGreen;
                int blueLength = colorBox.maxBlue - colorBox.minBlue;
                int dimension;
                // Ties favor red, then green.
                if (redLength >= greenLength && redLength >= blueLength) {
                    // -3 leaves values untouched in modifySignificantOctet, since red already sits
                    // in the top bits.
                    dimension = -3;
                } else if (greenLength >= redLength && greenLength >= blueLength) {
                    dimension = -2;
                } else {
                    dimension = -1;
                }
                int[] colors = this.orderedColors;
                int[] hist = this.histogram;
                // Moves the chosen channel to the top bits, sorts the range, then restores the
                // layout, leaving the range ordered by that channel.
                modifySignificantOctet(colors, dimension, lower, upper);
                Arrays.sort(colors, colorBox.lowerIndex, colorBox.upperIndex + 1);
                modifySignificantOctet(colors, dimension, colorBox.lowerIndex, colorBox.upperIndex);
                // Split where the running population reaches half of the box's population
                int midPoint = colorBox.population / 2;
                int i = colorBox.lowerIndex;
                int count = 0;
                int splitPoint;
                while (true) {
                    int i2 = colorBox.upperIndex;
                    if (i > i2) {
                        splitPoint = colorBox.lowerIndex;
                        break;
                    }
                    // hist is indexed by restored RGB555 values, which is why the channel swap is
                    // undone before this loop.
                    count += hist[colors[i]];
                    if (count >= midPoint) {
                        // Capping at upper - 1 keeps at least one color in the new box. Example:
                        // range 4..6 with counts 1, 1, 10 and population 12 reaches 6 at index 6,
                        // so the split is min(5, 6) = 5.
                        splitPoint = Math.min(i2 - 1, i);
                        break;
                    }
                    i++;
                }
                ColorBox newBox = new ColorBox(splitPoint + 1, colorBox.upperIndex);
                // The old box shrinks to the lower part, and its bounds are recomputed before it
                // is queued again so the queue orders it by its new volume.
                colorBox.upperIndex = splitPoint;
                colorBox.updateBounds();
                colorBoxPriorityQueue.offer(newBox);
                colorBoxPriorityQueue.offer(colorBox);
            }
            ArrayList<ColorPalette.ColorSwatch> averageColors = new ArrayList<>(colorBoxPriorityQueue.size());
            // Iterates in the queue's internal order, so swatch order does not follow volume.
            for (ColorBox colorBox : colorBoxPriorityQueue) {
                int[] colors = this.orderedColors;
                int[] hist = this.histogram;
                int i = colorBox.lowerIndex;
                int redSum = 0;
                int totalPopulation = 0;
                int greenSum = 0;
                int blueSum = 0;
                for (; i <= colorBox.upperIndex; i++) {
                    int color = colors[i];
                    int colorPopulation = hist[color];
                    totalPopulation += colorPopulation;
                    // Channel sums are weighted by how many pixels had each color.
                    redSum += ((color >> 10) & 31) * colorPopulation;
                    greenSum += ((color >> 5) & 31) * colorPopulation;
                    blueSum += colorPopulation * (color & 31);
                }
                float population = totalPopulation;
                // The means are still 5-bit values and are widened to 8 bits below.
                int redMean = Math.round(redSum / population);
                int greenMean = Math.round(greenSum / population);
                int blueMean = Math.round(blueSum / population);
                ColorPalette.ColorSwatch swatch = new ColorPalette.ColorSwatch(quantizedToRgb888(redMean, greenMean, blueMean), totalPopulation);
                // An averaged color can fail the filters, so a swatch may be dropped here, leaving
                // fewer than maxColors swatches.
                if (!shouldIgnoreColor(swatch.rgb, swatch.getHsl())) {
                    averageColors.add(swatch);
                }
            }
            this.swatches = averageColors;
            return;
        }
        // Few enough colors: each surviving RGB555 color becomes its own swatch with its pixel
        // count.
        this.swatches = new ArrayList();
        for (int color3 : this.orderedColors) {
            this.swatches.add(new ColorPalette.ColorSwatch(quantizedToRgb888((color3 >> 10) & 31, (color3 >> 5) & 31, color3 & 31), histogram[color3]));
        }
    }

    /**
     * Widens each channel by a left shift, so 31 becomes 248, not 255.
     */
    public static int quantizedToRgb888(int r, int g, int b) {
        return Color.rgb(scaleBits(r, 5, 8), scaleBits(g, 5, 8), scaleBits(b, 5, 8));
    }

    // Moves the chosen channel into the most significant bits so a plain sort orders by it
    public static void modifySignificantOctet(int[] a, int dimension, int lower, int upper) {
        // -3 or any other value reaches default and changes nothing.
        switch (dimension) {
            case -2:
                for (int i = lower; i <= upper; i++) {
                    int color = a[i];
                    int g = (color >> 5) & 31;
                    int b = 31 & color;
                    // Swaps green and red; applying it twice restores the original value.
                    a[i] = (g << 10) | (((color >> 10) & 31) << 5) | b;
                }
                return;
            case -1:
                for (int i2 = lower; i2 <= upper; i2++) {
                    int red = a[i2];
                    int b2 = 31 & red;
                    // Swaps red and blue; this too is its own inverse.
                    a[i2] = ((red >> 10) & 31) | (b2 << 10) | (((red >> 5) & 31) << 5);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns true as soon as any filter rejects the color; with no filters nothing is ignored.
     */
    public final boolean shouldIgnoreColor(int rgb, float[] hsl) {
        if (this.filters != null && this.filters.length > 0) {
            for (int i = 0, count = this.filters.length; i < count; i++) {
                if (!this.filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Shifts between bit widths and masks to the output width. Example: scaleBits(200, 8, 5) gives
     * 25, and scaleBits(25, 5, 8) gives 200.
     */
    public static int scaleBits(int value, int input, int output) {
        int outRelative;
        if (output > input) {
            outRelative = value << (output - input);
        } else {
            outRelative = value >> (input - output);
        }
        return ((1 << output) - 1) & outRelative;
    }

    /**
     * Inner class covering the inclusive range lowerIndex..upperIndex of the enclosing quantizer's
     * orderedColors and reading its histogram.
     */
    public class ColorBox {
        public int lowerIndex;
        public int maxBlue;
        public int maxGreen;
        public int maxRed;
        public int minBlue;
        public int minGreen;
        public int minRed;
        public int population;
        public int upperIndex;

        public ColorBox(int lower, int upper) {
            this.lowerIndex = lower;
            this.upperIndex = upper;
            updateBounds();
        }

        /**
         * Bounds and population are cached, so this must run after any change to the index range.
         */
        public final void updateBounds() {
            int minRed = Integer.MAX_VALUE;
            int maxRed = Integer.MIN_VALUE;
            int minGreen = Integer.MAX_VALUE;
            int maxGreen = Integer.MIN_VALUE;
            int minBlue = Integer.MAX_VALUE;
            int maxBlue = Integer.MIN_VALUE;
            int countSum = 0;
            // An empty range leaves each min at MAX_VALUE and each max at MIN_VALUE.
            for (int i = this.lowerIndex; i <= this.upperIndex; i++) {
                int color = ColorQuantizer.this.orderedColors[i];
                countSum += ColorQuantizer.this.histogram[color];
                int r = (color >> 10) & 31;
                int g = (color >> 5) & 31;
                int b = color & 31;
                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }
            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = countSum;
        }

        public final int getVolume() {
            // Counts the inclusive 5-bit cells of the bounding box; a single color gives 1.
            return (this.maxRed - this.minRed + 1) * (this.maxGreen - this.minGreen + 1) * (this.maxBlue - this.minBlue + 1);
        }
    }
}
