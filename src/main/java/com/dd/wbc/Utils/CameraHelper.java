/*
 * Resolves the iCannPay album under shared Pictures, creates it if missing, and returns a new
 * empty .jpg there named from the current time.
 */
package com.dd.wbc.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the file that the camera app writes a new photo into.
 */
public class CameraHelper {

    private static final String ALBUM_NAME = "iCannPay";
    private final AlbumStorageDirFactory albumStorageDirFactory = new PicturesAlbumDirFactory();

    public File setUpPhotoFile() throws IOException {
        File album = albumStorageDirFactory.getAlbumStorageDir(ALBUM_NAME);
        if (!album.isDirectory() && !album.mkdirs()) {
            throw new IOException("Cannot create " + album);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // createTempFile inserts generated characters before .jpg, so two calls in the same second
        // still get distinct files.
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", album);
    }
}
