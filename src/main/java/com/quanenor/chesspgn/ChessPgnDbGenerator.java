package com.quanenor.chesspgn;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ChessPgnDbGenerator
{
	ChessPgnDbHelper	chesspgnDb;
	public String		chesspgnPgnFile;

	/**
	 * Creates the helper and opens pgnFile for writing, truncating it; throws
	 * FileNotFoundException if it cannot.
	 */
	public void generateChessPgnDbEntries (Context ctx, String pgnFile) throws FileNotFoundException
	{
		chesspgnDb = new ChessPgnDbHelper(ctx);

		File myFile = new File(pgnFile);
		FileOutputStream fOut = new FileOutputStream(myFile);
		
	}

}
