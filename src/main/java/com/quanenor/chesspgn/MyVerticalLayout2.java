/*
 * Builds a vertical column of game cards. add stores each game in itemList and appends a view
 * inflated from single_games. Each card's titles come from the players or the opening, and its
 * picture is a board bitmap made by replaying the game's semicolon-separated moves on a new
 * BoardClass. A click on a card's row opens ChessPgnBoardActivity for that game through the
 * activity given to setActivity, and a long click deletes the game. setActivity has to be called
 * before any card is clicked, since the click handler starts the activity through that field.
 */
package com.quanenor.chesspgn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyVerticalLayout2 extends LinearLayout{

	LayoutInflater inflater;
	/**
	 * Holds games in the order their cards were added; a long click removes a game and its card
	 * together.
	 */
	ArrayList<Games> itemList = new ArrayList<Games>();
	Context myContext;
	Activity activity;
	DatabaseHelper dbHelper;
	
	private View myLayout;
	/**
	 * Set by getGamesView just before the listeners are created, so each listener's field
	 * initializer picks up the game being built.
	 */
	int itemIndex;
	
	private BitmapFactory.Options myOptions;
	private int CHESS_BOARD = 14;
    private AlbumStorageDirFactory albumStorageDirFactory = null;
    
    ArrayList<String> movesArray;
    String[] movesList;
    int currentMove = 0;
    
    private final int KING = 0;
	private final int QUEEN = 1;
	private final int ROOK = 2;
	private final int BISHOP = 3;
	private final int KNIGHT = 4;
	private final int PAWN = 5;
	private final int ROCK = 6;
	private final int BIGROCK = 7;
	private final int RESULT = 8;
	
	
	public MyVerticalLayout2(Context context){
		super(context);
		myContext = context;
		dbHelper = new DatabaseHelper(myContext);
		// API level 8 or higher gets FroyoAlbumDirFactory, older levels the base factory; the
		// other two constructors repeat this same setup.
		if (Build.VERSION.SDK_INT >= 8) {
			albumStorageDirFactory = new FroyoAlbumDirFactory();
		} 
		else {
			albumStorageDirFactory = new BaseAlbumDirFactory();
		}
		inflater = LayoutInflater.from(context);	
	}
	
	public MyVerticalLayout2(Context context, AttributeSet attrs){
		super(context, attrs);
		myContext = context;
		dbHelper = new DatabaseHelper(myContext);
		if (Build.VERSION.SDK_INT >= 8) {
			albumStorageDirFactory = new FroyoAlbumDirFactory();
		} 
		else {
			albumStorageDirFactory = new BaseAlbumDirFactory();
		}
		inflater = LayoutInflater.from(context);
	}
	
	public MyVerticalLayout2(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		myContext = context;
		dbHelper = new DatabaseHelper(myContext);
		if (Build.VERSION.SDK_INT >= 8) {
			albumStorageDirFactory = new FroyoAlbumDirFactory();
		} 
		else {
			albumStorageDirFactory = new BaseAlbumDirFactory();
		}
		inflater = LayoutInflater.from(context);
	}
	
	void add(Games item){
		// The size before adding is the index the new game will take, e.g. with 3 games already
		// held the new one is at index 3.
		final int index = itemList.size();
		
		itemList.add(item);
		this.addView(getGamesView(index));
	}
	
	void emptyList(){
		// Clears only the list; cards already added stay in the layout.
		itemList.clear();
	}

	// Classifies a move in algebraic notation; castling and results are detected too
	public int getPieceTypeFrom(String m){
		// Tests run in order, so "e8=Q" counts as a pawn move before its "Q" is seen, "O-O-O" is
		// tested before "O-O", which it contains, and a bare "-" as in "1-0" marks a result.
		// Lowercase "bxc4" matches no letter and stays PAWN.
		int piece = PAWN;

		if(m.contains("="))
			piece = PAWN;
		else if(m.contains("K"))
			piece = KING;
		else if(m.contains("Q"))
			piece = QUEEN;
		else if(m.contains("R"))
			piece = ROOK;
		else if(m.contains("B"))
			piece = BISHOP;
		else if(m.contains("N"))
			piece = KNIGHT;
		else if(m.contains("0-0-0") || m.contains("O-O-O"))
			piece = BIGROCK;
		else if(m.contains("0-0") || m.contains("O-O"))
			piece = ROCK;
		else if(m.contains("-"))
			piece = RESULT;
		else
			piece = PAWN;

		return piece;
	
	}
	
	public Bitmap generateBitmap(Games item){

		BoardClass myBoard = new BoardClass(myContext);
		String name = null;

		// Each call replays from the start on a new board and overwrites the movesList and
		// currentMove fields; an empty move string still splits into one empty entry.
		movesList = item.getGameMoves().split(";");
		currentMove = 0;

		while(currentMove < movesList.length){

			name = movesList[currentMove];

			if((currentMove%2) == 0){
				// Each move goes to the board with its ply index; a move that throws
				// ArrayIndexOutOfBoundsException is logged and skipped, and the replay goes on.
				try {
					myBoard.updateWithMove(name, currentMove);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
			} else {
				try {
					myBoard.updateWithMove(name, currentMove);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
			}
			++currentMove;
		}

		return myBoard.generateBitmapForGames();
	}
	
	void setActivity(Activity act){
		activity = act;
	}
	
	View getGamesView(int index){
		Games item = itemList.get(index);
		View newView;
		ImageView itemPicture;
		TextView Name;
		TextView Surname;
		Bitmap bitmap;
		LinearLayout linear;
		
		newView = inflater.inflate(R.layout.single_games, null);
		itemIndex = index;
		myLayout = newView;
		
		itemPicture = (ImageView)newView.findViewById(R.id.picture);
		itemPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		Name = (TextView)newView.findViewById(R.id.title0);
		Surname = (TextView)newView.findViewById(R.id.title1);
		// With no opening the card shows White and Black; otherwise it shows the ECO code and the
		// opening name. Only the text before the first comma is kept, so "Last, First" shows
		// "Last".
		if(item.getOpening() == null || (item.getOpening().compareTo(new String("")) == 0)) {
			if(item.getWhitePlayer() != null) {
				String name = item.getWhitePlayer();
				if (name.contains(",")) {
					String[] str = name.split(",");
					Name.setText(str[0]);
				} else {
					Name.setText(item.getWhitePlayer());
				}
			}
			if(item.getBlackPlayer() != null) {
				String name = item.getBlackPlayer();
				if (name.contains(",")) {
					String[] str = name.split(",");
					Surname.setText(str[0]);
				} else {
					Surname.setText(item.getBlackPlayer());
				}
			}
		} else {
			if (item.getEco() != null) {
				String name = item.getEco();
				if (name.contains(",")) {
					String[] str = name.split(",");
					Name.setText(str[0]);
				} else {
					Name.setText(item.getEco());
				}
			}
			if (item.getOpening() != null) {
				String name = item.getOpening();
				if (name.contains(",")) {
					String[] str = name.split(",");
					Surname.setText(str[0]);
				} else {
					Surname.setText(item.getOpening());
				}
			}
		}

		// A null bitmap leaves the image view as inflated.
		bitmap = generateBitmap(item);
		if(bitmap != null)
			itemPicture.setImageBitmap(bitmap);
		
		linear = (LinearLayout)newView.findViewById(R.id.linear);
		linear.setOnClickListener(new OnClickListener(){
				   // Read when the listener is built, so the listener keeps this game even after
				   // earlier games are removed and list indices shift.
				   Games myItem = itemList.get(itemIndex);
				   
					@Override
					public void onClick(View v) {
					// A key id of -1 opens nothing; otherwise the game's id goes in the "gamesid"
					// extra, with CHESS_BOARD as the request code.
					if(myItem.getKeyId() != -1){
						Intent intent = new Intent(myContext, ChessPgnBoardActivity.class);
						intent.putExtra("gamesid", myItem.getKeyId());
						activity.startActivityForResult(intent, CHESS_BOARD);
					}
				}	
		});
		// A long click deletes the game from the database and takes its card out of the column; the
		// row is the card's root view.
		linear.setOnLongClickListener(new OnLongClickListener(){
				   Games myItem = itemList.get(itemIndex);

					@Override
					public boolean onLongClick(View v) {
						new ChessPgnDbHelper(myContext).deleteGames(myItem.getKeyId());
						itemList.remove(myItem);
						removeView(v);
						// Returning true consumes the long press, so the click handler does not
						// also run.
						return true;
					}
		});
		
		return newView;
	}
	
}
