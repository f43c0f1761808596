/*
 * Shows games from the chess PGN database as cards dealt over three vertical layouts in a scroll
 * view, and lets the user page through search results. onCreate applies the saved background and
 * sets up the columns, then either launches ReloadPgn when the database has no games or loads a
 * random set. onActivityResult handles the reload and SearchActivity results. The chess array
 * holds the current set, while mSearchResults, mCurrentResultIdx and the 12-slot chessCurResult
 * buffer decide what addChessToScrollView draws. Later redraws run removeChessFromScrollView, then
 * refill the data, then addChessToScrollView, and a local broadcast registered between onStart and
 * onStop triggers the same random reload.
 */
package com.quanenor.chesspgn;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

public class ChessDbActivity extends Activity {

	MyVerticalLayout2 myVerticalLayout01;
	MyVerticalLayout2 myVerticalLayout02;
	MyVerticalLayout2 myVerticalLayout03;

	Context ctx;
	ChessPgnDbHelper dbHelper;
	/**
	 * The current set of games: random games from dbHelper, or the whole search result shown a
	 * page at a time. It is null until the first load, and addChessToScrollView then draws
	 * nothing.
	 */
	Games[] chess;
	ActionBar actionBar;
	ProgressDialog prg;
	/**
	 * Set by onCreateOptionsMenu; onActivityResult and the random-games action use it to toggle
	 * the back, next and plus items, so the menu must already exist.
	 */
	Menu myMenu;
	/**
	 * Created in onCreate, which runs before onStart registers it.
	 */
	BroadcastReceiver localBroadcastReceiver;
	GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	ScrollView verticalScroll;
	private String backgroundStr;
	private ImageButton chooseNewFolder;
	
    String chessPgnFolder;
    
	// activity request codes
	private final int SEARCH_ACTIVITY = 18;
	/**
	 * Request codes that pair startActivityForResult calls with the cases in onActivityResult.
	 */
	private final int LOAD_CHESS_DB = 17;
	private final int CHESS_DB_ACTIVITY = 15;
	private final int SEARCH_GAMES = 16;

	/**
	 * When true, addChessToScrollView draws the chessCurResult page instead of the whole chess
	 * array; set after a non-empty search and cleared by the random-games action.
	 */
	public boolean mSearchResults = false;

	/**
	 * Zero-based index of the search-result page on screen, kept at 0 or above by the paging
	 * helpers.
	 */
	private int mCurrentResultIdx = 0;
	/**
	 * Allocated at the end of onCreate and overwritten in place by the paging helpers, never
	 * cleared.
	 */
	private Games[] chessCurResult;

	String m_chosenDir = "";
	boolean m_newFolderEnabled = true;

	Games curGame;

	private int mIndex = 0;

	private String[] mCurrentPath = new String[10];
	private String[] mCurrentPathThumb = new String[10];

	public int getMode() {
		return mMode;
	}

	private int mMode = 0;

	public void launchPGN() {
	}

	// ***************************************
	// Used to store album photos
	// ***************************************
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	private String loadLastDatabaseName(Context ctx) {
		String retVal = new String("");

		return retVal;
	}

	private String getAlbumThumbName() {
		return getString(R.string.album_chessdb_thumbnail);
	}

	private String getAlbumName() {
		return getString(R.string.album_chessdb);
	}

