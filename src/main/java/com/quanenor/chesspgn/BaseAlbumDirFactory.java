/*
 * Resolves an album directory by appending the name directly onto the external storage root path,
 * with no separator inserted, so the name must supply its own leading one.
 */
package com.quanenor.chesspgn;

import android.os.Environment;

import java.io.File;

final public class BaseAlbumDirFactory extends AlbumStorageDirFactory {
	public File getAlbumStorageDir(String albumName) {
		return ( new File(Environment.getExternalStorageDirectory() + albumName) );
	}
}
