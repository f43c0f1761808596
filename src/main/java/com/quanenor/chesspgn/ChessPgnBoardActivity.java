/*
 * Shows one stored chess game on a board view and lets the user step through its moves or share
 * it. onCreate loads the game named by the "gamesid" intent extra, splits its ";"-separated move
 * string into movesList and fills the header text views. The menu handler then feeds moves one at
 * a time to the board and tracks the position in mCurrentMove. Sharing renders the board to a PNG
 * in an external album folder and remembers its path in mCurrentGame. It sends that image with
 * numbered move text through a chooser, and the PNG is deleted when the chooser returns RESULT_OK.
 */
package com.quanenor.chesspgn;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class ChessPgnBoardActivity extends Activity {

	/**
	 * Index in movesList of the next move to apply; it rises on each forward step and falls only
	 * when the board reports it could step back.
	 */
	int mCurrentMove = 0;
	/**
	 * Absolute path of the share PNG; null until the first image is written, after which every
	 * later image overwrites this same file.
	 */
	String mCurrentGame = null;
	
	private int mGamesId;

    CustomChessPgnBoard cstChessPgnBoard;

	Context ctx;

	String[] movesList;
	Games curGames;

	ChessPgnDbHelper dbHelper;

	/**
	 * Request code for the share chooser, matched again in onActivityResult.
	 */
	private final int GAME_CHESS = 11;
	/**
	 * Codes returned by getPieceTypeFrom; ROCK and BIGROCK stand for short and long castling.
	 */
	private final int KING = 0;
	private final int QUEEN = 1;
	private final int ROOK = 2;
	private final int BISHOP = 3;
	private final int KNIGHT = 4;
	private final int PAWN = 5;
	private final int ROCK = 6;
	private final int BIGROCK = 7;
	private final int RESULT = 8;

    ActionBar actionBar;


    /**
     * Classifies a SAN move by substring tests in a fixed order. Anything with "=" is a promotion
     * and stays PAWN before the piece letters are checked, so "e8=Q" gives PAWN, not QUEEN.
     * Otherwise the first letter found among K, Q, R, B, N wins, so "Nf3" gives KNIGHT and "e4"
     * falls through to PAWN.
     */
    public int getPieceTypeFrom(String mov) {
		int i;

		i = PAWN;
		if (mov.contains("=")) {
			// A pawn !
		} else {
			if (mov.contains("K")) {
				// +King
				i = KING;
			} else if (mov.contains("Q")) {
				i = QUEEN;
			} else if (mov.contains("R")) {
				i = ROOK;
			} else if (mov.contains("B")) {
				i = BISHOP;
			} else if (mov.contains("N")) {
				i = KNIGHT;
			} else if (mov.contains("0-0-0") || mov.contains("O-O-O")) {
				i = BIGROCK;
			} else if (mov.contains("0-0") || mov.contains("O-O")) {
				i = ROCK;
			} else if (mov.contains("-")) {
				// Game result such as 1-0 or 0-1
				i = RESULT;
			}
		}
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chessboard);

        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

		ctx = getApplicationContext();
		dbHelper  = new ChessPgnDbHelper(ctx);
		
		// Falls back to id 0 when the extra is absent.
		mGamesId = getIntent().getIntExtra("gamesid", 0);
		
		curGames = dbHelper.getGames(mGamesId);
		// Empty entries, such as those between ";;", are kept here; the share path filters them
		// out later.
		movesList = curGames.getGameMoves().split(";");
        
        TextView event = (TextView)findViewById(R.id.event);
        TextView whitepl = (TextView)findViewById(R.id.whitepl);
        TextView whiteelo = (TextView)findViewById(R.id.whiteelo);
        TextView blackpl = (TextView)findViewById(R.id.blackpl);
        TextView blackelo = (TextView)findViewById(R.id.blackelo);
        TextView result = (TextView)findViewById(R.id.result);
                
        
        String txt = curGames.getGameDescription();
        if (txt != null)
        	event.setText(txt);
        
        // Each header field is shown only when it is non-null and non-empty; otherwise the view is
        // cleared.
        if (curGames.getWhitePlayer() != null && (curGames.getWhitePlayer().compareTo("") != 0) )
        	whitepl.setText(curGames.getWhitePlayer());
        else
        	whitepl.setText("");
        
        if (curGames.getWhiteElo() != null && curGames.getWhiteElo().compareTo("") != 0)
        	whiteelo.setText(curGames.getWhiteElo());
        else
        	whiteelo.setText("");
        
        if (curGames.getBlackPlayer() != null  && curGames.getBlackPlayer().compareTo("")!= 0)
        	blackpl.setText(curGames.getBlackPlayer());
        else
        	blackpl.setText("");
        
        if (curGames.getBlackElo() != null && curGames.getBlackElo().compareTo("") != 0)
        	blackelo.setText(curGames.getBlackElo());
        else
        	blackelo.setText("");
        
        if (curGames.getResult() != null && curGames.getResult().compareTo("") != 0)
        	result.setText(curGames.getResult());
        else
        	result.setText("");
        
        // If no player then try to fill with opening name and eco
        if ( 	curGames.getWhitePlayer() != null
        	 &&  curGames.getBlackPlayer() != null	
        	 && curGames.getWhitePlayer().compareTo("") == 0
        	 && curGames.getBlackPlayer().compareTo("") == 0 ) {
        	
        			// Reached only when both player names are present but empty: event then shows
        			// the opening name and result shows the ECO code, each only if set.
        			if (curGames.getOpening() != null && curGames.getOpening().compareTo("") != 0 ) {
        				event.setText(curGames.getOpening());
        			}
        			if (curGames.getEco() != null && curGames.getEco().compareTo("") != 0) {
        				result.setText(curGames.getEco());
        			}
        }

        mCurrentMove = 0;
        cstChessPgnBoard = (CustomChessPgnBoard) findViewById(R.id.chesspgnbrd);
	
        
        // Must run before any share, since getAlbumDir calls through this factory; SDK 8 and above
        // get the Froyo variant.
        if (Build.VERSION.SDK_INT >= 8)
    	{
    		mAlbumStorageDirFactory = new FroyoAlbumDirFactory();    		
    	} else 
    	{
    		mAlbumStorageDirFactory = new BaseAlbumDirFactory();
    	}
        
        
        
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_back:
			// mCurrentMove moves back only when the board confirms it undid a move, which keeps
			// the two in step.
			if (cstChessPgnBoard.setPreviousBoard() ) {
				mCurrentMove--;
			}
			return true;
			
		case R.id.action_next:
			// Past the last move the next button does nothing. An index error from the board is
			// printed, and the move count still advances.
			if (mCurrentMove < movesList.length) {
				
				String move = movesList[mCurrentMove];

				if (mCurrentMove % 2 == 0) { // White
					try {
						cstChessPgnBoard.updateWithMove(move, mCurrentMove);
					} catch (ArrayIndexOutOfBoundsException ex) {
						ex.printStackTrace();
					}
				} else { // Black
					try {
						cstChessPgnBoard.updateWithMove(move, mCurrentMove);
					} catch (ArrayIndexOutOfBoundsException ex) {
						ex.printStackTrace();
					}
				}

				mCurrentMove++;

			}
			return true;
		
			
		case R.id.action_cancel:
			finish();
			return true;

		case R.id.action_share:
		{
			// Rebuilds the move text and numbers only the non-empty moves: ["e4","e5","","Nf3"]
			// gives k values 0, 1 and 2 and the text "1.e4 e5 2.Nf3".
			movesList = curGames.getGameMoves().split(";");

			// Build the game text in numbered notation, skipping empty moves
			String game = "";
			int k = 0;
			for (int i = 0; i < movesList.length; i++) {
				String mve = movesList[i];
				if (mve.compareTo("") != 0) {
					if (k % 2 == 0) {
						game = game + String.format("%d.", Integer.valueOf(k / 2 + 1));
						game = game + mve;
					} else {
						game = game + " " + mve + " ";
					}
					k++;
				}
			}

			String title = curGames.getWhitePlayer() + " vs " + curGames.getBlackPlayer();

			// Save the board image so it can be attached
			Bitmap bm = cstChessPgnBoard.getBoardBitmap();
			// createImageOutStream may return null; in that case nothing is written, but the share
			// still goes ahead.
			try (FileOutputStream fos = createImageOutStream()) {
				if (fos != null) {
					bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			shareIntent.putExtra(Intent.EXTRA_TEXT, title);
			shareIntent.setType("text/plain");
			// This second EXTRA_TEXT replaces the title put above, and the later setType replaces
			// text/plain. The chooser therefore receives the move text, plus the PNG as
			// EXTRA_STREAM typed image/png.
			shareIntent.putExtra(Intent.EXTRA_TEXT, game);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mCurrentGame));
			startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share)), GAME_CHESS);
			return true;
		}

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	private String getAlbumName() {
		return getString(R.string.album_chesspgndb);
	}
	/**
	 * Returns the album folder on external storage, creating it if needed. It returns null when
	 * storage is not mounted or the folder cannot be made.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs returns false both on failure and when the folder already exists, so
				// exists() tells the two cases apart.
				if (! storageDir.mkdirs()) {
					if (! storageDir.exists()){
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}
		
	/**
	 * Opens the share image for writing and truncates any earlier content. The first call names
	 * the file after the current epoch milliseconds plus ".png" inside the album folder and stores
	 * its path in mCurrentGame. Later calls reopen that same path, and the caller must close the
	 * stream.
	 */
	private FileOutputStream createImageOutStream() throws IOException {
		FileOutputStream imageAppFOutput = null;

		if (mCurrentGame == null) {
			long tsLong = System.currentTimeMillis();

			String imageFileName = BigInteger.valueOf(tsLong).toString() + ".png";
			File albumF = ChessPgnBoardActivity.this.getAlbumDir();
			File imageF = new File(albumF, imageFileName);
			mCurrentGame = imageF.getAbsolutePath();

			imageAppFOutput = new FileOutputStream(imageF);

		}
		else
		{
			imageAppFOutput = new FileOutputStream(mCurrentGame);

		}


		return imageAppFOutput;
	}
	
	
	/**
	 * Saves a cropped capture of the whole window's root view, not just the board, to the same
	 * share image file.
	 */
	public void captureScreen() throws IOException {
	    View rootView = cstChessPgnBoard.getRootView();
	    rootView.setDrawingCacheEnabled(true);	// Enable buffer caching image
	    // The cache is copied into a new bitmap before caching is switched off on the next line.
	    Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());	// Create image thanks to bitmap and drawing cache
	    rootView.setDrawingCacheEnabled(false);	// Disable buffer caching
	    // crop image
	    bitmap = Bitmap.createBitmap(bitmap, 64, 160, 240, 240 );
	    
	    try 
	    {
	    	FileOutputStream fos = null;	
	    	
	    	fos = createImageOutStream();
	    	
			if (fos != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
	    }  catch (Exception e) {
	        e.printStackTrace();
	    } 

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    
		switch (requestCode) {
        case GAME_CHESS:

                // A successful share deletes the PNG, but mCurrentGame keeps its path, so the next
                // share recreates the file at the same location.
                if (resultCode == RESULT_OK) {
                        
                	File f = new File(mCurrentGame);
                        if (f.exists()) {
                        	f.delete();
                        }
                }
                break;
		}

	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chess_board, menu);
        return true;
    }
		
}
