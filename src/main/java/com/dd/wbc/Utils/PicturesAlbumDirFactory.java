package com.dd.wbc.Utils;

import android.os.Environment;

import java.io.File;

/**
 * Albums are folders in the shared Pictures directory.
 */
class PicturesAlbumDirFactory extends AlbumStorageDirFactory {
    @Override
    public File getAlbumStorageDir(String albumName) {
        // The folder is in shared storage, so other apps can see it, and it may not exist yet.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }
}
