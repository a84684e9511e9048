/*
 * Recolours a pixel array in place from a square lookup bitmap, whose pixels are copied once into
 * an int table. loadTable fills that table on first use, which is onInit or the first draw after
 * setBitmap or release. draw does nothing while no usable bitmap is set. For each pixel, draw
 * finds the two neighbouring blue levels, sample reads each level's square with bilinear weights
 * through texel, and the two colours are blended.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A filter given by a lookup image (GPUImage's lookup filter): an 8 x 8 grid of squares, one per
 * level of blue, each mapping red (across) and green (down) to the colour to show. Each pixel is
 * looked up as the lookup shader does it: in the squares of the two blue levels around its blue,
 * read with linear filtering, and mixed by where its blue lies between them. Alpha is kept.
 */
public class BitmapFilterSource extends FilterSource {
    public Bitmap bitmap;
    /**
     * The lookup's ARGB pixels, row by row, tableSize wide. It is null until loaded, and setBitmap
     * and release drop it so the next draw reloads it.
     */
    private int[] table;
    private int tableSize;

    /** A recycled bitmap is refused and the filter keeps the one it has. */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        // The old table was read from the old bitmap, so it is dropped.
        this.table = null;
    }

    @Override
    protected void onInit() {
        loadTable();
    }

    @Override
    public void release() {
        table = null;
    }

    private boolean loadTable() {
        if (table != null) {
            return true;
        }
        Bitmap lookup = bitmap;
        // A recycled or non-square bitmap leaves the table unset, so draw returns without changing
        // any pixel.
        if (lookup == null || lookup.isRecycled() || lookup.getWidth() != lookup.getHeight()) {
            return false;
        }
        tableSize = lookup.getWidth();
        table = new int[tableSize * tableSize];
        lookup.getPixels(table, 0, tableSize, 0, 0, tableSize, tableSize);
        return true;
    }

    @Override
    public void draw(int[] pixels, int width, int height) {
        if (!loadTable()) {
            return;
        }
        // Guards against an array shorter than width * height. Entries past width * height are
        // left unchanged.
        int count = Math.min(pixels.length, width * height);
        float[] first = new float[3];
        float[] second = new float[3];
        for (int i = 0; i < count; i++) {
            int color = pixels[i];
            float r = ((color >> 16) & 0xff) / 255f;
            float g = ((color >> 8) & 0xff) / 255f;
            // Blue is scaled to a level from 0 to 63 with a fraction. For example, blue 128 gives
            // 31.62, so the levels are 31 and 32 and mix is 0.62.
            float blue = (color & 0xff) / 255f * 63f;
            int low = (int) Math.floor(blue);
            // For an exact level, low equals high and mix is 0, so both samples come from the same
            // square.
            int high = (int) Math.ceil(blue);
            float mix = blue - low;
            sample(low, r, g, first);
            sample(high, r, g, second);
            int outR = Math.round((first[0] + (second[0] - first[0]) * mix) * 255f);
            int outG = Math.round((first[1] + (second[1] - first[1]) * mix) * 255f);
            int outB = Math.round((first[2] + (second[2] - first[2]) * mix) * 255f);
            // Alpha is copied from the source pixel, and clamp keeps each rounded channel within
            // 0..255.
            pixels[i] = (color & 0xff000000) | (clamp(outR) << 16) | (clamp(outG) << 8) | clamp(outB);
        }
    }

    /** The colour at texture position quad * 0.125 + 0.5 / size + (0.125 - 1 / size) * (r, g), read linearly. */
    private void sample(int level, float r, float g, float[] out) {
        // Level 31 lies in column 7, row 3 of the 8 x 8 grid. level / 8 is an integer division
        // done before the conversion to float.
        float quadX = level % 8;
        float quadY = level / 8;
        float size = tableSize;
        // Moves to texel space with a half-texel offset. For size 512 and level 31 this is 448 +
        // 63 * r, running from the first to the last texel centre of that 64-pixel square, so red
        // never reads into a neighbouring square.
        float x = (quadX * 0.125f + 0.5f / size + (0.125f - 1f / size) * r) * size - 0.5f;
        float y = (quadY * 0.125f + 0.5f / size + (0.125f - 1f / size) * g) * size - 0.5f;
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        float fx = x - x0;
        float fy = y - y0;
        for (int channel = 0; channel < 3; channel++) {
            int shift = 16 - channel * 8;
            // Blends two neighbouring texels across, and the next line does the same for the row
            // below before the two are blended down. Shift 16, 8 and 0 select red, green and blue.
            float top = texel(x0, y0, shift) * (1 - fx) + texel(x0 + 1, y0, shift) * fx;
            float bottom = texel(x0, y0 + 1, shift) * (1 - fx) + texel(x0 + 1, y0 + 1, shift) * fx;
            out[channel] = (top * (1 - fy) + bottom * fy) / 255f;
        }
    }

    private int texel(int x, int y, int shift) {
        // Positions outside the table reuse the edge texel, so x0 + 1 at the last column reads
        // that same column again.
        int cx = Math.max(0, Math.min(tableSize - 1, x));
        int cy = Math.max(0, Math.min(tableSize - 1, y));
        return (table[cy * tableSize + cx] >> shift) & 0xff;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
