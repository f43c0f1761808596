package com.quanenor.chesspgn;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChessPgnDbGenerator
{
	ChessPgnDbHelper	chesspgnDb;
	public String		chesspgnPgnFile;

	/**
	 * Creates the helper and opens pgnFile for writing, truncating it, then closes it; throws
	 * FileNotFoundException if it cannot open it.
	 */
	public void generateChessPgnDbEntries (Context ctx, String pgnFile) throws IOException
	{
		chesspgnDb = new ChessPgnDbHelper(ctx);

		File myFile = new File(pgnFile);
		FileOutputStream fOut = new FileOutputStream(myFile);
		fOut.close();
		
	}

}
