/*
 * Abstract factory that turns an album name into a storage directory.
 */
package com.quanenor.chesspgn;

import java.io.File;

public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
