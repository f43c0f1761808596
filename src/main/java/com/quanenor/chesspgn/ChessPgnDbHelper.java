/*
 * Stores chess games in a single SQLite table and maps each row to and from a Games object.
 * Inserts and updates copy the same ten Games fields into named columns, while every read goes
 * through getNewGamesFromCursor, which reads by column position. The reads return all rows newest
 * first, nine random picks, one row by id, the first row with an exact field match, or a filtered
 * search. All methods get the database from the helper on each call, and closeDB closes it.
 */
package com.quanenor.chesspgn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The schema lives in onCreate and onUpgrade, so the table exists the first time any method asks
 * the helper for the database.
 */
public class ChessPgnDbHelper extends SQLiteOpenHelper {
	 
    // Logcat tag
    private static final String TAG = "ChessPgnDbHelper";
 
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "ChessPgnDb.db";
 
    // Table Names
    private static final String TABLE_CHESS = "Games";
 
    // column names
    
    //Games
    private static final String KEY_GAMES = "Games";
    private static final String KEY_GAME_DESCRIPTION = "gamedescription";
    private static final String KEY_GAME_MOVES = "gamemoves";
    /**
     * Holds the value from getGamesDBId and sits last in the table, so the cursor reads it at
     * position 11, not next to the other text fields.
     */
    private static final String KEY_CHESS_DBID = "chesspgndbid";
    private static final String KEY_WHITE_PLAYER = "whiteplayer";
    private static final String KEY_BLACK_PLAYER = "blackplayer";
    private static final String KEY_WHITE_ELO = "whiteelo";
    private static final String KEY_BLACK_ELO = "blackelo";
    private static final String KEY_ECO = "eco";
    private static final String KEY_OPENING = "opening";
    private static final String KEY_RESULT = "result";
    
    // Common column names
    private static final String KEY_ID = "id";
 