	/**
	 * Needs mAlbumStorageDirFactory, which onCreate sets first. Returns null when external storage
	 * is not mounted or the directory can neither be created nor found; mkdirs also returns false
	 * for an existing directory, hence the exists check before giving up.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	/**
	 * Same steps as getAlbumDir, using the thumbnail album name.
	 */
	private File getAlbumThumbDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumThumbName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	/**
	 * Builds only a File object, nothing is written: a time of 123456 milliseconds gives
	 * 123456.jpg in the album directory. If getAlbumDir returns null, the File constructor treats
	 * the null parent as absent and the path is just the file name.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = BigInteger.valueOf(System.currentTimeMillis())
				.toString();
		String imageFileName = timeStamp + ".jpg";
		File albumF = getAlbumDir();
		File imageF = new File(albumF, imageFileName);

		return imageF;
	}

	/**
	 * Thumbnail counterpart of createImageFile, placed under getAlbumThumbDir.
	 */
	private File createImageThumbFile() throws IOException {
		// Create an image file name
		String timeStamp = BigInteger.valueOf(System.currentTimeMillis())
				.toString();
		String imageFileName = timeStamp + ".jpg";
		File albumF = getAlbumThumbDir();
		File imageF = new File(albumF, imageFileName);

		return imageF;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A result other than RESULT_OK, for example a cancelled reload or search, leaves the
		// cards and menu unchanged.
		switch (requestCode) {
		case LOAD_CHESS_DB:
			if (resultCode == Activity.RESULT_OK) {

					myMenu.findItem(R.id.action_back).setVisible(false);
					myMenu.findItem(R.id.action_next).setVisible(false);
					myMenu.findItem(R.id.action_plus).setVisible(true);
						
					// Old cards are removed first, then chess is replaced, then the columns are
					// redrawn.
					removeChessFromScrollView();
					chess = dbHelper.getRandomGames();
					addChessToScrollView();

			}
			break;

		case SEARCH_ACTIVITY:

			if (resultCode == Activity.RESULT_OK) {
				// Back and next only apply while paging search results, so they are shown here and
				// plus is hidden.
				myMenu.findItem(R.id.action_back).setVisible(true);
				myMenu.findItem(R.id.action_next).setVisible(true);
				myMenu.findItem(R.id.action_plus).setVisible(false);

				String white = data.getStringExtra("white");
				String black = data.getStringExtra("black");
				String eloinf = data.getStringExtra("eloinf");
				String elosup = data.getStringExtra("elosup");
				String eco = data.getStringExtra("eco");
				String event = data.getStringExtra("event");
				String rwhite = data.getStringExtra("rwhite");
				String rblack = data.getStringExtra("rblack");
				String rnull = data.getStringExtra("rnull");

				// The nine extras from SearchActivity are passed straight through as filters; a
				// null return means no match, and the cards on screen stay.
				Games[] found = dbHelper.searchGamesFor(white, black, eloinf, elosup,
						eco, event, rwhite, rblack, rnull);

				if (found == null) {
					Toast.makeText(ctx, "0 games found",
							Toast.LENGTH_LONG).show();
				} else {
					chess = found;
					removeChessFromScrollView();
					String str = String.format("Number of games : %d",
							chess.length);
					Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();

					// keep the first 12 results
					mSearchResults = true;
					get12Results();
					// The index must be 0 before addChessToScrollView, whose bound check offsets
					// each slot by mCurrentResultIdx * 12; with 5 games found, slots 0 to 4 are
					// drawn and 5 to 11 skipped.
					mCurrentResultIdx = 0;

					addChessToScrollView();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registers only while the activity is started; onStop unregisters the same receiver
		// instance.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		IntentFilter localFilter = new IntentFilter();

		localFilter.addAction("com.quanenor.chess.intent.RELOAD_CHESSDB_VIEW");
		localBroadcastManager.registerReceiver(localBroadcastReceiver,
				localFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
	}

	/**
	 * True whenever there is any active network, without checking that it is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	
	/**
	 * Falls back to the current backgroundStr, which is still null when onCreate calls this, so a
	 * missing preference gives null and the default background.
	 */
	private String loadLastBackground() {
		SharedPreferences settings = getSharedPreferences(
				getString(R.string.propertyFileName), 0);
		String str2 = settings.getString(getString(R.string.background),
				backgroundStr);

		return str2;
	}

	// ********************************************************************
	// Initialize the activity
	// check if the chess database is empty
	// if so then call the re-load pgn activity
	// ********************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chessdb);

		verticalScroll = (ScrollView) findViewById(R.id.scroll);

		backgroundStr = loadLastBackground();

		if (backgroundStr != null) {
			// compareTo returning 0 means equal strings; a non-null name matching none of these
			// leaves the layout's own background on both views.
			if (backgroundStr.compareTo("background") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background));
			}

			if (backgroundStr.compareTo("background1") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background1));
			}

			if (backgroundStr.compareTo("background2") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background2));
			}

			if (backgroundStr.compareTo("background3") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background3));
			}

			if (backgroundStr.compareTo("background4") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background4));
			}

			if (backgroundStr.compareTo("background5") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background5));
			}

			if (backgroundStr.compareTo("background6") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background6));
			}

			if (backgroundStr.compareTo("background7") == 0) {
				verticalScroll.setBackground(getResources().getDrawable(R.drawable.background7));
			}

			// on change background color also the linear layout above
			LinearLayout lin = (LinearLayout) findViewById(R.id.lin);

			if (backgroundStr.compareTo("background") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background));
			}

			if (backgroundStr.compareTo("background1") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background1));
			}

			if (backgroundStr.compareTo("background2") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background2));
			}

			if (backgroundStr.compareTo("background3") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background3));
			}

			if (backgroundStr.compareTo("background4") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background4));
			}

			if (backgroundStr.compareTo("background5") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background5));
			}

			if (backgroundStr.compareTo("background6") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background6));
			}

			if (backgroundStr.compareTo("background7") == 0) {
				lin.setBackground(getResources().getDrawable(R.drawable.background7));
			}
		} else {
			// No saved preference: both views get the default background drawable.
			verticalScroll.setBackground(getResources().getDrawable(R.drawable.background));

			LinearLayout lin = (LinearLayout) findViewById(R.id.lin);
			lin.setBackground(getResources().getDrawable(R.drawable.background));
		}

		myVerticalLayout01 = (MyVerticalLayout2) findViewById(R.id.mychesspgn01);

		myVerticalLayout02 = (MyVerticalLayout2) findViewById(R.id.mychesspgn02);

		myVerticalLayout03 = (MyVerticalLayout2) findViewById(R.id.mychesspgn03);

		// The storage factory must be chosen before getAlbumDir is called further down.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}

		myVerticalLayout01.setActivity(this);
		myVerticalLayout02.setActivity(this);
		myVerticalLayout03.setActivity(this);

		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener());

		// Each touch on the scroll view goes to the gesture detector, whose result the listener
		// returns; the detector uses the default SimpleOnGestureListener callbacks.
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		verticalScroll.setOnTouchListener(gestureListener);

		ctx = this.getApplicationContext();
		dbHelper = new ChessPgnDbHelper(ctx);
		int count = dbHelper.getGamesCount();

		// An empty database sends the user to ReloadPgn; chess stays null, so the
		// addChessToScrollView call below draws nothing until the LOAD_CHESS_DB result loads
		// random games.
		if (count == 0) {

			Intent intnt = new Intent(ctx,
					ReloadPgn.class);

			startActivityForResult(intnt, LOAD_CHESS_DB);

		} else {
			chess = dbHelper.getRandomGames();
		}

		addChessToScrollView();

		// ////////////////////////////////////////////////////////////////////////
		// Reload the cards with random games when the view must be refreshed
		// ////////////////////////////////////////////////////////////////////////
		localBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				removeChessFromScrollView();
				chess = dbHelper.getRandomGames();
				addChessToScrollView();
			}
		};

		// chessPgnFolder stays unset when the album directory cannot be obtained.
		File albumDir = getAlbumDir();
		if (albumDir != null) {
			chessPgnFolder = albumDir.getAbsolutePath();
		}

		String info = getResources().getString(
				R.string.long_click_to_remove_card);
		Toast toast = Toast.makeText(ctx, info, Toast.LENGTH_LONG);
		toast.show();

		// one page of search results
		chessCurResult = new Games[12];
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chessdb_menu, menu);
		// Kept for later visibility changes; back and next start hidden because no search has run
		// yet.
		myMenu = menu;

		MenuItem itm = null;
		itm = menu.findItem(R.id.action_back);
		itm.setVisible(false);
		menu.findItem(R.id.action_next).setVisible(false);

		return true;
	}

	// 3 vertical layouts
	public void addChessToScrollView() {

		// Cards are dealt by index modulo 3: with 7 games, column one gets 0, 3 and 6, column two
		// 1 and 4, column three 2 and 5.
		if (!mSearchResults) {
			if (chess != null) {

				for (int i = 0; i < chess.length; i++) {

					// add to vert Layout 01
					if (i % 3 == 0) {
						myVerticalLayout01.add(chess[i]);
					}

					// add to vert Layout 02
					if (i % 3 == 1) {
						myVerticalLayout02.add(chess[i]);
					}

					// add to vert Layout 03
					if (i % 3 == 2) {
						myVerticalLayout03.add(chess[i]);
					}
				}
			}
		} else {
			if (chessCurResult != null) {
				// Slot i stands for game mCurrentResultIdx * 12 + i of chess; with 30 results on
				// page 2, slots 0 to 5 (games 24 to 29) are drawn and 6 to 11 skipped. A full page
				// gives four cards per column.
				for (int i = 0; i < chessCurResult.length; i++) {
					// Only the current page's games: slots past the end of the results keep an older
					// page's games, and rows dropped by the Elo bounds are null.
					if (mCurrentResultIdx * 12 + i >= chess.length || chessCurResult[i] == null) {
						continue;
					}

					// add to vert Layout 01
					if (i % 3 == 0) {
						myVerticalLayout01.add(chessCurResult[i]);
					}

					// add to vert Layout 02
					if (i % 3 == 1) {
						myVerticalLayout02.add(chessCurResult[i]);
					}

					// add to vert Layout 03
					if (i % 3 == 2) {
						myVerticalLayout03.add(chessCurResult[i]);
					}
				}
			}
		}
	}

	// ///////////////////////////////////////////////
	// we remove all added views
	// from the layouts, and the view lists
	// ///////////////////////////////////////////////
	public void removeChessFromScrollView() {
		
		// Each column loses both its child views and its own list; runs before every refill after
		// the first.
		myVerticalLayout01.removeAllViews();
		myVerticalLayout01.emptyList();

		myVerticalLayout02.removeAllViews();
		myVerticalLayout02.emptyList();

		myVerticalLayout03.removeAllViews();
		myVerticalLayout03.emptyList();
	}

	public void getNext12Results() {

		// Advances only when the next page's first game exists: with 30 games, page 1 moves to
		// page 2 because 24 < 30, while page 2 stays because 36 is not below 30.
		if ((mCurrentResultIdx + 1) * 12 < chess.length) {
			mCurrentResultIdx++;
		}

		int k = 0;
		// Page n starts at game n*12, so page 2 copies chess[24] to chess[35], stopping early when
		// the search returned fewer games. On the last page the index stays and the page is copied
		// again.
		for (int i = mCurrentResultIdx * 12; i < chess.length && k < 12; i++, k++) {
			chessCurResult[k] = chess[i];
		}
	}

	public void getPrev12Results() {

		// Stepping back from page 0 gives -1, which is reset to 0 without recopying, so the buffer
		// keeps the page on screen. From any later page, page n-1 has all 12 games, because
		// reaching page n needed n*12 below chess.length.
		mCurrentResultIdx--;

		if (mCurrentResultIdx >= 0) {
			int k = 0;
			for (int i = mCurrentResultIdx * 12; i < chess.length && k < 12; i++, k++) {
				chessCurResult[k] = chess[i];
			}
		} else {
			mCurrentResultIdx = 0;
		}
	}

	/**
	 * Copies the first min(12, chess.length) games regardless of mCurrentResultIdx; remaining
	 * slots are left as they were.
	 */
	public void get12Results() {
		int k = 0;

		if (chess != null) {
			for (int i = 0; i < chess.length && k < 12; i++, k++) {
				chessCurResult[k] = chess[i];
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_back:
			// load 12 previous results
			removeChessFromScrollView();
			getPrev12Results();
			addChessToScrollView();
			break;

		case R.id.action_next:
			// load 12 next results
			removeChessFromScrollView();
			getNext12Results();
			addChessToScrollView();
			break;

		case R.id.action_cancel:
			// Sends RELOAD_VIEW, a different action from the RELOAD_CHESSDB_VIEW this activity
			// listens for, then closes the activity.
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
			.getInstance(ctx);
			localBroadcastManager.sendBroadcast(new Intent(
					"com.quanenor.chess.intent.RELOAD_VIEW"));
							
			finish();
			break;
			
		case R.id.action_plus: {
				// Reuses LOAD_CHESS_DB, so onActivityResult replaces chess with random games when
				// ReloadPgn returns RESULT_OK.
				Intent intnt = new Intent(ctx,
						ReloadPgn.class);
					startActivityForResult(intnt, LOAD_CHESS_DB);
			}
			break;

		case R.id.action_random9: {

				removeChessFromScrollView();
	
                // Leaving search mode makes addChessToScrollView use chess again; back and next
                // are hidden as there are no pages to move through.
                mSearchResults = false;

                MenuItem itm = null;
                itm = myMenu.findItem(R.id.action_back);
				itm.setVisible(false);
				myMenu.findItem(R.id.action_next).setVisible(false);
                chess = dbHelper.getRandomGames();
				addChessToScrollView();
			}
			break;

		case R.id.action_search: {
				// The result returns to the SEARCH_ACTIVITY case of onActivityResult.
				Intent intnt = new Intent(ctx,
						SearchActivity.class);
				startActivityForResult(intnt, SEARCH_ACTIVITY);
		  }
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
