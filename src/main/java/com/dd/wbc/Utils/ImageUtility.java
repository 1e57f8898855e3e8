package com.dd.wbc.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtility {

    private static final int MAX_SIDE = 512;

    /**
     * Decodes the image at the largest power-of-two reduction that keeps both sides at least
     * MAX_SIDE, or whole when it is smaller.
     */
    public static Bitmap reduceSizeOfBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read into options and no pixels are
        // loaded.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, a 4000x3000 image: 2 gives 2000x1500 and 4 gives 1000x750, but 8 would give
        // 375 high, so 4 is used. An image already under 1024 on a side stays at 1.
        while (options.outWidth / (sampleSize * 2) >= MAX_SIDE && options.outHeight / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // This returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG beside the image it came from, named "low_" and the original's
     * name.
     */
    public static File saveLowResolutionImage(Bitmap bitmap, String path) throws IOException {
        File original = new File(path);
        // An existing file with the "low_" name is overwritten.
        File file = new File(original.getParentFile(), "low_" + original.getName());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
        return file;
    }
}
