/*
 * Stores and loads Card objects in a one-table SQLite database on Android. Each card is one row of
 * 91 columns: the card text, 10 image/thumbnail pairs, 30 link/shot pairs, four game fields, a
 * note, three counters kept as text and a timestamp string. createCard and updateCard flatten a
 * Card into ContentValues by column name. Every reader that builds Cards runs SELECT * and turns
 * each row back through getNewCardFromCursor, which reads by column position, so all readers
 * depend on the exact column order of CREATE_TABLE_CARDS. The list readers return rows in reverse
 * cursor order, and return null rather than an empty collection when no row matches.
 */
package com.quanenor.chesspgn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Owns the schema and all reads and writes of the card table. The SQLiteOpenHelper base opens the
 * database file lazily on the first getReadableDatabase or getWritableDatabase call, so no method
 * here needs a separate open step.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    //Version
    private static final int DATABASE_VERSION = 1;
    // Logcat tag
    private static final String TAG = "DatabaseHelper";
    // Database Name
    private static final String DATABASE_NAME = "Log.dDatabase.db";
    // Table Names
    private static final String TABLE_CARDS = "ChessPgn";
    // ChessPgn fields
    private static final String KEY_ID = "id";
    /**
     * Card text column; it and the note column are the only two searched by getWordMatches.
     */
    private static final String KEY_CARD = "Card";
    /**
     * Image and thumbnail columns alternate, so image j sits at position 2+2*j and its thumbnail
     * at 3+2*j. getNewCardFromCursor and getPathMatch both rely on this interleaving.
     */
    private static final String KEY_IMAGE00 = "image00";
    private static final String KEY_IMAGE_THUMBNAIL00 = "image_thumbnail00";
    private static final String KEY_IMAGE01 = "image01";
    private static final String KEY_IMAGE_THUMBNAIL01 = "image_thumbnail01";
    private static final String KEY_IMAGE02 = "image02";
    private static final String KEY_IMAGE_THUMBNAIL02 = "image_thumbnail02";
    private static final String KEY_IMAGE03 = "image03";
    private static final String KEY_IMAGE_THUMBNAIL03 = "image_thumbnail03";
    private static final String KEY_IMAGE04 = "image04";
    private static final String KEY_IMAGE_THUMBNAIL04 = "image_thumbnail04";
    private static final String KEY_IMAGE05 = "image05";
    private static final String KEY_IMAGE_THUMBNAIL05 = "image_thumbnail05";
    private static final String KEY_IMAGE06 = "image06";
    private static final String KEY_IMAGE_THUMBNAIL06 = "image_thumbnail06";
    private static final String KEY_IMAGE07 = "image07";
    private static final String KEY_IMAGE_THUMBNAIL07 = "image_thumbnail07";
    private static final String KEY_IMAGE08 = "image08";
    private static final String KEY_IMAGE_THUMBNAIL08 = "image_thumbnail08";
    private static final String KEY_IMAGE09 = "image09";
    private static final String KEY_IMAGE_THUMBNAIL09 = "image_thumbnail09";
    // ChessPgn VariousLink and VariousShot fields
    private static final String KEY_VARIOUS_LINK00 = "various00";
    /**
     * Link and shot columns alternate the same way after the 20 image columns, so pair j sits at
     * positions 22+2*j and 23+2*j.
     */
    private static final String KEY_VARIOUS_SHOT00 = "variousshot00";
    private static final String KEY_VARIOUS_LINK01 = "various01";
    private static final String KEY_VARIOUS_SHOT01 = "variousshot01";
    private static final String KEY_VARIOUS_LINK02 = "various02";
    private static final String KEY_VARIOUS_SHOT02 = "variousshot02";
    private static final String KEY_VARIOUS_LINK03 = "various03";
    private static final String KEY_VARIOUS_SHOT03 = "variousshot03";
    private static final String KEY_VARIOUS_LINK04 = "various04";
    private static final String KEY_VARIOUS_SHOT04 = "variousshot04";
    private static final String KEY_VARIOUS_LINK05 = "various05";
    private static final String KEY_VARIOUS_SHOT05 = "variousshot05";
    private static final String KEY_VARIOUS_LINK06 = "various06";
    private static final String KEY_VARIOUS_SHOT06 = "variousshot06";
    private static final String KEY_VARIOUS_LINK07 = "various07";
    private static final String KEY_VARIOUS_SHOT07 = "variousshot07";
    private static final String KEY_VARIOUS_LINK08 = "various08";
    private static final String KEY_VARIOUS_SHOT08 = "variousshot08";
    private static final String KEY_VARIOUS_LINK09 = "various09";
    private static final String KEY_VARIOUS_SHOT09 = "variousshot09";
    private static final String KEY_VARIOUS_LINK10 = "various10";
    private static final String KEY_VARIOUS_SHOT10 = "variousshot10";
    private static final String KEY_VARIOUS_LINK11 = "various11";
    private static final String KEY_VARIOUS_SHOT11 = "variousshot11";
    private static final String KEY_VARIOUS_LINK12 = "various12";
    private static final String KEY_VARIOUS_SHOT12 = "variousshot12";
    private static final String KEY_VARIOUS_LINK13 = "various13";
    private static final String KEY_VARIOUS_SHOT13 = "variousshot13";
    private static final String KEY_VARIOUS_LINK14 = "various14";
    private static final String KEY_VARIOUS_SHOT14 = "variousshot14";
    private static final String KEY_VARIOUS_LINK15 = "various15";
    private static final String KEY_VARIOUS_SHOT15 = "variousshot15";
    private static final String KEY_VARIOUS_LINK16 = "various16";
    private static final String KEY_VARIOUS_SHOT16 = "variousshot16";
    private static final String KEY_VARIOUS_LINK17 = "various17";
    private static final String KEY_VARIOUS_SHOT17 = "variousshot17";
    private static final String KEY_VARIOUS_LINK18 = "various18";
    private static final String KEY_VARIOUS_SHOT18 = "variousshot18";
    private static final String KEY_VARIOUS_LINK19 = "various19";
    private static final String KEY_VARIOUS_SHOT19 = "variousshot19";
    private static final String KEY_VARIOUS_LINK20 = "various20";
    private static final String KEY_VARIOUS_SHOT20 = "variousshot20";
    private static final String KEY_VARIOUS_LINK21 = "various21";
    private static final String KEY_VARIOUS_SHOT21 = "variousshot21";
    private static final String KEY_VARIOUS_LINK22 = "various22";
    private static final String KEY_VARIOUS_SHOT22 = "variousshot22";
    private static final String KEY_VARIOUS_LINK23 = "various23";
    private static final String KEY_VARIOUS_SHOT23 = "variousshot23";
    private static final String KEY_VARIOUS_LINK24 = "various24";
    private static final String KEY_VARIOUS_SHOT24 = "variousshot24";
    private static final String KEY_VARIOUS_LINK25 = "various25";
    private static final String KEY_VARIOUS_SHOT25 = "variousshot25";
    private static final String KEY_VARIOUS_LINK26 = "various26";
    private static final String KEY_VARIOUS_SHOT26 = "variousshot26";
    private static final String KEY_VARIOUS_LINK27 = "various27";
    private static final String KEY_VARIOUS_SHOT27 = "variousshot27";
    private static final String KEY_VARIOUS_LINK28 = "various28";
    private static final String KEY_VARIOUS_SHOT28 = "variousshot28";
    private static final String KEY_VARIOUS_LINK29 = "various29";
    private static final String KEY_VARIOUS_SHOT29 = "variousshot29";
    // ChessPgn GAME fields
    private static final String KEY_GAME_DESCRIPTION = "gamedescription";
    private static final String KEY_GAME_MOVES = "gamemoves";
    /**
     * The SQL column name is gameimages; every reader and writer goes through this constant, so
     * only the stored name differs from the constant's name.
     */
    private static final String KEY_GAME_SHOTS = "gameimages";
    private static final String KEY_CHESS_DBID = "chesspgndbid";
    // ChessPgn other fields
    private static final String KEY_NOTE = "note";
    /**
     * The three counter columns are TEXT. Writers store the Card's string form, and
     * getNewCardFromCursor parses them back with Integer.valueOf, skipping empty strings.
     */
    private static final String KEY_CARD_NB = "Cardnb";
    private static final String KEY_WIKI_NB = "wikinb";
    private static final String KEY_SHOT_NB = "shotnb";
    // ChessPgn date field
    private static final String KEY_DATE = "mydate";
    // Table Create Statement
    private static final String CREATE_TABLE_CARDS = "CREATE TABLE "
            + TABLE_CARDS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CARD
            + " TEXT," + KEY_IMAGE00 + " TEXT," + KEY_IMAGE_THUMBNAIL00 + " TEXT," + KEY_IMAGE01 + " TEXT," + KEY_IMAGE_THUMBNAIL01 + " TEXT," + KEY_IMAGE02 + " TEXT," + KEY_IMAGE_THUMBNAIL02 + " TEXT," + KEY_IMAGE03 + " TEXT," + KEY_IMAGE_THUMBNAIL03 + " TEXT," + KEY_IMAGE04 + " TEXT," + KEY_IMAGE_THUMBNAIL04 + " TEXT," + KEY_IMAGE05 + " TEXT," + KEY_IMAGE_THUMBNAIL05 + " TEXT," + KEY_IMAGE06 + " TEXT," + KEY_IMAGE_THUMBNAIL06 + " TEXT," + KEY_IMAGE07 + " TEXT," + KEY_IMAGE_THUMBNAIL07 + " TEXT," + KEY_IMAGE08 + " TEXT," + KEY_IMAGE_THUMBNAIL08 + " TEXT," + KEY_IMAGE09 + " TEXT," + KEY_IMAGE_THUMBNAIL09 + " TEXT,"
            + KEY_VARIOUS_LINK00 + " TEXT," + KEY_VARIOUS_SHOT00 + " TEXT,"
            + KEY_VARIOUS_LINK01 + " TEXT," + KEY_VARIOUS_SHOT01 + " TEXT,"
            + KEY_VARIOUS_LINK02 + " TEXT," + KEY_VARIOUS_SHOT02 + " TEXT,"
            + KEY_VARIOUS_LINK03 + " TEXT," + KEY_VARIOUS_SHOT03 + " TEXT,"
            + KEY_VARIOUS_LINK04 + " TEXT," + KEY_VARIOUS_SHOT04 + " TEXT,"
            + KEY_VARIOUS_LINK05 + " TEXT," + KEY_VARIOUS_SHOT05 + " TEXT,"
            + KEY_VARIOUS_LINK06 + " TEXT," + KEY_VARIOUS_SHOT06 + " TEXT,"
            + KEY_VARIOUS_LINK07 + " TEXT," + KEY_VARIOUS_SHOT07 + " TEXT,"
            + KEY_VARIOUS_LINK08 + " TEXT," + KEY_VARIOUS_SHOT08 + " TEXT,"
            + KEY_VARIOUS_LINK09 + " TEXT," + KEY_VARIOUS_SHOT09 + " TEXT,"
            + KEY_VARIOUS_LINK10 + " TEXT," + KEY_VARIOUS_SHOT10 + " TEXT,"
            + KEY_VARIOUS_LINK11 + " TEXT," + KEY_VARIOUS_SHOT11 + " TEXT,"
            + KEY_VARIOUS_LINK12 + " TEXT," + KEY_VARIOUS_SHOT12 + " TEXT,"
            + KEY_VARIOUS_LINK13 + " TEXT," + KEY_VARIOUS_SHOT13 + " TEXT,"
            + KEY_VARIOUS_LINK14 + " TEXT," + KEY_VARIOUS_SHOT14 + " TEXT,"
            + KEY_VARIOUS_LINK15 + " TEXT," + KEY_VARIOUS_SHOT15 + " TEXT,"
            + KEY_VARIOUS_LINK16 + " TEXT," + KEY_VARIOUS_SHOT16 + " TEXT,"
            + KEY_VARIOUS_LINK17 + " TEXT," + KEY_VARIOUS_SHOT17 + " TEXT,"
            + KEY_VARIOUS_LINK18 + " TEXT," + KEY_VARIOUS_SHOT18 + " TEXT,"
            + KEY_VARIOUS_LINK19 + " TEXT," + KEY_VARIOUS_SHOT19 + " TEXT,"
            + KEY_VARIOUS_LINK20 + " TEXT," + KEY_VARIOUS_SHOT20 + " TEXT,"
            + KEY_VARIOUS_LINK21 + " TEXT," + KEY_VARIOUS_SHOT21 + " TEXT,"
            + KEY_VARIOUS_LINK22 + " TEXT," + KEY_VARIOUS_SHOT22 + " TEXT,"
            + KEY_VARIOUS_LINK23 + " TEXT," + KEY_VARIOUS_SHOT23 + " TEXT,"
            + KEY_VARIOUS_LINK24 + " TEXT," + KEY_VARIOUS_SHOT24 + " TEXT,"
            + KEY_VARIOUS_LINK25 + " TEXT," + KEY_VARIOUS_SHOT25 + " TEXT,"
            + KEY_VARIOUS_LINK26 + " TEXT," + KEY_VARIOUS_SHOT26 + " TEXT,"
            + KEY_VARIOUS_LINK27 + " TEXT," + KEY_VARIOUS_SHOT27 + " TEXT,"
            + KEY_VARIOUS_LINK28 + " TEXT," + KEY_VARIOUS_SHOT28 + " TEXT,"
            + KEY_VARIOUS_LINK29 + " TEXT," + KEY_VARIOUS_SHOT29 + " TEXT,"
            + KEY_GAME_DESCRIPTION + " TEXT," + KEY_GAME_MOVES + " TEXT,"+ KEY_GAME_SHOTS + " TEXT,"+ KEY_CHESS_DBID + " TEXT,"+ KEY_NOTE + " TEXT,"+ KEY_CARD_NB + " TEXT,"+ KEY_WIKI_NB + " TEXT,"+ KEY_SHOT_NB + " TEXT,"
            + KEY_DATE + " TEXT)";

    /**
     * Only records the file name and version. The file is opened or created on the first
     * getReadableDatabase or getWritableDatabase call, which then runs onCreate or onUpgrade as
     * needed.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the helper finds no database file yet; it builds the single empty table.
        db.execSQL(CREATE_TABLE_CARDS);
    }

    //Upgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, and every stored card with it, before rebuilding the
        // empty schema. With DATABASE_VERSION at 1, this path runs only once that constant is
        // raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARDS);
        onCreate(db);
    }

    //CREATE "Card"
    public long createCard( Card bkm )  {
        // Builds one new row. The id is left out of the values, so SQLite assigns the INTEGER
        // PRIMARY KEY, which insert returns; insert returns -1 if the row can't be written.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CARD, bkm.getCard() );
        // Each image slot is written under its own column constant. The slot index passed to the
        // getter must match the column's two-digit suffix, or data lands in the wrong slot and
        // reads back shifted.
        values.put(KEY_IMAGE00, bkm.getImage(0) ); values.put(KEY_IMAGE_THUMBNAIL00, bkm.getImageThumbnail(0) );
        values.put(KEY_IMAGE01, bkm.getImage(1) ); values.put(KEY_IMAGE_THUMBNAIL01, bkm.getImageThumbnail(1) );
        values.put(KEY_IMAGE02, bkm.getImage(2) ); values.put(KEY_IMAGE_THUMBNAIL02, bkm.getImageThumbnail(2) );
        values.put(KEY_IMAGE03, bkm.getImage(3) ); values.put(KEY_IMAGE_THUMBNAIL03, bkm.getImageThumbnail(3) );
        values.put(KEY_IMAGE04, bkm.getImage(4) ); values.put(KEY_IMAGE_THUMBNAIL04, bkm.getImageThumbnail(4) );
        values.put(KEY_IMAGE05, bkm.getImage(5) ); values.put(KEY_IMAGE_THUMBNAIL05, bkm.getImageThumbnail(5) );
        values.put(KEY_IMAGE06, bkm.getImage(6) ); values.put(KEY_IMAGE_THUMBNAIL06, bkm.getImageThumbnail(6) );
        values.put(KEY_IMAGE07, bkm.getImage(7) ); values.put(KEY_IMAGE_THUMBNAIL07, bkm.getImageThumbnail(7) );
        values.put(KEY_IMAGE08, bkm.getImage(8) ); values.put(KEY_IMAGE_THUMBNAIL08, bkm.getImageThumbnail(8) );
        values.put(KEY_IMAGE09, bkm.getImage(9) ); values.put(KEY_IMAGE_THUMBNAIL09, bkm.getImageThumbnail(9) );

        // The 30 link/shot pairs follow the same rule: index j goes to the columns ending in j, in
        // the positions getNewCardFromCursor reads back as 22+2*j and 23+2*j.
        values.put(KEY_VARIOUS_LINK00, bkm.getVariousUrl(0)); values.put(KEY_VARIOUS_SHOT00, bkm.getVariousShot(0));
        values.put(KEY_VARIOUS_LINK01, bkm.getVariousUrl(1)); values.put(KEY_VARIOUS_SHOT01, bkm.getVariousShot(1));
        values.put(KEY_VARIOUS_LINK02, bkm.getVariousUrl(2)); values.put(KEY_VARIOUS_SHOT02, bkm.getVariousShot(2));
        values.put(KEY_VARIOUS_LINK03, bkm.getVariousUrl(3)); values.put(KEY_VARIOUS_SHOT03, bkm.getVariousShot(3));
        values.put(KEY_VARIOUS_LINK04, bkm.getVariousUrl(4)); values.put(KEY_VARIOUS_SHOT04, bkm.getVariousShot(4));
        values.put(KEY_VARIOUS_LINK05, bkm.getVariousUrl(5)); values.put(KEY_VARIOUS_SHOT05, bkm.getVariousShot(5));
        values.put(KEY_VARIOUS_LINK06, bkm.getVariousUrl(6)); values.put(KEY_VARIOUS_SHOT06, bkm.getVariousShot(6));
        values.put(KEY_VARIOUS_LINK07, bkm.getVariousUrl(7)); values.put(KEY_VARIOUS_SHOT07, bkm.getVariousShot(7));
        values.put(KEY_VARIOUS_LINK08, bkm.getVariousUrl(8)); values.put(KEY_VARIOUS_SHOT08, bkm.getVariousShot(8));
        values.put(KEY_VARIOUS_LINK09, bkm.getVariousUrl(9)); values.put(KEY_VARIOUS_SHOT09, bkm.getVariousShot(9));
        values.put(KEY_VARIOUS_LINK10, bkm.getVariousUrl(10)); values.put(KEY_VARIOUS_SHOT10, bkm.getVariousShot(10));
        values.put(KEY_VARIOUS_LINK11, bkm.getVariousUrl(11)); values.put(KEY_VARIOUS_SHOT11, bkm.getVariousShot(11));
        values.put(KEY_VARIOUS_LINK12, bkm.getVariousUrl(12)); values.put(KEY_VARIOUS_SHOT12, bkm.getVariousShot(12));
        values.put(KEY_VARIOUS_LINK13, bkm.getVariousUrl(13)); values.put(KEY_VARIOUS_SHOT13, bkm.getVariousShot(13));
        values.put(KEY_VARIOUS_LINK14, bkm.getVariousUrl(14)); values.put(KEY_VARIOUS_SHOT14, bkm.getVariousShot(14));
        values.put(KEY_VARIOUS_LINK15, bkm.getVariousUrl(15)); values.put(KEY_VARIOUS_SHOT15, bkm.getVariousShot(15));
        values.put(KEY_VARIOUS_LINK16, bkm.getVariousUrl(16)); values.put(KEY_VARIOUS_SHOT16, bkm.getVariousShot(16));
        values.put(KEY_VARIOUS_LINK17, bkm.getVariousUrl(17)); values.put(KEY_VARIOUS_SHOT17, bkm.getVariousShot(17));
        values.put(KEY_VARIOUS_LINK18, bkm.getVariousUrl(18)); values.put(KEY_VARIOUS_SHOT18, bkm.getVariousShot(18));
        values.put(KEY_VARIOUS_LINK19, bkm.getVariousUrl(19)); values.put(KEY_VARIOUS_SHOT19, bkm.getVariousShot(19));
        values.put(KEY_VARIOUS_LINK20, bkm.getVariousUrl(20)); values.put(KEY_VARIOUS_SHOT20, bkm.getVariousShot(20));
        values.put(KEY_VARIOUS_LINK21, bkm.getVariousUrl(21)); values.put(KEY_VARIOUS_SHOT21, bkm.getVariousShot(21));
        values.put(KEY_VARIOUS_LINK22, bkm.getVariousUrl(22)); values.put(KEY_VARIOUS_SHOT22, bkm.getVariousShot(22));
        values.put(KEY_VARIOUS_LINK23, bkm.getVariousUrl(23)); values.put(KEY_VARIOUS_SHOT23, bkm.getVariousShot(23));
        values.put(KEY_VARIOUS_LINK24, bkm.getVariousUrl(24)); values.put(KEY_VARIOUS_SHOT24, bkm.getVariousShot(24));
        values.put(KEY_VARIOUS_LINK25, bkm.getVariousUrl(25)); values.put(KEY_VARIOUS_SHOT25, bkm.getVariousShot(25));
        values.put(KEY_VARIOUS_LINK26, bkm.getVariousUrl(26)); values.put(KEY_VARIOUS_SHOT26, bkm.getVariousShot(26));
        values.put(KEY_VARIOUS_LINK27, bkm.getVariousUrl(27)); values.put(KEY_VARIOUS_SHOT27, bkm.getVariousShot(27));
        values.put(KEY_VARIOUS_LINK28, bkm.getVariousUrl(28)); values.put(KEY_VARIOUS_SHOT28, bkm.getVariousShot(28));
        values.put(KEY_VARIOUS_LINK29, bkm.getVariousUrl(29)); values.put(KEY_VARIOUS_SHOT29, bkm.getVariousShot(29));

        // Saving GAME fields
        values.put(KEY_GAME_DESCRIPTION, bkm.getGameDescription() );
        values.put(KEY_GAME_MOVES, bkm.getGameMoves() );
        values.put(KEY_GAME_SHOTS, bkm.getGameShots() );
        values.put(KEY_CHESS_DBID, bkm.getChessPgnDBId());

        // Saving other fields
        values.put(KEY_NOTE, bkm.getNote() );
        values.put(KEY_CARD_NB, bkm.getStringBkNb());
        values.put(KEY_WIKI_NB, bkm.getStringWikiNb());
        values.put(KEY_SHOT_NB, bkm.getStringImageNb());

        // Saving Date
        Date noteTS = new Date();
        // Creation time is stored as hour, minute, day and month, with no year. It is formatted in
        // the device's default locale and time zone, and updateCard later writes back the Card's
        // own date rather than a fresh one.
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm dd/MM");
        String date0;
        date0 = sdfDate.format( noteTS );
        values.put(KEY_DATE, date0);

        // insert row
        long card_id = db.insert(TABLE_CARDS, null, values);
        // The new id isn't set on bkm here, so callers must keep this return value to later find
        // the row with getCard, updateCard or deleteCard.
        return card_id;
    }


    // GET ALL "ChessPgn"
    public Card[] getChessPgn() {
        Card[] bkms=null;
        // i counts the rows read so far and drives the reverse fill below.
        int i=0;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CARDS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) cursor.moveToFirst();
        // looping through all rows and adding to list
        if (cursor.getCount() > 0) {
            // Example with 3 rows: the first row goes to index 3-1=2, the second to 3-2=1 and the
            // third to 3-3=0. The array therefore holds rows in reverse of the cursor order.
            bkms = new Card[cursor.getCount()];
            do {
                Card bk = getNewCardFromCursor(cursor);
                // updating list
                bkms[cursor.getCount() - ++i] = bk;
            } while (cursor.moveToNext());
        }
        // An empty table skips the block and leaves bkms null, so callers get null rather than an
        // empty array.
        cursor.close();
        // return Card list
        return bkms;
    }

    // GET ALL "ChessPgn"
    public ArrayList<Card> getAllChessPgn() {
        // Returns the same cards as getChessPgn, as an ArrayList. It stays null when the table is
        // empty.
        ArrayList<Card> bkms = null;
        Card bk=null;
        String selectQuery = "SELECT  * FROM " + TABLE_CARDS;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) cursor.moveToFirst();


        // looping through all rows and adding to list
        if (cursor.getCount() > 0) {
            bkms = new ArrayList<Card>();
            // Inserting each card at index 0 reverses the cursor order, matching the order of
            // getChessPgn's array.
            do {
                bk = getNewCardFromCursor( cursor );
                // updating list
                bkms.add( 0, bk );
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return Card list
        return bkms;
    }


    /**
     * Builds a Card from the cursor's current row by fixed position, which assumes SELECT *
     * returns columns in create-statement order. The layout is id 0, Card 1, images 2 to 21,
     * various pairs 22 to 81, game description 82, moves 83, images 84, db id 85, note 86, Cardnb
     * 87, wikinb 88, shotnb 89, mydate 90. Adding or moving a column in CREATE_TABLE_CARDS shifts
     * every index after it.
     */
    public Card getNewCardFromCursor(Cursor cursor){
        Card bk = new Card();
        String str01;

        // Column 0 is the INTEGER PRIMARY KEY, which updateCard and deleteCard later match on
        // through getKeyId.
        bk.setKeyId(cursor.getInt(0));
        bk.setCard(cursor.getString(1));
        // set Images and Thumbnails
        for (int j=0;j<10;j++){
            // j runs over the 10 image slots; for example, j=9 reads columns 20 and 21, the last
            // image pair.
            bk.setImage(cursor.getString(2+2*j),j);
            bk.setImageThumbnail(cursor.getString(3+2*j),j);
        }
        // set VariousLinks VariousShots
        for (int j=0;j<30;j++){
            // The offset 2+2*10 skips id, Card and the 20 image columns, so j=0 reads columns 22
            // and 23 and j=29 reads 80 and 81.
            bk.setVariousUrl(cursor.getString(2+2*10+2*j),j);
            bk.setVariousShot(cursor.getString(3+2*10+2*j),j);
            }

        // NOTE
        bk.setNote(cursor.getString(6+2*10+2*30));

        // Card NB
        str01 = cursor.getString(7+2*10+2*30);
        // An empty string means no count was stored, so the setter is skipped and the Card keeps
        // its own default. Any other text must be a decimal integer, such as "12", which gives 12;
        // anything else makes Integer.valueOf throw NumberFormatException.
        if (str01.compareTo(new String("")) !=0){
            bk.setCardNb(Integer.valueOf(str01));
        }

        // WIKI NB
        str01 = cursor.getString(8+2*10+2*30);
        // Same empty-string rule as the card count, applied to the wikinb column.
        if (str01.compareTo(new String("")) !=0){
            bk.setWikiNb(Integer.valueOf(str01));
        }

        // Thumbnail NB
        str01 = cursor.getString(9+2*10+2*30);
        // Same empty-string rule again, applied to the shotnb column.
        if (str01.compareTo(new String("")) !=0){
            bk.setImageThumbNb(Integer.valueOf(str01));
        }

        // DATE
        str01 = cursor.getString(10+2*10+2*30);
        // The date string passes through unparsed, in the form createCard wrote it.
        bk.setBkmDate(str01);

        // GAME DESCRIPTION
        str01 = cursor.getString(2+2*10+2*30);
        // The game columns are read after the counters here, but sit before the note in the table.
        // Only the positions matter, so the order of reads can be changed freely.
        bk.setGameDescription(str01);
        // GAME MOVES
        str01 = cursor.getString(3+2*10+2*30);
        bk.setGameMoves(str01);
        // GAME SHOTS
        str01 = cursor.getString(4+2*10+2*30);
        bk.setGameShots(str01);
        // ChessPgn DB Id
        str01 = cursor.getString(5+2*10+2*30);
        bk.setChessPgnDBId(str01);

        return bk;
    }


    /**
     * Loads the row whose primary key equals card_id. Because the key is unique, at most one row
     * matches. getNewCardFromCursor needs the cursor on a row, so card_id should name a row that
     * exists.
     */
    public Card getCard(long card_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_CARDS + " WHERE "
                + KEY_ID + " = " + card_id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null)
            cursor.moveToFirst();
        Card bk = getNewCardFromCursor( cursor );
        cursor.close();

        return bk;
    }

    /**
     * UPDATE "Card"
     */
    public int updateCard(Card bkm) {
        // Rewrites every column except id in the row whose id equals bkm.getKeyId(). It returns
        // the number of rows changed: 1 on a match, 0 when that id isn't in the table.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CARD, bkm.getCard());
        values.put(KEY_IMAGE00, bkm.getImage(0));
        values.put(KEY_IMAGE_THUMBNAIL00, bkm.getImageThumbnail(0));
        values.put(KEY_IMAGE01, bkm.getImage(1));
        values.put(KEY_IMAGE_THUMBNAIL01, bkm.getImageThumbnail(1));
        values.put(KEY_IMAGE02, bkm.getImage(2));
        values.put(KEY_IMAGE_THUMBNAIL02, bkm.getImageThumbnail(2));
        values.put(KEY_IMAGE03, bkm.getImage(3));
        values.put(KEY_IMAGE_THUMBNAIL03, bkm.getImageThumbnail(3));
        values.put(KEY_IMAGE04, bkm.getImage(4));
        values.put(KEY_IMAGE_THUMBNAIL04, bkm.getImageThumbnail(4));
        values.put(KEY_IMAGE05, bkm.getImage(5));
        values.put(KEY_IMAGE_THUMBNAIL05, bkm.getImageThumbnail(5));
        values.put(KEY_IMAGE06, bkm.getImage(6));
        values.put(KEY_IMAGE_THUMBNAIL06, bkm.getImageThumbnail(6));
        values.put(KEY_IMAGE07, bkm.getImage(7));
        values.put(KEY_IMAGE_THUMBNAIL07, bkm.getImageThumbnail(7));
        values.put(KEY_IMAGE08, bkm.getImage(8));
        values.put(KEY_IMAGE_THUMBNAIL08, bkm.getImageThumbnail(8));
        values.put(KEY_IMAGE09, bkm.getImage(9));
        values.put(KEY_IMAGE_THUMBNAIL09, bkm.getImageThumbnail(9));

        values.put(KEY_VARIOUS_LINK00, bkm.getVariousUrl(0)); values.put(KEY_VARIOUS_SHOT00, bkm.getVariousShot(0));
        values.put(KEY_VARIOUS_LINK01, bkm.getVariousUrl(1)); values.put(KEY_VARIOUS_SHOT01, bkm.getVariousShot(1));
        values.put(KEY_VARIOUS_LINK02, bkm.getVariousUrl(2)); values.put(KEY_VARIOUS_SHOT02, bkm.getVariousShot(2));
        values.put(KEY_VARIOUS_LINK03, bkm.getVariousUrl(3)); values.put(KEY_VARIOUS_SHOT03, bkm.getVariousShot(3));
        values.put(KEY_VARIOUS_LINK04, bkm.getVariousUrl(4)); values.put(KEY_VARIOUS_SHOT04, bkm.getVariousShot(4));
        values.put(KEY_VARIOUS_LINK05, bkm.getVariousUrl(5)); values.put(KEY_VARIOUS_SHOT05, bkm.getVariousShot(5));
        values.put(KEY_VARIOUS_LINK06, bkm.getVariousUrl(6)); values.put(KEY_VARIOUS_SHOT06, bkm.getVariousShot(6));
        values.put(KEY_VARIOUS_LINK07, bkm.getVariousUrl(7)); values.put(KEY_VARIOUS_SHOT07, bkm.getVariousShot(7));
        values.put(KEY_VARIOUS_LINK08, bkm.getVariousUrl(8)); values.put(KEY_VARIOUS_SHOT08, bkm.getVariousShot(8));
        values.put(KEY_VARIOUS_LINK09, bkm.getVariousUrl(9)); values.put(KEY_VARIOUS_SHOT09, bkm.getVariousShot(9));
        values.put(KEY_VARIOUS_LINK10, bkm.getVariousUrl(10)); values.put(KEY_VARIOUS_SHOT10, bkm.getVariousShot(10));
        values.put(KEY_VARIOUS_LINK11, bkm.getVariousUrl(11)); values.put(KEY_VARIOUS_SHOT11, bkm.getVariousShot(11));
        values.put(KEY_VARIOUS_LINK12, bkm.getVariousUrl(12)); values.put(KEY_VARIOUS_SHOT12, bkm.getVariousShot(12));
        values.put(KEY_VARIOUS_LINK13, bkm.getVariousUrl(13)); values.put(KEY_VARIOUS_SHOT13, bkm.getVariousShot(13));
        values.put(KEY_VARIOUS_LINK14, bkm.getVariousUrl(14)); values.put(KEY_VARIOUS_SHOT14, bkm.getVariousShot(14));
        values.put(KEY_VARIOUS_LINK15, bkm.getVariousUrl(15)); values.put(KEY_VARIOUS_SHOT15, bkm.getVariousShot(15));
        values.put(KEY_VARIOUS_LINK16, bkm.getVariousUrl(16)); values.put(KEY_VARIOUS_SHOT16, bkm.getVariousShot(16));
        values.put(KEY_VARIOUS_LINK17, bkm.getVariousUrl(17)); values.put(KEY_VARIOUS_SHOT17, bkm.getVariousShot(17));
        values.put(KEY_VARIOUS_LINK18, bkm.getVariousUrl(18)); values.put(KEY_VARIOUS_SHOT18, bkm.getVariousShot(18));
        values.put(KEY_VARIOUS_LINK19, bkm.getVariousUrl(19)); values.put(KEY_VARIOUS_SHOT19, bkm.getVariousShot(19));
        values.put(KEY_VARIOUS_LINK20, bkm.getVariousUrl(20)); values.put(KEY_VARIOUS_SHOT20, bkm.getVariousShot(20));
        values.put(KEY_VARIOUS_LINK21, bkm.getVariousUrl(21)); values.put(KEY_VARIOUS_SHOT21, bkm.getVariousShot(21));
        values.put(KEY_VARIOUS_LINK22, bkm.getVariousUrl(22)); values.put(KEY_VARIOUS_SHOT22, bkm.getVariousShot(22));
        values.put(KEY_VARIOUS_LINK23, bkm.getVariousUrl(23)); values.put(KEY_VARIOUS_SHOT23, bkm.getVariousShot(23));
        values.put(KEY_VARIOUS_LINK24, bkm.getVariousUrl(24)); values.put(KEY_VARIOUS_SHOT24, bkm.getVariousShot(24));
        values.put(KEY_VARIOUS_LINK25, bkm.getVariousUrl(25)); values.put(KEY_VARIOUS_SHOT25, bkm.getVariousShot(25));
        values.put(KEY_VARIOUS_LINK26, bkm.getVariousUrl(26)); values.put(KEY_VARIOUS_SHOT26, bkm.getVariousShot(26));
        values.put(KEY_VARIOUS_LINK27, bkm.getVariousUrl(27)); values.put(KEY_VARIOUS_SHOT27, bkm.getVariousShot(27));
        values.put(KEY_VARIOUS_LINK28, bkm.getVariousUrl(28)); values.put(KEY_VARIOUS_SHOT28, bkm.getVariousShot(28));
        values.put(KEY_VARIOUS_LINK29, bkm.getVariousUrl(29)); values.put(KEY_VARIOUS_SHOT29, bkm.getVariousShot(29));

        // Saving GAME fields
        values.put(KEY_GAME_DESCRIPTION, bkm.getGameDescription() );
        values.put(KEY_GAME_MOVES, bkm.getGameMoves() );
        values.put(KEY_GAME_SHOTS, bkm.getGameShots() );
        values.put(KEY_CHESS_DBID, bkm.getChessPgnDBId());

        // Saving other fields
        values.put(KEY_NOTE, bkm.getNote() );
        values.put(KEY_CARD_NB, bkm.getStringBkNb());
        values.put(KEY_WIKI_NB, bkm.getStringWikiNb());
        values.put(KEY_SHOT_NB, bkm.getStringImageNb());
        // Unlike createCard, the stored date comes from the Card. An edit therefore keeps whatever
        // date the Card carries, such as the one read back by getNewCardFromCursor.
        values.put(KEY_DATE, bkm.getBkmDate());

        // updating row
        return db.update(TABLE_CARDS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(bkm.getKeyId()) });
    }

    /**
     * Scans every row for an exact, case-sensitive string match of the path against any of the 10
     * image or thumbnail columns. It returns the first matching card in cursor order, or null when
     * no row matches.
     */
    public Card getPathMatch(String ImageNamePath){
        Card bk=null;
        // get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        // create select query
        String selectQuery = "SELECT  * FROM " + TABLE_CARDS;
        // set para and execute query
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) cursor.moveToFirst();

        // looping through all rows, first match wins
        if (cursor.getCount() > 0) {
            do {
                // test if ImageNamePath matches one of the 10 images
                for (int i = 0; i < 10; i++) {
                    // Column 2+2*i is image i of the row and 3+2*i its thumbnail.
                    String str01 = cursor.getString(2+2*i);
                    String str02 = cursor.getString(3+2*i);
                    if (  (ImageNamePath.compareTo(str01)==0) || (ImageNamePath.compareTo(str02)==0)  ) {
                        bk = getNewCardFromCursor( cursor );
                        // The cursor is closed here because this early return skips the close
                        // after the loop.
                        cursor.close();
                        return bk;
                    }
                }
            }  while(cursor.moveToNext());
        }
        cursor.close();
        return bk;
    }

    /**
     * Runs two LIKE searches, one on the Card column and one on the note column, and joins their
     * results. Card matches come first, then note matches, each group in reverse cursor order. A
     * row matching in both columns appears once in each group.
     */
    public Card[] getWordMatches(String searchedWord){
        Card[] bkms = null;
        Card bk=null;
        // get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        int i = 0;
        // create select query for "Card"
        String selectQuery = "SELECT * FROM " + TABLE_CARDS + " WHERE " + KEY_CARD + " COLLATE NOCASE LIKE ?";
        // create select query for "NOTE"
        String selectQuery02 = "SELECT * FROM " + TABLE_CARDS + " WHERE " + KEY_NOTE + " COLLATE NOCASE LIKE ?";
        // Wrapping the word in % on both sides matches it anywhere in the text. The word is bound
        // as a query argument, so a % or _ inside it still acts as a LIKE wildcard.
        String[] likeArgs = new String[] { "%" + searchedWord + "%" };

        // set para and execute query
        Cursor cursor = db.rawQuery(selectQuery, likeArgs);
        if (cursor != null) cursor.moveToFirst();

        // looping through all rows and adding to list
        if (cursor.getCount() > 0) {
            bkms = new Card[cursor.getCount()];
            do {
                bk = getNewCardFromCursor( cursor );
                // updating list
                bkms[cursor.getCount() - ++i] = bk;
            }  while(cursor.moveToNext());
        }
        cursor.close();

        int tmpNb;

        // tmpNb is the number of Card-column matches, and becomes the offset where the note
        // matches start in the joined array.
        if (bkms == null){ tmpNb = 0;} else {tmpNb = bkms.length; }
        Card[] bkms04;
        i=0;

        // set para and execute query
        cursor = db.rawQuery(selectQuery02, likeArgs);
        if (cursor != null) cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Example: 2 Card matches and 3 note matches give an array of 5, with Card matches at
            // 0 and 1 and note matches at 2 to 4.
            bkms04 = new Card[cursor.getCount() + tmpNb];
            for (int k = 0; k < tmpNb; k++) {
                bkms04[k] = bkms[k];
            }
            Card[] bkms05 = new Card[cursor.getCount()];
            do {
                bk = getNewCardFromCursor( cursor );
                // updating list
                bkms05[cursor.getCount() - ++i] = bk;
            } while (cursor.moveToNext());


            // With no Card matches, the note-match array is returned as is, and the sized array
            // built above is dropped.
            if (tmpNb == 0){
                bkms04 = bkms05;
            } else {
                if (bkms05 != null) {
                    for (int k = 0; k < bkms05.length; k++) {
                        bkms04[tmpNb + k] = bkms05[k];
                    }
                } else {
                    bkms04 = bkms05;
                }
            }
        } else {
            // With no note matches, the result is the Card-match array, which is null if that
            // search found nothing too.
            bkms04 = bkms;
        }
        cursor.close();
        return bkms04;
    }


    /**
     * getting ChessPgn count
     */
    public int getCardCount() {
        // Counts rows by running SELECT * and asking the cursor for its size, so the whole table
        // is queried to produce one number.
        String countQuery = "SELECT  * FROM " + TABLE_CARDS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Deleting ChessPgn
     */
    public void deleteCard(long card_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that isn't in the table removes nothing and raises no error; the row
        // count that delete returns is discarded.
        db.delete(TABLE_CARDS, KEY_ID + " = ?",
                new String[] { String.valueOf(card_id) });
    }

    // closing database
    public void closeDB() {
        // getReadableDatabase may open the database only so it can be closed here. The next helper
        // call reopens it through getReadableDatabase or getWritableDatabase.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

}
