package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Stand-in for the engine's helpers: dp to pixels, CSS colours, and images from local paths.
 */
public class UZUtility {

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** #rgb, #rrggbb, rgb(r,g,b) and rgba(r,g,b,a) with a from 0 to 1; anything else is transparent. */
    public static int parseCssColor(String css) {
        if (css == null) {
            return Color.TRANSPARENT;
        }
        String c = css.trim().toLowerCase();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                int r = Integer.parseInt(c.substring(1, 2), 16) * 17;
                int g = Integer.parseInt(c.substring(2, 3), 16) * 17;
                int b = Integer.parseInt(c.substring(3, 4), 16) * 17;
                return Color.rgb(r, g, b);
            }
            if (c.startsWith("#") && c.length() == 7) {
                return Color.rgb(Integer.parseInt(c.substring(1, 3), 16), Integer.parseInt(c.substring(3, 5), 16),
                        Integer.parseInt(c.substring(5, 7), 16));
            }
            if (c.startsWith("rgb") && c.endsWith(")")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.length() - 1).split(",");
                int alpha = parts.length == 4 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
        return Color.TRANSPARENT;
    }

    /** Null when the path is empty or holds no image. */
    public static Bitmap getLocalImage(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
