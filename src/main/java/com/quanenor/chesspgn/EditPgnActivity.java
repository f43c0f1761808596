/*
 * Collects a chess game typed move by move, checks it by replaying it on a board, and saves it
 * with a bitmap the board produces. Each press of the image button appends the white and black
 * entries to moves and a numbered row to movesDisplay, which the list adapter shows. The checked
 * menu item runs isFileOkForDb, which cleans and splits moves into movesArray and replays them,
 * retrying once with the board's second choice. A non-null bitmap then leads to a Games row, a PNG
 * file, a Card row pointing at that file, and a reload broadcast; mCurrentGame carries the image
 * path from createImageOutStream to the card.
 */
package com.quanenor.chesspgn;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditPgnActivity extends Activity {
	ActionBar actionBar;
	
	Context ctx;
	ListView listView;
	ChessPgnDbHelper dbHelper;
	/**
	 * Absolute path of the image file in use; null makes the next createImageOutStream call pick a
	 * new timestamped name and store it here.
	 */
	String mCurrentGame = null;
	
	//Pieces definition
	
	private final int KING=0;
	/**
	 * Codes returned by getPieceTypeFrom, from KING=0 above through RESULT=8; isFileOkForDb only
	 * compares against ROCK and PAWN.
	 */
	private final int QUEEN=1;
	private final int ROOK=2;
	private final int BISHOP=3;
	private final int KNIGHT=4;
	private final int PAWN=5;
	private final int ROCK=6;
	private final int BIGROCK=7;
	private final int RESULT=8;
	
	//EditTexts and moves
	
	EditText event;
	EditText date;
	EditText wp;
	EditText welo;
	EditText bp;
	EditText belo;
	EditText whmove;
	EditText blmove;
	EditText eco;
	EditText result;
	ImageButton imgbt;
	
	//Lists used
	
	ArrayList<String> moves;
	/**
	 * moves holds the raw field text, two entries per button press with empty ones included; this
	 * list is rebuilt from it by each isFileOkForDb call, then corrected for ambiguity and joined
	 * into the saved move text.
	 */
	ArrayList<String> movesArray;
	/**
	 * The adapter is given this same list object, so adding here and calling notifyDataSetChanged
	 * shows the new row.
	 */
	ArrayList<String> movesDisplay;
	
	private ArrayAdapter<String > m_listAdapter = null;
	
	//Move counter

	int mveNumber=1;	
	
	//Utilities

	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	
	/**
	 * Maps a board column index 0-7 to its file letter when an ambiguous move gets its file
	 * inserted.
	 */
	public String[] lt = {"a","b","c","d","e","f","g","h"};

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_pgn_activity);
        
        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    	
    	ctx = getApplicationContext();
    	dbHelper= new ChessPgnDbHelper(ctx);
        
    	event = (EditText) findViewById(R.id.event);
    	date = (EditText) findViewById(R.id.date);
    	wp = (EditText) findViewById(R.id.wp);
        welo = (EditText) findViewById(R.id.welo);
        bp = (EditText) findViewById(R.id.bp);
        belo = (EditText) findViewById(R.id.belo);
        whmove = (EditText) findViewById(R.id.whmove);
        blmove = (EditText) findViewById(R.id.blmove);
        eco = (EditText) findViewById(R.id.eco);
        result = (EditText) findViewById(R.id.result);
        
        //Display moves list in a ListView
    	movesDisplay = new ArrayList<String>();
        m_listAdapter = createListAdapter(movesDisplay);
    	listView = (ListView)findViewById(R.id.listView);
    	
        listView.setAdapter(m_listAdapter);
        
        imgbt = (ImageButton) findViewById(R.id.imgbt);
        // The listener uses moves, which is created at the end of onCreate; clicks are only
        // delivered after onCreate returns, so the list exists by then.
        imgbt.setOnClickListener(new ImageButton.OnClickListener() {
		    public void onClick(View v) {
			    	// Both fields are stored even when empty, so white and black entries alternate
			    	// in one list; isFileOkForDb skips the empty ones.
			    	moves.add(whmove.getText().toString());
			    	moves.add(blmove.getText().toString());
			    	// Example: with mveNumber 3, Nf3 and Nc6 the row reads 3.Nf3  Nc6, with two
			    	// spaces between the moves.
			    	String moveLine = new String(String.format("%d.", mveNumber) +
			    			whmove.getText().toString() + "  " + blmove.getText().toString());
			    	movesDisplay.add(moveLine);
			    	m_listAdapter.notifyDataSetChanged();
			    	whmove.setText(new String(""));
			    	blmove.setText(new String(""));
			    	mveNumber++;
		    }
		});
        
        // API level 8 and above use FroyoAlbumDirFactory, older levels BaseAlbumDirFactory;
        // getAlbumDir asks the chosen factory for the album folder.
        if (Build.VERSION.SDK_INT >= 8) mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
    	else mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        
        m_listAdapter.notifyDataSetChanged();
                
        //moves is the list of moves for PGN chain performing
        moves = new ArrayList<String>();
    }
    
    /**
     * Writes the bitmap as PNG to the file from createImageOutStream; PNG is lossless, so the
     * quality value 100 has no effect. Any exception while opening or writing is caught and
     * printed here instead of reaching the caller.
     */
    public void captureScreen(Bitmap bm) throws IOException {
		try {
        	FileOutputStream fos = createImageOutStream();
        	if (fos != null) 
            {
        		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        		fos.flush();
        		fos.close();	 
                fos = null;
            }	 
        }
        catch (Exception error) {
            error.printStackTrace();
        } 
	}
    
    //Storage management
    
    private String getAlbumName() {
		return getString(R.string.album_chesspgndb);
	}
    
    /**
     * Returns the album folder, creating it if needed, or null when external storage is not
     * mounted, the factory gives null, or the folder can neither be made nor found. mkdirs also
     * returns false for a folder that already exists, hence the exists check before giving up.
     */
    private File getAlbumDir() {
		File storageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (! storageDir.mkdirs()) {
					if (! storageDir.exists()){
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}
		}
		else Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		return storageDir;
	}
    
    /**
     * Opens a stream either on a new file named from System.currentTimeMillis, e.g. 12345 gives
     * 12345.png in the album folder, or on the path already held in mCurrentGame. The caller must
     * close the returned stream.
     */
    private FileOutputStream createImageOutStream() throws IOException 
    {
    	FileOutputStream stream;
    	if (mCurrentGame == null) {
    		long ts = System.currentTimeMillis();
    		String timeStamp = BigInteger.valueOf(ts).toString();
    		String imageFileName = timeStamp + ".png";
    		File albumF = getAlbumDir();
    		File imageF = new File(albumF,imageFileName);
    		mCurrentGame = imageF.getAbsolutePath();
    		stream = new FileOutputStream(imageF);
    	}
    	else {
    		stream = new FileOutputStream(new File(mCurrentGame));
    	}
    	return stream;
    }

    //Various tools invoked by isFileOkForDb()

    public int getPieceTypeFrom(String mov)
    {
    	// A string containing = stays PAWN. Otherwise the first matching test wins, in this order:
    	// O, the letters K, Q, R, B, N, the zero castling forms, then a hyphen. Strings with a
    	// capital O give ROCK before the later castling tests, so BIGROCK comes only from 0-0-0
    	// written with zeros. isFileOkForDb passes just the first character, so N gives KNIGHT and
    	// a lowercase file letter such as e gives PAWN.
    	int typedeplacement = PAWN;
    	if (!mov.contains("=")) {
    		if (mov.contains("O")) typedeplacement=ROCK;
    		else if (mov.contains("K")) typedeplacement=KING;
    		else if (mov.contains("Q")) typedeplacement=QUEEN;
    		else if (mov.contains("R")) typedeplacement=ROOK;
    		else if (mov.contains("B")) typedeplacement=BISHOP;
    		else if (mov.contains("N")) typedeplacement=KNIGHT;
    		else if (mov.contains("0-0-0") || mov.contains("O-O-O")) typedeplacement = BIGROCK;
    		else if (mov.contains("0-0") || mov.contains("O-O"))typedeplacement = ROCK;
    		else if (mov.contains("-")) typedeplacement = RESULT;
    		else typedeplacement=PAWN;
    	}
    	return typedeplacement;
    }
    
    ////////////////
    // Adapter class working directly on the given items list
    ////////////////
    public class MyArrayAdapter extends ArrayAdapter<String> {
		/**
		 * The list passed in by the three- and four-argument constructors; the overrides below
		 * read and change it directly.
		 */
		private ArrayList<String> items;
		public MyArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
 
		public MyArrayAdapter(Context context, int resource,
				ArrayList<String> items) {
			super(context, resource, items);
			this.items = items;
		}
 
		public MyArrayAdapter(Context context, int resource, int textViewResourceId,
				ArrayList<String> items) {
			super(context, resource, textViewResourceId, items);
			this.items = items;
		}
 
		public int getCount() {
			return this.items.size();
		}
 
		public String getItem(int i) {
			return this.items.get(i);
		}
 
		public void clear() {
			this.items.clear();
		}
 
		/**
		 * add and clear work on items without calling notifyDataSetChanged, so callers refresh the
		 * view themselves, as the click listener does.
		 */
		public void add(String item) {
			this.items.add(item);
		}
 
		/**
		 * Lets ArrayAdapter build the row, then for a TextView row applies small text, lets the
		 * height follow the content and turns off ellipsizing.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextAppearance(ctx,
						android.R.style.TextAppearance_Small);
				tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tv.setEllipsize(null);
			}
			return v;
		}
	}
    
    private ArrayAdapter<String> createListAdapter(ArrayList<String> items) {
    		final ArrayAdapter<String> listAdapter 
    			= new MyArrayAdapter(ctx, 
    				android.R.layout.simple_list_item_1, 
    				android.R.id.text1, 
    				items);
    		return listAdapter;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_cancel:
		finish();
		break;
        case R.id.action_checked:
	        	Games gm = new Games();
	        	// A null bitmap means the replay failed in both passes, so nothing is stored; the
	        	// activity finishes either way.
	        	Bitmap bm = isFileOkForDb();
	        	//If isFileOkForDb()==null, game is not valid, then don't record it
	        	if (bm != null ) {
		        	// Puts a semicolon after each move, e.g. e4 and e5 give e4;e5;, using the
		        	// tokens as corrected by the isFileOkForDb call just made.
		        	String movesText = new String("");
		        	for (int i = 0; i < movesArray.size();i++) {
		        		String move = movesArray.get(i);
		        		movesText += (move + ";");
		        	}
		        	gm.setGameMoves(movesText);
		        	gm.setGameDescription(event.getText().toString());
		        	gm.setWhitePlayer(wp.getText().toString());
		        	gm.setWhiteElo(welo.getText().toString());
		        	gm.setBlackPlayer(bp.getText().toString());
		        	gm.setBlackElo(belo.getText().toString());
		        	gm.setEco(eco.getText().toString());
		        	gm.setResult(result.getText().toString());
		        	long id = dbHelper.createGames(gm);
		        	// Clearing the path makes createImageOutStream, reached through captureScreen,
		        	// create a new file and record its path, which the card below then stores
		        	// along with the game row id.
		        	mCurrentGame = null;
		        	//Capture screen to a picture record
					try {
						captureScreen(bm);
					} catch (IOException e) {
						e.printStackTrace();
					}
		        	//Insert image in table cards
		        	DatabaseHelper chesspgnEntry = new DatabaseHelper(ctx);  
	    	        Card newCard = new Card();

	    	        newCard.setChessPgnDBId(String.valueOf(id));
	    	        String buildString = new String("");
	    	        // The thumbnail value is this fixed prefix followed by the image path.
	    	        buildString += new String("xYxxxYx");
	    	        buildString += mCurrentGame;
		        	
	    	        newCard.setImageThumbnail(buildString,0);
	    	        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM");
	    	        String timeStamp = dateFormat.format(new Date());
	    	        newCard.setBkmDate(timeStamp);
	    	        chesspgnEntry.createCard(newCard);
			    	// Sends the reload action within this process so receivers registered for it
			    	// can refresh after the game and card are stored.
			    	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ctx);
			    	localBroadcastManager.sendBroadcast(new Intent("com.quanenor.chesspgn.intent.RELOAD_VIEW"));
	        	}
        		finish();
        		break;
        }
	return super.onOptionsItemSelected(item);   				
    }

    //Returns (number of different digits 1-8 found in the move - 1) * 100
    //plus the position of the first of those digits in the move.
    public int getIndexesOfDigits(String move) {
    	// Worked examples: e4 has one digit at position 1, giving 1; e2e4 has 2 at 1 and 4 at 3,
    	// giving 101; a repeated digit counts once, so e4e4 gives 1; with no digit 1-8 the count
    	// is 0 and the result is (0-1)*100+1000 = 900.
    	int[] ix = new int[8];
    	int indexNb = 0;
    	ix[0] = move.indexOf("1");
    	ix[1] = move.indexOf("2");
    	ix[2] = move.indexOf("3");
    	ix[3] = move.indexOf("4");
    	ix[4] = move.indexOf("5");
    	ix[5] = move.indexOf("6");
    	ix[6] = move.indexOf("7");
    	ix[7] = move.indexOf("8");
    	// Start value replaced by the first digit found; it stays 1000 only when none is found.
    	int maxIndex = 1000;
    	for (int k=0;k<8;k++) {
    		if (ix[k] != -1){
        		maxIndex=Math.min(maxIndex, ix[k]);
    			indexNb++;
    		}
    	}
    	int indexValue = (indexNb-1)*100+maxIndex;
    	return indexValue;
    }
    
    /**
     * Returns the board's bitmap when the move list replays, or null when it does not, rebuilding
     * movesArray from moves on each call. Pass one stops at the first false result or array index
     * exception; if it fails, pass two calls setUpdateWithSecondChoice, replays on the same board
     * from move 0, returns null on any failure and writes ambiguity corrections back into
     * movesArray.
     */
    public Bitmap isFileOkForDb() {
    	
    	//Tells whether the moves replay is still valid
    	boolean goon;
    	//Instantiate a Chessboard
    	BoardClass myBoard = new BoardClass(ctx);
    	
    	//2 moves and result adjustment. Some moves (pawn, castlings) must be split or fixed
    	//
    	//This arraylist operates with few fixes
    	movesArray = new ArrayList<String>();
    	for (int i = 0; i < moves.size();i++){
    		String mv = moves.get(i);
    		// Empty entries are skipped. Result markers, # and * are removed, and a space goes
    		// between touching O or 0 characters, so O-OO-O becomes the two tokens O-O and O-O.
    		if (mv.compareTo(new String("")) != 0) {
    			mv = mv.replace("#", "");
    			mv = mv.replace("*", "");
    			mv = mv.replace("1-0", "");
    			mv = mv.replace("0-1", "");
    			mv = mv.replace("1/2-1/2", "");
    			mv = mv.replace("OO", "O O");
    			mv = mv.replace("00", "0 0");
    			String[] parts = mv.split(" ");
    			// A move of spaces alone splits into no part and is passed over like an empty one.
    			String part1 = parts.length > 0 ? parts[0] : "";
    			// Drops O, -, + and x, so O-O strips to nothing and Nxf3+ strips to Nf3.
    			String stripPart1 = part1;
    			stripPart1 = stripPart1.replace("O", "");
    			stripPart1 = stripPart1.replace("-", "");
    			stripPart1 = stripPart1.replace("+", "");
    			stripPart1 = stripPart1.replace("x", "");
    			if (part1.compareTo(new String("")) != 0) {
	    			// Only a lone token that is not the last entry is examined for splitting; the
	    			// last entry and the first of several tokens are added whole.
	    			if (parts.length == 1 && (i < moves.size()-1)) {
	    				//Adjust source coordinates for ambiguity in WhitePawns moves
	    				//Castlings
	    				if (getPieceTypeFrom(part1.substring(0, 1)) == ROCK) {
	    					if (stripPart1.compareTo("") == 0) {
	    						movesArray.add(part1);
	    					}
	    					else {
	    						int idx = getIndexesOfDigits(part1);
	    						if (idx < 100) {
	    							movesArray.add(part1);
	    						}
	    						else if (idx < 200) {
	    							// Example: for e2e4 idx is 101, so idx % 100 + 1 = 2 and the
	    							// token splits into e2 and e4.
	    							movesArray.add(part1.substring(0,(idx % 100)+1));
	    							movesArray.add(part1.substring((idx % 100)+1,part1.length()));
	    						}
	    						else if (idx < 300) {
	    							movesArray.add(part1);
	    						}
	    					}
	    				}
	    				//Adjust moves for ambiguity in WhitePawns moves
	    				//Pawn moves
	    				else if (getPieceTypeFrom(part1.substring(0, 1)) == PAWN) {
	    					int idx = getIndexesOfDigits(part1);
    						if (idx < 100) {
    							movesArray.add(part1);
    						}
    						else if (idx < 200) {
    							movesArray.add(part1.substring(0,(idx % 100)+1));
    							movesArray.add(part1.substring((idx % 100)+1,part1.length()));
    						}
    						else if (idx < 300) {
    							movesArray.add(part1);
    						}
	    				}
	    				else if (stripPart1.length() <= 4) {
	    					movesArray.add(part1);
	    				}
	    				else {
    						int idx = getIndexesOfDigits(part1);
    						if (idx < 100) {
    							movesArray.add(part1);
    						}
    						else if (idx < 200) {
    							movesArray.add(part1.substring(0,(idx % 100)+1));
    							movesArray.add(part1.substring((idx % 100)+1,part1.length()));
    						}    						
    						else if (idx < 300) {
    							movesArray.add(part1);
    						}
	    				}
	    			} 
	    			else movesArray.add(part1);
    			}
    			// A second token is used; any third or later token is dropped.
    			if (parts.length == 2){
    				part1 = parts[1];
        			stripPart1 = part1;
        			stripPart1 = stripPart1.replace("O", "");
        			stripPart1 = stripPart1.replace("-", "");
        			stripPart1 = stripPart1.replace("+", "");
        			stripPart1 = stripPart1.replace("x", "");
        			if (part1.compareTo(new String("")) != 0) {
        		    	// Here parts.length is 2, so this test is false and the second token is
        		    	// always added whole through the final else.
        		    	if (parts.length == 1 && (i < moves.size()-1)) {
            				//Adjust source coordinates for ambiguity in BlackPawns moves
        					//Castlings
            				if (getPieceTypeFrom(part1.substring(0, 1)) == ROCK) {
            					//Castling
            					if (stripPart1.compareTo("") == 0) {
            						movesArray.add(part1);
            					}
            					else {
            						int idx = getIndexesOfDigits(part1);
            						if (idx < 100) {
            							movesArray.add(part1);
            						}
            						else if (idx < 200) {
            							movesArray.add(part1.substring(0,(idx % 100)+1));
            							movesArray.add(part1.substring((idx % 100)+1,part1.length()));
            						}	
            						else if (idx < 300) {
            							movesArray.add(part1);
            						}
            					}
            				}
            				//Pawn moves
            				else if (getPieceTypeFrom(part1.substring(0, 1)) == PAWN) {
        						int idx = getIndexesOfDigits(part1);
        						if (idx < 100) {
        							movesArray.add(part1);
        						}
        						else if (idx < 200) {
        							movesArray.add(part1.substring(0,(idx % 100)+1));
        							movesArray.add(part1.substring((idx % 100)+1,part1.length()));
        						}
        						else if (idx < 300) {
        							movesArray.add(part1);
        						}
            				}
            				else if (stripPart1.length() <= 4) {
            					movesArray.add(part1);
            				}
            				else {
        						int idx = getIndexesOfDigits(part1);
        						if (idx < 100) {
        							movesArray.add(part1);
        						}
        						else if (idx < 200) {
        							movesArray.add(part1.substring(0,(idx % 100)+1));
        							movesArray.add(part1.substring((idx % 100)+1,part1.length()));
        						}
        						else if (idx < 300) {
        							movesArray.add(part1);
        						}
            				}
            			} 
            			else movesArray.add(part1);
        			}
    			}
    		}
    	}
    	//init
    	int currentMove = 0;
    	// Pass one: even indexes are white moves and odd ones black, but both branches make the
    	// same updateWithMove call with the index.
    	goon = true;
    	//first trial
    	while ((currentMove < movesArray.size()) && goon) {
    		String move = movesArray.get(currentMove);
    		//Even moves means white players round
    		if (currentMove % 2 == 0) {
    			try {
					goon=myBoard.updateWithMove(move, currentMove);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
					goon=false;//Not valid chain
				}
    		}
    		else {
    			try {
					goon=myBoard.updateWithMove(move, currentMove);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
					goon=false;//Not valid chain
				}
    		}
    		currentMove++;		
    	}
		//If goon is false, let's try with alternate solution
	    if (!goon) {
	    	//init
	    	currentMove = 0;
	    	// Switches the board to its second choice before replaying the same movesArray from
	    	// the start; unlike pass one, every failure returns null at once.
	    	myBoard.setUpdateWithSecondChoice();
	    	while ((currentMove < movesArray.size())) {
	    		String move = movesArray.get(currentMove);
	    		//Even moves means white players round
	    		if (currentMove % 2 == 0) {
	    			try {
						goon=myBoard.updateWithMove(move, currentMove);
					} catch (ArrayIndexOutOfBoundsException ex) {
						ex.printStackTrace();
						return null;
					}
	    			if (!goon) return null;
	    		}
	    		else {
	    			try {
						goon=myBoard.updateWithMove(move, currentMove);
					} catch (ArrayIndexOutOfBoundsException ex) {
						ex.printStackTrace();
						return null;
					}
	    			if (!goon) return null;
	    		}
	    		//If an ambiguity has been found then:
	    		//- correct the move
	    		//- correct the move list
	    		if ((myBoard.alternateIndexes.size() > 0) && ((myBoard.alternateIndexes.get(2)).intValue() == currentMove)) {
	    			// When the board reports an ambiguity at this move, alternateIndexes holds two
	    			// square indexes and, at position 2, the move index. Squares run 0-63 with row
	    			// = index/8 and column = index%8, row 0 being rank 8. If the columns differ,
	    			// the second square's file letter goes after the piece letter, else its rank:
	    			// with idx2 = 57 (row 7, column 1), Nd2 becomes Nbd2.
	    			int idx1 = (myBoard.alternateIndexes.get(0)).intValue();
	    			int idx2 = (myBoard.alternateIndexes.get(1)).intValue();
	    			int rw1 = idx1/8;
	    			int rw2 = idx2/8;
	    			int cm1 = idx1%8;
	    			int cm2 = idx2%8;
	    			if (cm1 != cm2 ) {
	    				move = move.substring(0, 1)+lt[cm2]+move.substring(1, move.length());
	    			}
	    			else if (rw1 != rw2 ) {
	    				move = move.substring(0, 1) +(String.format("%d", 8-rw2))+move.substring(1, move.length());
	    			}
	    			movesArray.set(currentMove, move);
	    		}
	    		currentMove++;		
	    	}
	      }
			return myBoard.generateBitmapForGames();
    	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }    
}
