package com.velnorel.lemon.utils;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of the (2 * radius + 1) pixels around it, first along the
 * rows, then along the columns. The source bitmap is left as it is.
 */
public class FastBlur {

    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, out, w, h, 1, w, radius);
        boxBlur(out, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines of length len; step is the distance between neighbours in a line and lineStep
     * the distance between lines. Edge pixels are repeated past the ends.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[base + clamp(i + radius + 1, len) * step];
                int sub = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
