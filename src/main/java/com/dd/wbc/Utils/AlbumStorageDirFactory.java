/*
 * Declares one abstract method that maps an album name to a storage directory.
 */
package com.dd.wbc.Utils;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
