/*
 * Shows chess games from the game database as cards spread over three column layouts, and lets the
 * user reload, search and page through them. onCreate applies the saved background and loads
 * random games, or launches ReloadPgn when the database is empty, then starts loading an
 * interstitial ad. Search results come back through onActivityResult into chesspgn and are shown
 * twelve at a time through the chesspgnCurResult page buffer; mSearchResults chooses which array
 * addChessPgnToScrollView draws. Every refresh clears the columns with
 * removeChessPgnFromScrollView before refilling them, because adding only appends. A local
 * broadcast, registered between onStart and onStop, reloads a random set.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

public class MainActivity extends Activity {
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on LOAD_CHESS_DB and
	 * SEARCH_ACTIVITY, so results for the other codes change nothing here.
	 */
	private final int SEARCH_ACTIVITY = 18;
	private final int LOAD_CHESS_DB = 17;
	private final int CHESS_DB_ACTIVITY = 15;
	private final int SEARCH_GAMES = 16;
	private final int CHANGE_BOARD_ACTIVITY = 21;
	private final int CHANGE_BACKGROUND_ACTIVITY = 19;
	private final int NEW_PGN_ACTIVITY = 20;
	ProgressDialog prg;
	/**
	 * Games behind the view, either a random set or a full search result; it stays null until the
	 * database has games.
	 */
	Games[] chesspgn;
	/**
	 * When true, addChessPgnToScrollView draws the twelve-slot page instead of all of chesspgn; a
	 * successful search sets it and only the random menu item clears it.
	 */
	public boolean mSearchResults = false;
	/**
	 * Twelve-slot page buffer allocated in onCreate; slots that a copy does not reach keep the
	 * games of an earlier page.
	 */
	Games[] chesspgnCurResult;
	/**
	 * Zero-based page number, so page n starts at index n*12 of chesspgn.
	 */
	private int mCurrentResultIdx = 0;

	/**
	 * Built in onCreate, which runs before onStart registers it.
	 */
	BroadcastReceiver localBroadcastReceiver;

	String m_chosenDir = "";
	boolean m_newFolderEnabled = true;
	Context ctx;
	GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Set in onCreateOptionsMenu; the menu must exist before onActivityResult or the random item
	 * use it.
	 */
	Menu myMenu;
	ActionBar actionBar;
	MyVerticalLayout2 myVerticalLayout01;
	MyVerticalLayout2 myVerticalLayout02;
	MyVerticalLayout2 myVerticalLayout03;

	ScrollView verticalScroll;

	ChessPgnDbHelper dbHelper;
	Games curGame;

	private ImageButton chooseNewFolder;

	private String backgroundStr;

	private InterstitialAd interstitialAd;

	String chesspgnPgnFolder;
	private int mIndex = 0;
	private String[] mCurrentPath = new String[10];
	private String[] mCurrentPathThumb = new String[10];
	private int mMode = 0;
	/**
	 * Chosen in onCreate by SDK level; the album directory methods dereference it, so they need
	 * onCreate to have run.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	public int getMode() {
		return mMode;
	}

	public void launchPGN() {
	}

	private String loadLastDatabaseName(Context ctx) {
		return new String("");
	}

	/* Photo album for this application */
	private String getAlbumThumbName() {
		return getString(R.string.album_chesspgndb_thumbnail);
	}

	/* Photo album for this application */
	private String getAlbumName() {
		return getString(R.string.album_chesspgndb);
	}

	/**
	 * Returns album directory for scanning / listing PGN available
	 */
	private File getAlbumDir() {
		File storageDir = null;

		// Only storage mounted read/write is used; otherwise the method logs and returns null.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs also returns false when the directory already exists, so exists()
				// separates a real failure, which returns null, from a folder that is already
				// there.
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
	 * Returns album directory for scanning / listing PGN available
	 */
	private File getAlbumThumbDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumThumbName());

			if (storageDir != null) {
				// Same rule as in getAlbumDir: a false result from mkdirs is a failure only when
				// the folder is still missing.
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

	private File createImageFile() throws IOException {
		// Create an image file name
		BigInteger longOne = BigInteger.valueOf(System.currentTimeMillis());
		// The name is the clock in milliseconds, so a clock of 1234567 gives 1234567.jpg, and two
		// calls in the same millisecond give the same name.
		String timeStamp = longOne.toString();
		String imageFileName = timeStamp + ".jpg";
		File albumF = getAlbumDir();
		// With a null album directory, File(null, name) resolves to the bare file name.
		File imageF = new File(albumF, imageFileName);
		return imageF;
	}

	private File createImageThumbFile() throws IOException {
		// Create an image file name
		BigInteger longOne = BigInteger.valueOf(System.currentTimeMillis());
		String timeStamp = longOne.toString();
		String imageFileName = timeStamp + ".jpg";
		File albumF = getAlbumThumbDir();
		File imageF = new File(albumF, imageFileName);
		return imageF;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case LOAD_CHESS_DB:
			// If an error occured, do nothing, otherwise we return simply
			if (resultCode != RESULT_OK) {
			} else {
				// Leaving any search page: the paging items are hidden and the plus item is shown
				// again before random games are reloaded.
				MenuItem itm = myMenu.findItem(R.id.action_back);
				itm.setVisible(false);
				myMenu.findItem(R.id.action_next).setVisible(false);
				myMenu.findItem(R.id.action_plus).setVisible(true);

				// Reloading cards
				removeChessPgnFromScrollView();
				chesspgn = dbHelper.getRandomGames();
				addChessPgnToScrollView();
			}
			break;
		case SEARCH_ACTIVITY:
			if (resultCode != RESULT_OK) {
			} else {
				MenuItem itm = myMenu.findItem(R.id.action_back);
				itm.setVisible(true);
				myMenu.findItem(R.id.action_next).setVisible(true);
				myMenu.findItem(R.id.action_plus).setVisible(false);

				// The nine criteria from SearchActivity's extras are passed in the order
				// searchGamesFor takes them.
				Games[] found = dbHelper.searchGamesFor(
						data.getStringExtra("white"),
						data.getStringExtra("black"),
						data.getStringExtra("eloinf"),
						data.getStringExtra("elosup"),
						data.getStringExtra("eco"),
						data.getStringExtra("event"),
						data.getStringExtra("rwhite"),
						data.getStringExtra("rblack"),
						data.getStringExtra("rnull"));

				// A null result means no match; chesspgn and the cards stay as they were.
				if (found == null) {
					Toast.makeText(ctx, "0 games found", Toast.LENGTH_LONG).show();
				} else {
					chesspgn = found;
					removeChessPgnFromScrollView();

					String str = String.format("Number of games : %d",
							chesspgn.length);
					Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();
					mSearchResults = true;
					// Fills the page buffer with the first twelve results.
					get12Results();
					// addChessPgnToScrollView checks slots against mCurrentResultIdx*12, so the
					// index must be back at 0 before it runs.
					mCurrentResultIdx = 0;
					addChessPgnToScrollView();
				}
			}

			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Register the local broadcast intent
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		IntentFilter localFilter = new IntentFilter();
		// Only RELOAD_CHESSDB_VIEW reaches this receiver; the RELOAD_VIEW broadcast sent by the
		// cancel item does not.
		localFilter
				.addAction("com.quanenor.chesspgn.intent.RELOAD_CHESSDB_VIEW");
		localBroadcastManager.registerReceiver(localBroadcastReceiver,
				localFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Unregister the local broadcast intent
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		// Paired with onStart, so reloads happen only while the activity is started.
		localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True whenever the system reports an active network; its connected state is not checked.
		return activeNetworkInfo != null;
	}

	private String loadLastBackground() {
		// Mode 0 is private. The default is backgroundStr, which is still null on the first call
		// from onCreate, so a missing key gives null and the default drawable.
		SharedPreferences settings = getSharedPreferences(
				getString(R.string.propertyFileName), 0);
		return settings.getString(getString(R.string.background),
				backgroundStr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chessdb);
		verticalScroll = (ScrollView) findViewById(R.id.scroll);

		Globals g = Globals.getInstance();
		// Clears the launch flag on the first creation; later creations find it already false.
		if (g.getData()) {
			g.setData(false);
		}

		backgroundStr = loadLastBackground();
		// The stored name must match one of eight names exactly; any other name leaves the
		// layouts' own backgrounds untouched.
		if (backgroundStr != null) {
			if (backgroundStr.compareTo("background") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background));

			if (backgroundStr.compareTo("background1") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background1));

			if (backgroundStr.compareTo("background2") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background2));

			if (backgroundStr.compareTo("background3") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background3));

			if (backgroundStr.compareTo("background4") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background4));

			if (backgroundStr.compareTo("background5") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background5));

			if (backgroundStr.compareTo("background6") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background6));

			if (backgroundStr.compareTo("background7") == 0)
				verticalScroll.setBackground(getResources().getDrawable(
						R.drawable.background7));

		
			// The inner layout gets the same drawable as the scroll view.
			LinearLayout lin = (LinearLayout)findViewById(R.id.lin);
			if (backgroundStr.compareTo("background") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background));

			if (backgroundStr.compareTo("background1") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background1));

			if (backgroundStr.compareTo("background2") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background2));

			if (backgroundStr.compareTo("background3") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background3));

			if (backgroundStr.compareTo("background4") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background4));

			if (backgroundStr.compareTo("background5") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background5));

			if (backgroundStr.compareTo("background6") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background6));

			if (backgroundStr.compareTo("background7") == 0)
				lin.setBackground(getResources().getDrawable(
						R.drawable.background7));

		} else {
			verticalScroll.setBackground(getResources().getDrawable(
					R.drawable.background));
			LinearLayout lin = (LinearLayout)findViewById(R.id.lin);
			lin.setBackground(getResources().getDrawable(
					R.drawable.background));

		}

		myVerticalLayout01 = (MyVerticalLayout2) findViewById(R.id.mychesspgn01);
		myVerticalLayout02 = (MyVerticalLayout2) findViewById(R.id.mychesspgn02);
		myVerticalLayout03 = (MyVerticalLayout2) findViewById(R.id.mychesspgn03);

		// SDK level 8 and up uses FroyoAlbumDirFactory.
		if (Build.VERSION.SDK_INT >= 8)
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		else
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		
		myVerticalLayout01.setActivity(this);
		myVerticalLayout02.setActivity(this);
		myVerticalLayout03.setActivity(this);

		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		// Set title = ""
		actionBar.setDisplayShowTitleEnabled(false);

		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener());

		// Touches on the scroll view go to the detector; when it does not consume one, the
		// listener returns false and the ScrollView handles the touch itself.
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		verticalScroll.setOnTouchListener(gestureListener);

		// The application context serves the database helper, the toasts and the intents.
		ctx = getApplicationContext();

		dbHelper = new ChessPgnDbHelper(ctx);

		// Check if the chess pgn DB is empty
		int count = dbHelper.getGamesCount();
		// An empty database opens ReloadPgn; chesspgn stays null, so the following add draws
		// nothing and the cards arrive later through LOAD_CHESS_DB.
		if (count == 0) {
			Intent intnt = new Intent(ctx, ReloadPgn.class);
			startActivityForResult(intnt, LOAD_CHESS_DB);
		} else
			chesspgn = dbHelper.getRandomGames();

		addChessPgnToScrollView();

		localBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Remove all elements
				removeChessPgnFromScrollView();

				// Get random chess games
				chesspgn = dbHelper.getRandomGames();

				// Fill the view
				addChessPgnToScrollView();
			}
		};

		// getAlbumDir is null when storage is not mounted or the folder cannot be made.
		File albumDir = getAlbumDir();
		// Otherwise chesspgnPgnFolder stays null.
		if (albumDir != null)
			chesspgnPgnFolder = albumDir.getAbsolutePath();
		Toast.makeText(ctx,
				getResources().getString(R.string.long_click_to_remove_card),
				Toast.LENGTH_LONG).show();

		// The page size of twelve must match the *12 arithmetic in the paging methods.
		chesspgnCurResult = new Games[12];

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(LOG_TAG, "onAdLoaded");
				// The ad is shown as soon as it loads.
				showInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String message = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));
				Log.d(LOG_TAG, message);
			}
		});
		loadInterstitial();
	}

	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private static final String LOG_TAG = "InterstitialSample";
	/**
	 * Codes outside the four listed give an empty reason.
	 */
	private String getErrorReason(int errorCode) {
	    String errorReason = "";
	    switch(errorCode) {
	        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	            errorReason = "Internal error";
	            break;
	        case AdRequest.ERROR_CODE_INVALID_REQUEST:
	            errorReason = "Invalid request";
	            break;
	        case AdRequest.ERROR_CODE_NETWORK_ERROR:
	            errorReason = "Network Error";
	            break;
	        case AdRequest.ERROR_CODE_NO_FILL:
	            errorReason = "No fill";
	            break;
	    }
	    return errorReason;
	}
	public void loadInterstitial() {
		   AdRequest adRequest = new AdRequest.Builder()
		      .build();
		   interstitialAd.loadAd(adRequest);
	}
	public void showInterstitial() {
	    if (interstitialAd.isLoaded()) {
	        interstitialAd.show();
	    } else {
	        Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
	    }
	}
	@Override
	public void onBackPressed() {
	    // A loaded ad is shown instead of leaving, so that back press keeps the activity open;
	    // otherwise back behaves normally.
	    if (interstitialAd.isLoaded()) {
	        interstitialAd.show();
	    } else {
	        Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
	        super.onBackPressed();
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chessdb_menu, menu);
		myMenu = menu;

		MenuItem itm = menu.findItem(R.id.action_back);
		// Back and next stay hidden until a search succeeds.
		itm.setVisible(false);

		menu.findItem(R.id.action_next).setVisible(false);
		return true;
	}

	public void addChessPgnToScrollView() {
		if (mSearchResults == false) {
			if (chesspgn != null) {
				// Cards go round-robin by index modulo 3: games 0, 3 and 6 go to the first column
				// and game 4 to the second.
				for (int i = 0; i < chesspgn.length; i++) {
					if (i % 3 == 0)
						myVerticalLayout01.add(chesspgn[i]);
					if (i % 3 == 1)
						myVerticalLayout02.add(chesspgn[i]);
					if (i % 3 == 2)
						myVerticalLayout03.add(chesspgn[i]);
				}
			}
		} else {
			if (chesspgnCurResult != null) {
				// Slots map to columns by slot index, so each page fills the three columns the
				// same way.
				for (int i = 0; i < chesspgnCurResult.length; i++) {
					// Only the current page's games: slots past the end of the results keep an older
					// page's games, and rows dropped by the Elo bounds are null.
					if (mCurrentResultIdx * 12 + i >= chesspgn.length || chesspgnCurResult[i] == null)
						continue;
					if (i % 3 == 0)
						myVerticalLayout01.add(chesspgnCurResult[i]);
					if (i % 3 == 1)
						myVerticalLayout02.add(chesspgnCurResult[i]);
					if (i % 3 == 2)
						myVerticalLayout03.add(chesspgnCurResult[i]);
				}
			}
		}
	}

	public void removeChessPgnFromScrollView() {
		// Both the child views and each layout's own list are cleared, so nothing from the
		// previous set survives a refill.
		myVerticalLayout01.removeAllViews();
		myVerticalLayout01.emptyList();
		myVerticalLayout02.removeAllViews();
		myVerticalLayout02.emptyList();
		myVerticalLayout03.removeAllViews();
		myVerticalLayout03.emptyList();
	}

	/**
	 * Page n covers results n*12 to n*12+11, e.g. page 2 holds indices 24 to 35. On the last page
	 * the index stays and the page is copied again.
	 */
	public void getNext12Results() {
		// With 30 results on page 1, (1+1)*12=24 < 30, so page 2 copies results 24 to 29 into
		// slots 0 to 5; slots 6 to 11 keep page 1 games, which the add loop skips.
		if ((mCurrentResultIdx + 1) * 12 < chesspgn.length)
			mCurrentResultIdx++;
		int k = 0;

		for (int i = mCurrentResultIdx * 12; i < chesspgn.length && k < 12; i++, k++) {
			chesspgnCurResult[k] = chesspgn[i];
		}
	}

	public void getPrev12Results() {
		// Decrements first; from page 0 the index reaches -1 and is reset to 0 without copying, so
		// the buffer keeps page 0.
		mCurrentResultIdx--;

		if (mCurrentResultIdx >= 0) {
			int k = 0;
			for (int i = mCurrentResultIdx * 12; i < chesspgn.length && k < 12; i++, k++) {
				chesspgnCurResult[k] = chesspgn[i];
			}
		} else
			mCurrentResultIdx = 0;
	}

	public void get12Results() {
		// Copies at most the first twelve results and leaves mCurrentResultIdx alone; the caller
		// resets it.
		int k = 0;

		if (chesspgn != null) {
			for (int i = 0; i < chesspgn.length && k < 12; i++, k++) {
				chesspgnCurResult[k] = chesspgn[i];
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intnt;
		// Handle item selection
		switch (item.getItemId()) {
		// We want to display the back icon only if we got results from a search
		case R.id.action_back:
			// Clear, move the page, then redraw; the add step appends, so clearing must come
			// first.
			removeChessPgnFromScrollView();
			getPrev12Results();
			addChessPgnToScrollView();
			break;
		// We want to display the next icon only if we got results from a search
		case R.id.action_next:
			removeChessPgnFromScrollView();
			getNext12Results();
			addChessPgnToScrollView();
			break;
		// Search button
		case R.id.action_search:
			intnt = new Intent(ctx, SearchActivity.class);
			startActivityForResult(intnt, SEARCH_ACTIVITY);
			break;
		// Cancel activity
		case R.id.action_cancel: {
			// Broadcasts RELOAD_VIEW and closes this activity.
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(ctx);
			localBroadcastManager.sendBroadcast(new Intent(
					"com.quanenor.chesspgn.intent.RELOAD_VIEW"));
			this.finish();
		}
			break;
		case R.id.action_plus:
			intnt = new Intent(ctx, ReloadPgn.class);
			startActivityForResult(intnt, LOAD_CHESS_DB);
			break;
		case R.id.action_random9:
			// Returns to random mode so the add step draws all of chesspgn, and hides the paging
			// items.
			mSearchResults = false;
			MenuItem itm = myMenu.findItem(R.id.action_back);
			itm.setVisible(false);
			myMenu.findItem(R.id.action_next).setVisible(false);

			removeChessPgnFromScrollView();
			chesspgn = dbHelper.getRandomGames();
			addChessPgnToScrollView();
			break;
		case R.id.action_board:
			intnt = new Intent(ctx, ChangeBoardActivity.class);
			startActivityForResult(intnt, CHANGE_BOARD_ACTIVITY);
			// These items return at once; their activities' results are not handled in
			// onActivityResult.
			return true;
		case R.id.action_background:
			intnt = new Intent(ctx, ChangeBackgroundActivity.class);
			startActivityForResult(intnt, CHANGE_BACKGROUND_ACTIVITY);
			return true;
		case R.id.action_new:
			intnt = new Intent(ctx, NewPgnActivity.class);
			startActivityForResult(intnt, NEW_PGN_ACTIVITY);
			return true;
		}
		// Items handled above that break out of the switch still reach the superclass here.
		return super.onOptionsItemSelected(item);
	}

}
