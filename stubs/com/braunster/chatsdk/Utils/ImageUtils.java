/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. Image decoding helpers.
 */
package com.braunster.chatsdk.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ImageUtils {

    /**
     * Decodes an image at most reqWidth x reqHeight: the first stream is read for the size, the
     * second for the pixels.
     */
    public static Bitmap getCompressed(InputStream boundsStream, InputStream imageStream, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(imageStream, null, options);
    }
}
