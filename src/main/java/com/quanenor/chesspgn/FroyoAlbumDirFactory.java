package com.quanenor.chesspgn;

import android.os.Environment;

import java.io.File;

/**
 * Albums live in the public pictures folder that API 8 (Froyo) added. albumName starts with "/".
 */
final public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {
	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), albumName);
	}
}