    // Table Create Statements
    // Games table create statement
    private static final String CREATE_TABLE_CHESS = "CREATE TABLE "+ TABLE_CHESS
            + "("+KEY_ID+" INTEGER PRIMARY KEY,"
            +KEY_GAMES+" TEXT,"
            +KEY_GAME_DESCRIPTION+" TEXT,"
            +KEY_GAME_MOVES+" TEXT,"
            +KEY_WHITE_PLAYER+" TEXT,"
            +KEY_BLACK_PLAYER+" TEXT,"
            +KEY_WHITE_ELO+" TEXT,"
            +KEY_BLACK_ELO+" TEXT,"
            +KEY_ECO+" TEXT,"
            +KEY_OPENING+" TEXT,"
            +KEY_RESULT+" TEXT,"
            +KEY_CHESS_DBID+ " TEXT)";
    
 
    /**
     * A null cursor factory makes queries return the platform's default cursor; the version number
     * decides whether onUpgrade runs.
     */
    public ChessPgnDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_CHESS);
    }
 
    /**
     * Runs when DATABASE_VERSION is higher than the version stored in the file; dropping the table
     * discards every saved game before the empty table is recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHESS);
 
        // create new tables
        onCreate(db);
    } 
  
    //-------CRUD Operations Games-------
    // create Games
    public long createGames(Games bkm) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        // The id is not put here: an INTEGER PRIMARY KEY column takes the new rowid. The Games
        // column is never written, so it stays null.
        ContentValues values = new ContentValues();
        values.put(KEY_GAME_DESCRIPTION, bkm.getGameDescription());
        values.put(KEY_GAME_MOVES, bkm.getGameMoves());
        values.put(KEY_CHESS_DBID, bkm.getGamesDBId());
        values.put(KEY_WHITE_PLAYER, bkm.getWhitePlayer());
        values.put(KEY_BLACK_PLAYER, bkm.getBlackPlayer());
        values.put(KEY_WHITE_ELO, bkm.getWhiteElo());
        values.put(KEY_BLACK_ELO, bkm.getBlackElo());
        values.put(KEY_ECO, bkm.getEco());
        values.put(KEY_OPENING, bkm.getOpening());
        values.put(KEY_RESULT, bkm.getResult());
       
 
        // insert row
        long games_id = db.insert(TABLE_CHESS, null, values);
 
        // The new row's id, or -1 if SQLite rejected the insert.
        return games_id;
    }
    /**
     * Returns null, not an empty array, when the table has no rows.
     */
    public Games[] getGames() {
    	Games[] bkms = null;
        String query = "SELECT  * FROM " + TABLE_CHESS;
        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
	
        int i = 0;
        if (cursor != null)
            cursor.moveToFirst();
        
        if (cursor.getCount() > 0) {
		
	        // The array is sized to the row count and filled from its end: with 3 rows, row 0 goes
	        // to index 2 and row 2 to index 0.
	        bkms = new Games[cursor.getCount()];
	        do {
	        	Games bk = getNewGamesFromCursor(cursor);
	        	
	        	// fill from the end so the newest rows come first
	        	i++; bkms[bkms.length-i] = bk;
	           
	        } while (cursor.moveToNext());
        }
        cursor.close();
        return bkms;
    }
 
    /**
     * Always returns 9 entries, drawn independently, so the same game can appear more than once.
     * The table needs at least one row, because nextInt rejects a bound of zero.
     */
    public Games[] getRandomGames() {
        String query = "SELECT  * FROM " + TABLE_CHESS;
        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null)
            cursor.moveToFirst();
        
        // The result always has nine slots; repeats are expected.
        Games[] bkms = new Games[9];
        
        for (int i = 0; i < 9; i++) {
	        // A new Random is made on each pass, and every pick is a uniform index below the
	        // cursor's row count.
	        Random rnd = new Random();
		    int position = rnd.nextInt(cursor.getCount());
		    
		    // Moving to a random position replaces the moveToFirst above as the row that gets
		    // read.
		    cursor.moveToPosition(position);
		    Games bk = getNewGamesFromCursor(cursor);
		    bkms[i] = bk;
        }
        
	      cursor.close();    
        return bkms;
    }
 
    /**
     * Fields are read by column position, so this depends on SELECT * returning columns in
     * CREATE_TABLE_CHESS order: 0 id, 2 description, 3 moves, 4 and 5 players, 6 and 7 ratings, 8
     * eco, 9 opening, 10 result, 11 database id. Reordering or inserting columns in the create
     * statement shifts these indexes.
     */
    public Games getNewGamesFromCursor(Cursor cursor) {
    	// Column 1 (Games) is skipped, so any value stored there never reaches the object.
    	Games bk = new Games();
    	 
    	 bk.setKeyId(cursor.getInt(0));
    	 String str02 = cursor.getString(2);
    	 bk.setGameDescription(str02);
    	 
         String str03 = cursor.getString(3);
    	 bk.setGameMoves(str03);
    	 
    	 String str01 = cursor.getString(11);
    	 bk.setGamesDBId(str01);
    	 
    	 String str04 = cursor.getString(4);
    	 bk.setWhitePlayer(str04);
    	 
    	 String str05 = cursor.getString(5);
    	 bk.setBlackPlayer(str05);
    	 
    	 String str06 = cursor.getString(6);
    	 bk.setWhiteElo(str06);
    	 
    	 String str07 = cursor.getString(7);
    	 bk.setBlackElo(str07);
    	 
    	 String str08 = cursor.getString(8);
    	 bk.setEco(str08);
    	 
    	 String str09 = cursor.getString(9);
    	 bk.setOpening(str09);
    	 
    	 String str10 = cursor.getString(10);
    	 bk.setResult(str10);
    	 
        return bk;
    }
    // get single Games
    public Games getGames(long games_id) {
        // Precondition: a row with this id must exist, because the cursor is read right after
        // moveToFirst with no check that a row was found.
        SQLiteDatabase db = this.getReadableDatabase();
 
        // The id is a long, so it is written straight into the SQL text rather than bound as an
        // argument.
        String selectQuery = "SELECT  * FROM " + TABLE_CHESS + " WHERE "
                + KEY_ID + " = " + games_id;
 
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        if (cursor != null)
            cursor.moveToFirst();
 
        Games bk = getNewGamesFromCursor(cursor);
        
        cursor.close();   
        return bk;
    } 
    // update Games
    public int updateGames(Games bkm) {
        // The id from getKeyId picks the row, and all ten data columns are overwritten, including
        // with nulls. The return value is the number of rows changed: 0 if the id is not in the
        // table.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_GAME_DESCRIPTION, bkm.getGameDescription());
        values.put(KEY_GAME_MOVES, bkm.getGameMoves());
        values.put(KEY_CHESS_DBID, bkm.getGamesDBId());
        values.put(KEY_WHITE_PLAYER, bkm.getWhitePlayer());
        values.put(KEY_BLACK_PLAYER, bkm.getBlackPlayer());
        values.put(KEY_WHITE_ELO, bkm.getWhiteElo());
        values.put(KEY_BLACK_ELO, bkm.getBlackElo());
        values.put(KEY_ECO, bkm.getEco());
        values.put(KEY_OPENING, bkm.getOpening());
        values.put(KEY_RESULT, bkm.getResult());
 
        // updating row
        return db.update(TABLE_CHESS, values, KEY_ID + " = ?",
        		new String[] { String.valueOf(bkm.getKeyId()) });
    }
    
    /**
     * Scans every row in table order and returns the first one in which any of columns 2 to 11
     * equals query exactly, case included. Returns null when nothing matches or the table is
     * empty.
     */
    public Games getPathMatch(String query) {
     	
     	   Games bk = null;
            String selectQuery = "SELECT  * FROM " + TABLE_CHESS;
            
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null)
                cursor.moveToFirst();
            
            if (cursor.getCount() > 0) {

            	do {
	            	// Columns 2 to 11, two at a time; equals, as unset columns are null.
	            	for (int i = 0; i < 5; i++) {
	            		// Pass i = 0 checks columns 2 and 3 and pass i = 4 checks columns 10 and
	            		// 11, so description, moves, players, ratings, eco, opening, result and
	            		// database id are all compared.
	            		String str01 = cursor.getString(i*2 + 2);
	            		String str02 = cursor.getString(i*2 + 3);
	            		if(query.equals(str01) || query.equals(str02)) {
           		 	   		bk = getNewGamesFromCursor(cursor);
           		 	   		cursor.close();
           		 	   		return bk;
	            		}
	            	}
		               
            	} while (cursor.moveToNext());
            }
            cursor.close();
            
            return bk;
        }
    
    /**
     * Builds one case-insensitive LIKE query from the non-empty text filters and at most one
     * result filter, then keeps only games whose ratings are both strictly inside the rating
     * bounds. white, black, eco and event must be non-null, since each is compared to "" with
     * compareTo. Returns null if no query was built or it matched no rows.
     */
    public Games[] searchGamesFor(String white, String black, String eloinf, String elosup, String eco, String event, String rwhite, String rblack, String rnull) {
    	Games[] bkms1 = null;
    	Games[] bkms2 = null;
    	Games[] bkms3 = null;
    	int lgth = 0;
    	String slcQuery01 = null, slcQuery02 = null, slcQuery03 = null;
    	// bound values for the LIKE placeholders of whichever query gets built
    	List<String> args = new ArrayList<String>();
    	 SQLiteDatabase db = this.getReadableDatabase();
         // The defaults act as open bounds: an unrated game counts as 0, which passes -10 < 0 <
         // 5000.
         int eloif = -10;
         int elosp = 5000;
         
        	 // Bounds that are not numbers keep the default after the stack trace is printed, so
        	 // "abc" as lower bound still means -10.
        	 if((eloinf != null) && (eloinf.compareTo("") != 0)) {
    		 	try {
    		 		eloif = Integer.parseInt(eloinf);
    		 	} catch(NumberFormatException e) {
        			e.printStackTrace();
    		 }
    	 }
        	 if((elosup != null) && (elosup.compareTo("") != 0)) {	
    		 	try {elosp = Integer.parseInt(elosup);
    		 	} catch(NumberFormatException e) {
        			e.printStackTrace();
    		 }
    		}
    
    
        	 // After this, rnull is never null, so the branches below test it only against "".
        	 if(rnull == null)
        	 rnull = new String("");
        	 
             // The result filters are exclusive and checked in order draw, white win, black win.
             // If rnull and rwhite are both set, only draws are searched.
             if((rnull != null) && (rnull.compareTo("") != 0)) { //1/2-1/2
            	 String draw = new String("1/2-1/2");
            	 
            	 String squery = "SELECT * FROM " + TABLE_CHESS + " WHERE";
            	 
            	 if(white.compareTo("") != 0) {
            		 squery += " " + KEY_WHITE_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + white + "%");
            	 }
            	 if(black.compareTo("") != 0) {
            		 squery += " " + KEY_BLACK_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + black + "%");
            	 }
            	 // The result pattern is a fixed constant, so it is written into the SQL text and
            	 // adds nothing to args. That keeps args in step with the ? placeholders.
            	 if(true)
            		 squery += " " + KEY_RESULT + " COLLATE NOCASE LIKE '%" + draw +"%' AND";
            	 if(eco.compareTo("") != 0) {
            		 squery += " " + KEY_ECO + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + eco + "%");
            	 }
            	 if(event.compareTo("") != 0) {
            		 squery += " " + KEY_GAME_DESCRIPTION + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + event + "%");
            	 }
            	 // Each clause ends in " AND", so cutting the last 4 characters leaves a valid
            	 // WHERE. With white "abc", rwhite set and nothing else, the query ends
            	 // "whiteplayer COLLATE NOCASE LIKE ? AND result COLLATE NOCASE LIKE '%1-0%'" and
            	 // args is ["%abc%"].
            	 slcQuery01 = squery.substring(0, squery.length() - 4);	
             }
             else if((rwhite != null) && (rwhite.compareTo("") != 0)) {// 1-0
            	 String whiteWin= new String("1-0");
            	 
            	 String squery = "SELECT * FROM " + TABLE_CHESS + " WHERE";
            	 
            	 if(white.compareTo("") != 0) {
            		 squery += " " + KEY_WHITE_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + white + "%");
            	 }
            	 if(black.compareTo("") != 0) {
            		 squery += " " + KEY_BLACK_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + black + "%");
            	 }
            	 if(true)
            		 squery += " " + KEY_RESULT + " COLLATE NOCASE LIKE '%" + whiteWin +"%' AND";
            	 if(eco.compareTo("") != 0) {
            		 squery += " " + KEY_ECO + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + eco + "%");
            	 }
            	 if(event.compareTo("") != 0) {
            		 squery += " " + KEY_GAME_DESCRIPTION + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + event + "%");
            	 }
            	 slcQuery02 = squery.substring(0, squery.length() - 4);
             }
             else if((rblack != null) && (rblack.compareTo("") != 0)) { // 0-1
            	 String blackWin= new String("0-1");
            	 
            	 String squery = "SELECT * FROM " + TABLE_CHESS + " WHERE";
            	 
            	 if(white.compareTo("") != 0) {
            		 squery += " " + KEY_WHITE_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + white + "%");
            	 }
            	 if(black.compareTo("") != 0) {
            		 squery += " " + KEY_BLACK_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + black + "%");
            	 }
            	 if(true)
            		 squery += " " + KEY_RESULT + " COLLATE NOCASE LIKE '%" + blackWin +"%' AND";
            	 if(eco.compareTo("") != 0) {
            		 squery += " " + KEY_ECO + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + eco + "%");
            	 }
            	 if(event.compareTo("") != 0) {
            		 squery += " " + KEY_GAME_DESCRIPTION + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + event + "%");
            	 }
            	 slcQuery03 = squery.substring(0, squery.length() - 4);
             }
             else if(rnull.compareTo("") == 0) {
            	 int k = 0;
            	 String squery = "SELECT * FROM " + TABLE_CHESS + " WHERE";
                 
            	 if(white.compareTo("") != 0) {
            		 squery += " " + KEY_WHITE_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + white + "%");
            		 k++;
            	 }
            	 if(black.compareTo("") != 0) {
            		 squery += " " + KEY_BLACK_PLAYER + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + black + "%");
            		 k++;
            	 }
                 if(eco.compareTo("") != 0) {
            		 squery += " " + KEY_ECO + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + eco + "%");
            		 k++;
                 }
                 if(event.compareTo("") != 0) {
            		 squery += " " + KEY_GAME_DESCRIPTION + " COLLATE NOCASE LIKE ? AND";
            		 args.add("%" + event + "%");
            		 k++;
                 }
                 // k counts the clauses added; with none, "WHERE" would stand alone, so no query
                 // is built and the method returns null.
                 if(k > 0)
                 slcQuery01 = squery.substring(0, squery.length() - 4);	
                 else
                	slcQuery01 = null;
            }
             
            // At most one of the three query strings is non-null, so these arguments always belong
            // to the single query that runs.
            String[] selectionArgs = args.toArray(new String[args.size()]);
            Cursor cursor = null;
            
            int i = 0;
            // The draw branch and the no-result branch both store their query here, so both are
            // handled by this block.
            if(slcQuery01 != null) {
        	cursor = db.rawQuery(slcQuery01, selectionArgs);
        	
        	if (cursor != null)
                cursor.moveToFirst();
            
	        if(cursor.getCount() > 0) {
	        	bkms1 = new Games[cursor.getCount()];
	        	lgth += bkms1.length;
	        	
	        	do {
	        		Games bk = getNewGamesFromCursor(cursor);
	        		// A missing, empty or "]" rating is taken as 0; any other non-numeric text
	        		// makes parseInt throw NumberFormatException out of the method.
	        		int whteelo = 0;
	        		int blkeelo = 0;
	        		
	        		if((bk.getWhiteElo() != null) && (bk.getWhiteElo().compareTo("") != 0) && (bk.getWhiteElo().compareTo("]") != 0))
	        			whteelo = Integer.parseInt(bk.getWhiteElo());
	        		if((bk.getBlackElo() != null) && (bk.getBlackElo().compareTo("") != 0) && (bk.getBlackElo().compareTo("]") != 0))
	        			blkeelo = Integer.parseInt(bk.getBlackElo());
	        	
	        		// Both bounds are strict: a lower bound of 2000 rejects a game with a 2000
	        		// rating. Rejected rows leave their array slot null, but the slot still counts
	        		// toward lgth, so null entries sit at the end of the returned array.
	        		if( (whteelo > eloif) && (blkeelo > eloif) && (whteelo < elosp) && (blkeelo < elosp)) {
	        			bkms1[i] = bk;
	        			i++;
	        		}  
	        	} while (cursor.moveToNext());
	        }
	        cursor.close();
            }
            // Resets the fill index because each block starts its own array at slot 0.
            i = 0;
            if(slcQuery02 != null) {
            cursor = db.rawQuery(slcQuery02, selectionArgs);
            	
            if (cursor != null)
                cursor.moveToFirst();
	        if(cursor.getCount() > 0) {
	        	bkms2 = new Games[cursor.getCount()];
	        	lgth += bkms2.length;
	        		
	        	do {
	        		Games bk = getNewGamesFromCursor(cursor);
	        		int whteelo = 0;
	        		int blkeelo = 0;
	        		
	        		if((bk.getWhiteElo() != null) && (bk.getWhiteElo().compareTo("") != 0) && (bk.getWhiteElo().compareTo("]") != 0))
	        			whteelo = Integer.parseInt(bk.getWhiteElo());
	        		if((bk.getBlackElo() != null) && (bk.getBlackElo().compareTo("") != 0) && (bk.getBlackElo().compareTo("]") != 0))
	        			blkeelo = Integer.parseInt(bk.getBlackElo());
	        	 	
	        		if( (whteelo > eloif) && (blkeelo > eloif) && (whteelo < elosp) && (blkeelo < elosp)) {
	        			bkms2[i] = bk;
	        			i++;
	        		}  
	        	} while (cursor.moveToNext());
	        	}
	        cursor.close();
            }
            
            i = 0;
            if(slcQuery03 != null) {
                cursor = db.rawQuery(slcQuery03, selectionArgs);
                	
                if (cursor != null)
                    cursor.moveToFirst();
    			if(cursor.getCount() > 0) {
    				bkms3 = new Games[cursor.getCount()];
    				lgth += bkms3.length;
    						
    				do {
    					Games bk = getNewGamesFromCursor(cursor);
    				  	int whteelo = 0;
    				 	int blkeelo = 0;
    					    
    				 	if((bk.getWhiteElo() != null) && (bk.getWhiteElo().compareTo("") != 0) && (bk.getWhiteElo().compareTo("]") != 0))
    				 		whteelo = Integer.parseInt(bk.getWhiteElo());
    				 	if((bk.getBlackElo() != null) && (bk.getBlackElo().compareTo("") != 0) && (bk.getBlackElo().compareTo("]") != 0))
    				 		blkeelo = Integer.parseInt(bk.getBlackElo());
    					 			
    				 	if( (whteelo > eloif) && (blkeelo > eloif) && (whteelo < elosp) && (blkeelo < elosp)) {						   
    				 		bkms3[i] = bk;
    				 		i++;
    				 	}
    				} while (cursor.moveToNext());
    				}
    			cursor.close();
            }
    	
    		Games[] bkms;
    		
    		// lgth adds up the row counts of the queries that ran, not the games kept by the
    		// rating filter.
    		if(lgth == 0)
    			bkms = null;
    		else {
    			
    			bkms = new Games[lgth];
    			
    			// Copies the arrays in order 1, 2, 3, each starting where the previous one ended;
    			// only one is ever non-null, so the result equals that array.
    			int offset = 0;
    			int j = 0;
    			if(bkms1 != null) {
    				while(j < bkms1.length) {
    					bkms[j] = bkms1[j];
    					j++;
    				}
    				offset += bkms1.length;
    			}
    			
    			j = 0;
    			if(bkms2 != null) {
    				while(j < bkms2.length) {
    					bkms[offset + j] = bkms2[j];
    					j++;
    				}
    				offset += bkms2.length;
    			}
    			
    			j = 0;
    			if(bkms3 != null) {
    				while(j < bkms3.length) {
    					bkms[offset + j] = bkms3[j];
    					j++;
    				}
    			}
    		}
    	
        	return bkms;
    }  
 // getting Games count
    public int getGamesCount() {
        // The count comes from the cursor over a full SELECT *, so it is the number of rows in the
        // table.
        String countQuery = "SELECT  * FROM " + TABLE_CHESS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
 
        int count = cursor.getCount();
        cursor.close();               
        
        // return count
        return count;
    }
    
    // delete Games
    public void deleteGames(long games_id) {
        // Deleting an id that does not exist changes nothing and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CHESS, KEY_ID + " = ?",
                new String[] { String.valueOf(games_id) });
    }
    
 // closing database
    public void closeDB() {
        // Getting the database first may open it just to close it; the next helper call reopens
        // it.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }   
}
