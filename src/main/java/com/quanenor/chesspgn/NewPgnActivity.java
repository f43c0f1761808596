/*
 * Lets a user enter a chess game move by move on a board view, list the moves as numbered lines,
 * step back and forward through them, and save the result. updateMove takes each move's text and
 * keeps the flat ply list moves and the counter turn in step. updateMvsList rebuilds the paired
 * display lines that the ListView's adapter reads. A move ending in "=" opens a promotion dialog,
 * which finishes the text and feeds it back into updateMove. Confirming the save dialog stores a
 * Games record, writes a cropped PNG screenshot, adds a Card that links the game id to the image
 * path, broadcasts a reload and closes the activity.
 */
package com.quanenor.chesspgn;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class NewPgnActivity extends Activity {
	
    /**
     * Board view found in onCreate; it is told which activity it belongs to and made touchable so
     * the user can play moves on it.
     */
    CustomChessPgnBoard cstChessPgnBoard;
    
    // The request code for the edit PGN activity.
    private final int PGN_EDIT_ACTIVITY = 0;
    
    /**
     * Set when back or next succeeds, so that the next new move first drops every ply after the
     * current position.
     */
    boolean bHasMovedInHistory = false;
    
	Context ctx;	
	ListView lst = null;
	
	/**
	 * Pending promotion move, kept between the "=" call of updateMove and the piece chosen in the
	 * dialog, which appends its letter here.
	 */
	public String move;
	/**
	 * Index in moves of the next ply to record; even means white is to move, as the promotion
	 * colour choice in updateMove shows.
	 */
	public int turn = 0;
	
	/**
	 * moves holds one entry per ply in play order; mves holds the numbered lines built from it,
	 * and it is the list the adapter wraps directly.
	 */
	ArrayList<String> moves = null;
	ArrayList<String> mves = null;
	ArrayAdapter<String> m_listAdapter;
	ActionBar actionBar = null;
	
	/** Photo album for this application */
    private String getAlbumName() {
        return getString(R.string.album_chesspgndb);
    }
    
    /**
     * Photo album for this application
     */
    private File getAlbumDir() {
        // Stays null when external storage is not mounted, and null is returned when the directory
        // can neither be made nor found.
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                // mkdirs returns false when the directory already exists, so exists() tells an
                // existing album apart from a real failure.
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
	 * Assigned at the end of onCreate from the SDK level; getAlbumDir needs it, so it is only
	 * usable after onCreate.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	
	/* Array adapter implementation for the moves list */
	public class MyArrayAdapter extends ArrayAdapter<String> {

		/**
		 * Set only by the constructors that take a list; getCount, getItem, clear and add all act
		 * on it, so changes to the passed list show after notifyDataSetChanged.
		 */
		private ArrayList<String> items;

		public MyArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public MyArrayAdapter(Context context, int textViewResourceId,
				ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public MyArrayAdapter(Context context, int resource,
				int textViewResourceId, ArrayList<String> items) {
			super(context, resource, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int i) {
			return items.get(i);
		}

		@Override
		public void clear() {
			items.clear();
		}

		@Override
		public void add(String item) {
			items.add(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = super.getView(position, convertView, parent);
			if (v instanceof TextView) {
				// Enable list item (directly) to wrap text
				TextView tv = (TextView) v;
				// Small text, wrap-content height and no ellipsis let a long move line wrap over
				// several lines instead of being cut off.
				tv.setTextAppearance(ctx, android.R.style.TextAppearance_Small);
				tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tv.setEllipsize(null);
			}
			return v;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pgn_activity);
        
        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);  
        
        // ctx must be set before createListAdapter, which builds the adapter with it.
        ctx = this.getApplicationContext();
        
        cstChessPgnBoard = (CustomChessPgnBoard)findViewById(R.id.chesspgnbrd);
        cstChessPgnBoard.setActivity(this, 0);
        cstChessPgnBoard.setTouchable(true);
        
        mves = new ArrayList<String>();
        moves = new ArrayList<String>();
        
        // The adapter wraps mves itself, so updateMvsList only has to refill mves and notify.
        m_listAdapter = createListAdapter(mves);
    	lst = (ListView)findViewById(R.id.listView);
        lst.setAdapter(m_listAdapter); 
    	m_listAdapter.notifyDataSetChanged();
    	
    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
    	
	}
	
	private ArrayAdapter<String> createListAdapter(ArrayList<String> moves) {

		return new MyArrayAdapter(ctx, android.R.layout.simple_list_item_1,
				android.R.id.text1, moves);
	}
	
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	  	case R.id.action_back:
	  		// turn moves only when the board reports that the step happened, which keeps it
	  		// matched to the displayed position.
	  		if(cstChessPgnBoard.goBackward()) {
	  			bHasMovedInHistory = true;
	  			turn -=1;
	  		}
	  		break;
	  	case R.id.action_next:
	  		if(cstChessPgnBoard.goForward()) {
	  			bHasMovedInHistory = true;
	  			turn +=1;
	  		}
	  		break;
	  	case R.id.action_cancel:
	  		// Closes without saving.
	  		this.finish();
	  		break;
		case R.id.action_checked:{
			
			final Dialog dialog = new Dialog(this);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.pgnconfirmdialog);
		    dialog.setCanceledOnTouchOutside(true);
		    
		    final EditText bp    = (EditText)dialog.findViewById(R.id.bp);
	  	    final EditText belo  = (EditText)dialog.findViewById(R.id.belo);
	  	    final EditText wp    = (EditText)dialog.findViewById(R.id.wp);
	  	    final EditText welo  = (EditText)dialog.findViewById(R.id.welo);
	  	    final EditText event = (EditText)dialog.findViewById(R.id.event);
	  	    final EditText eco   = (EditText)dialog.findViewById(R.id.eco);
	  	    final EditText result   = (EditText)dialog.findViewById(R.id.result);
		    
		    ImageButton okButton = (ImageButton) dialog.findViewById(R.id.okbutton);
		    ImageButton canButton = (ImageButton) dialog.findViewById(R.id.cancelbutton);
		    okButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	
		        	  ChessPgnDbHelper dbHelper = new ChessPgnDbHelper(ctx);
		        	  String str01 = "";
		        	  
		        	  // Joins plies with a ";" after each one, e.g. ["e4","e5"] gives "e4;e5;".
		        	  for(int i = 0; i < moves.size(); i++) {
		        		String move = moves.get(i);
		        		str01 = str01 + move + ";";
		        	  }
		        	  
		        	  Games gm = new Games();
		        	  gm.setGameMoves(str01);
		        	  gm.setGameDescription(event.getText().toString());
		        	  gm.setWhitePlayer(wp.getText().toString());
		        	  gm.setWhiteElo(welo.getText().toString());
		        	  gm.setBlackPlayer(bp.getText().toString());
		        	  gm.setBlackElo(belo.getText().toString());
		        	  gm.setEco(eco.getText().toString());
		        	  gm.setResult(result.getText().toString());
		        	  
		        	  long id = dbHelper.createGames(gm);
		          	  // Clearing the path makes createImageOutStream make a new timestamp-named
		          	  // file instead of overwriting an earlier one.
		          	  mCurrentGame = null;
		        	  
		          	  /* Take a screenshot and save it to external drive */
		          	  try {
						captureScreen();
					  } catch (IOException e) {
						e.printStackTrace();
					  }
		          	  /* Now create the bookmark entry */
		          	  DatabaseHelper chesspgnEntry = new DatabaseHelper(ctx);
		              Card newCard = new Card();
		              newCard.setChessPgnDBId(String.valueOf(id));
		              String buildString = new String("");
		              // A fixed marker string is put before the image path that captureScreen
		              // stored in mCurrentGame.
		              buildString += new String("xYxxxYx");
		              buildString += mCurrentGame;
		              newCard.setImageThumbnail(buildString, 0);
		              
		              String timeStamp = new SimpleDateFormat("HH:mm dd/MM").format(new Date());
		              newCard.setBkmDate(timeStamp);
		              chesspgnEntry.createCard(newCard);
		              
		              LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ctx);
		              // Local broadcast so that receivers in this app can reload their views.
		              localBroadcastManager.sendBroadcast(new Intent("com.quanenor.chesspgn.intent.RELOAD_VIEW"));
		              
		              setResult(RESULT_OK);
		              
		              dialog.dismiss();
					  finish();
		        }
		    });
		    
		    canButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		              dialog.dismiss();
		              // Cancel closes the dialog and also leaves the activity without saving.
		              finish();
		        }
		    });
		    
		    dialog.show();
		} 
		  break;
	  	case R.id.action_edit:{
			Intent intnt = new Intent(ctx, EditPgnActivity.class);
			// A RESULT_OK reply from this activity makes onActivityResult close this one too.
			startActivityForResult(intnt, PGN_EDIT_ACTIVITY); 
		   }
		   break;
	      default:
	        break;
	    }

	    return super.onOptionsItemSelected(item);
	  }
	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.pgn_menu, menu);
	    return true;
	  }
	
	  String mCurrentGame;
	  
	  public void captureScreen() throws IOException {
	        /* Get a handle on the root view.  */
	        View view = cstChessPgnBoard.getRootView();
	        // The drawing cache has to be on for getDrawingCache to give a bitmap; the bitmap is
	        // copied before the cache is turned off again.
	        view.setDrawingCacheEnabled(true);
	        
	        /* Create the bitmap.  */
	        Bitmap bitmap =  Bitmap.createBitmap( view.getDrawingCache() );
	        view.setDrawingCacheEnabled( false ); 
	        // Keeps a 240 by 240 pixel region whose top-left corner is at x 64, y 160 of the root
	        // view's snapshot.
	        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 64, 160, 240, 240);
	        
	        // try-with-resources closes the stream again after the explicit close; a null stream
	        // skips the write.
	        try (FileOutputStream fos = createImageOutStream()) {
	            if (fos != null) {
					croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
		            fos.close(); 
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }       
	        
	  }

	  /* Create output stream */
	  private FileOutputStream createImageOutStream() throws IOException {
	        String imageFileName = null;
	        File imageF = null;
	        FileOutputStream fos = null;
	        
	        // With no path yet, the name is the current millisecond time plus ".png" inside the
	        // album directory, and the path is stored in mCurrentGame for the Card to use.
	        if(mCurrentGame == null) {
	        	
	        	long ts = System.currentTimeMillis();
	            imageFileName = BigInteger.valueOf(ts).toString() + ".png";
	            File albumF = getAlbumDir();
	            imageF = new File(albumF, imageFileName);
	            mCurrentGame = imageF.getAbsolutePath();
	            fos = new FileOutputStream(imageF);
	        } else
	        	fos = new FileOutputStream(mCurrentGame);	            
	        return fos;
	  }
	  
	  /**
	   * Pairs plies into numbered lines, e.g. ["e4","e5","Nf3"] gives "1.e4", then "1.e4 e5"
	   * replacing it, then "2.Nf3".
	   */
	  public void updateMvsList() {
		    mves.clear();
		    String mve = new String("");

		    for(int i = 0; i < moves.size(); i++) {
		    	if(i%2 == 1) {
		    		 mve = mve + " " + moves.get(i);
		    		 // An odd ply replaces the line that its white ply started, extending that
		    		 // same line.
		    		 mves.remove(mves.size()-1);
		    		 mves.add(mve);
		    	}
		    	else {
		    		int number = i/2 + 1;
		    		 mve = String.format("%d.", number) + moves.get(i);
		    		 mves.add(mve);
		    	}
		    }
		    m_listAdapter.notifyDataSetChanged();
	  }
	  
	  public void updateMove(String mve) {

		  if(bHasMovedInHistory) {
			  // Drops entries from index turn to the end: the loop runs size-turn times and always
			  // removes at turn, e.g. size 5 and turn 3 leaves 3 plies.
			  int sze = moves.size();
			  for(int k = turn; k < sze; k++) {
				  moves.remove(turn);
			  }
			  updateMvsList(); 
			  bHasMovedInHistory = false;
		  }
		  
		  /* In case of pawn promotion, tell to choose promotion pieces */
		  if(mve.endsWith("=")) {

			  if(turn%2 == 1) {
				  move = mve; 
		    	  
			  }
			  else { 
				  move = mve; 
			
			  }

			  // An even turn picks the white piece dialog, an odd turn the black one.
			  getPromotionPiece(turn%2 == 0 ? true : false);
		  }
		  else {
			  // Contains "=" but does not end with it, which is the completed promotion that the
			  // dialog passes back through move.
			  if(mve.contains("=")) {
			  
				  // isCheck is asked for the side given by the turn parity, and "+" is added when
				  // it reports check.
				  if(cstChessPgnBoard.isCheck((turn%2 == 0 ? true : false), turn)) {
					  move += "+";
				  }
				  
				  if(turn%2 == 1) {
					  moves.add(move);
					  updateMvsList(); 
				  }
				  else { 
					  moves.add(move);
					  updateMvsList(); 
				  }
				  
				  turn +=1;
			  }
			  else {
				  // An empty move string is ignored, leaving moves and turn unchanged; otherwise
				  // both colours are added the same way and turn advances.
				  if(mve.compareTo(new String("")) != 0) {
						if(turn%2 == 1) {
							  moves.add(mve);
							  updateMvsList(); 
						}
						else { 
							  moves.add(mve);
							  updateMvsList(); 
						}
						turn +=1;  
				  }
				  
			  }
		  }
	  }
	  
	  public void getPromotionPiece(boolean white) {
		  
		// The two branches differ only in the dialog layout; each button appends Q, R, N or B to
		// move, passes a numeric piece code and the move to the board, then records it through
		// updateMove.
		if(white == true) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.promotion_type_choice_wt);
			dialog.setCanceledOnTouchOutside(true);
		  
			ImageButton queen = (ImageButton) dialog.findViewById(R.id.queen);
			ImageButton rook = (ImageButton) dialog.findViewById(R.id.rook);
			ImageButton knight = (ImageButton) dialog.findViewById(R.id.knight);
			ImageButton bishop = (ImageButton) dialog.findViewById(R.id.bishop);
			
			queen.setOnClickListener(new View.OnClickListener() {
	        	@Override
	                public void onClick(View v) {
	        			move += new String("Q");
	        			// Must happen before updateMove, because updateMove reads move and clears
	        			// the pending state by adding it to moves.
	        			cstChessPgnBoard.setPromotionPiece(4, move);
	        			updateMove(move);
	        		  	dialog.dismiss();
	        		  
	        	}
			});
		  
			rook.setOnClickListener(new View.OnClickListener() {
	        	@Override
		        public void onClick(View v) {
	        		move += new String("R");
	        		cstChessPgnBoard.setPromotionPiece(1, move);
	        		updateMove(move);
	        		dialog.dismiss();
	        	}
			});
		  
			knight.setOnClickListener(new View.OnClickListener() {
	        	@Override
		        public void onClick(View v) 
		        {
	        		move += new String("N");
	        		cstChessPgnBoard.setPromotionPiece(2, move);
	        		updateMove(move);
	              	dialog.dismiss();
	        	}
			});
		  
			bishop.setOnClickListener(new View.OnClickListener() {
	        	@Override
		        public void onClick(View v) {
	        		move += new String("B");
	        		cstChessPgnBoard.setPromotionPiece(3, move);
	        		updateMove(move);
		      		dialog.dismiss();
		        }
			});
			
			dialog.show();
		}
		else {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.promotion_type_choice_bl);
			dialog.setCanceledOnTouchOutside(true);
		  
			ImageButton queen = (ImageButton) dialog.findViewById(R.id.queen);
			ImageButton rook = (ImageButton) dialog.findViewById(R.id.rook);
			ImageButton knight = (ImageButton) dialog.findViewById(R.id.knight);
			ImageButton bishop = (ImageButton) dialog.findViewById(R.id.bishop);
			
			queen.setOnClickListener(new View.OnClickListener() {
	        	@Override
	                public void onClick(View v) {
	        			move += new String("Q");
	        			cstChessPgnBoard.setPromotionPiece(4, move);
	        			updateMove(move);
	        		  	dialog.dismiss();
	        		  
	        	}
			});
		  
			rook.setOnClickListener(new View.OnClickListener() {
	        	@Override
		        public void onClick(View v) {
	        		move += new String("R");
	        		cstChessPgnBoard.setPromotionPiece(1, move);
	        		updateMove(move);
	        		dialog.dismiss();
	        	}
			});
		  
			knight.setOnClickListener(new View.OnClickListener() {
	        	@Override
		        public void onClick(View v) 
		        {
	        		move += new String("N");
	        		cstChessPgnBoard.setPromotionPiece(2, move);
	        		updateMove(move);
	              	dialog.dismiss();
	        	}
			});
		  
			bishop.setOnClickListener(new View.OnClickListener() {
	        	@Override
		        public void onClick(View v) {
	        		move += new String("B");
	        		cstChessPgnBoard.setPromotionPiece(3, move);
	        		updateMove(move);
		      		dialog.dismiss();
		        }
			});
			
			dialog.show();
		}
	}  
	  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PGN_EDIT_ACTIVITY:
				// If the request has something a new pgn need to be generated
				if (resultCode == RESULT_OK) {
					// A successful edit also closes this activity.
					finish();
				}
				break;
			default:
			break;
		}
	}
    
}
