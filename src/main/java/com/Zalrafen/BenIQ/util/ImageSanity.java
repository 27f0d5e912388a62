package com.Zalrafen.BenIQ.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawables scaled down so that large images do not use more memory than needed.
 */
public class ImageSanity {

    /**
     * Decodes the drawable with the given name, sampled down by a power of two until neither side
     * is larger than maxSize. Returns null when no such drawable exists or it cannot be decoded
     * as a bitmap.
     */
    public static Bitmap decodeResource(String drawableName, Context context, int maxSize) {
        Resources res = context.getResources();
        int id = res.getIdentifier(drawableName, "drawable", context.getPackageName());

        // First pass reads only the size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, bounds);

        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > maxSize) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, id, options);
    }
}
