/*
 * Loads chess games from PGN text into the app database and shows the progress on screen. A tap on
 * the reload button reads the bundled games resource, and a local LOAD_FILE broadcast carrying a
 * .pgn path reads that file; both start ParsePgnFolder, which buffers lines and cuts the text into
 * one game at each tag line that follows a blank line. Each piece goes to parseContents, which
 * splits the tags from the move text, fills a Game through reflection and groups the moves into
 * Hits. parseStrAndAddItToDb then calls isFileOkForDb, which flattens the hits into movesArray and
 * replays them on a BoardClass before the game is stored. movesArray and mRwRes are shared fields,
 * so isFileOkForDb must run before the moves are joined, and mRwRes must be set before the task
 * starts.
 */
package com.quanenor.chesspgn;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds both the screen widgets and the parser's working state. The parse methods run on the
 * AsyncTask's background thread and write movesArray and movesList, while the widgets are touched
 * from onCreate, the receivers and onProgressUpdate.
 */
public class ReloadPgn extends Activity {

    // Android ActionBar Title & Home button
    private ActionBar actionBar;
    
    private ImageButton chooseNewFolder;
    /**
     * Application context set in onCreate; used for the database helper, each BoardClass and the
     * final toast, so none of them holds the activity itself.
     */
    Context ctx;
    private File[] fl;
    private ImageButton reloadGames;
    private ProgressBar nbOfGamesBar;
    private TextView numberOfLoadedGames;
    /**
     * Holds the byte estimate that available() reports for the chosen source, not a game count; it
     * is the progress bar's maximum and the right-hand number of the progress text.
     */
    private int nbOfGames;
    private String coverImage;
    private String chessDirectory;
    
    private final int CHOOSE_FOLDER = 0x0;
    // Database
    private ChessPgnDbHelper dbHelper;
    
    /**
     * Matches one tag such as [Event "Club match"]: an opening bracket, any characters except
     * another opening bracket, and the closing bracket.
     */
    public static final String ATTRIBUTES_STRING_PATTERN = "\\[[^\\[]*\\]";

    /**
     * Matches a move number, a dot and an optional space, then one move token and an optional
     * second one. Each token is a promotion, a plain square with optional check, a piece letter
     * with optional rank, one to three letters taken reluctantly and a rank, a castle of two or
     * three O groups, or letter-dash-letter. The class [\+|#] accepts '+', '|' or '#'.
     */
    public static final String HITS_STRING_PATTERN = "[0-9]+[.][ ]?([a-zA-Z]+[1-8]{1}[=][A-Z]{1}[\\+|#]?|[a-zA-Z]{1}[1-8]{1}[\\+]?|[a-zA-Z]{1}[1-8]?[a-zA-Z]{1,3}?[1-8]{1}[\\+|#]?|[O]+[\\-][O]+[\\-][O]+[\\+|#]?|[O]+[\\-][O]+[\\+|#]?|[a-z]{1}[\\-][a-z]{1}[\\+|#]?)[ ]?([a-zA-Z]+[1-8]{1}[=][A-Z]{1}[\\+|#]?|[a-zA-Z]{1}[1-8]{1}[\\+]?|[a-zA-Z]{1}[1-8]?[a-zA-Z]{1,3}?[1-8]{1}[\\+|#]?|[O]+[\\-][O]+[\\-][O]+[\\+|#]?|[O]+[\\-][O]+[\\+|#]?|[a-z]{1}[\\-][a-z]{1}[\\+|#]?)?[ ]?";

    public static final String NUMBER_VALIDITY_STRING_PATTERN = "[0-9]+";

    /**
     * The same move-token alternatives as HITS_STRING_PATTERN with no move number; normalizeHit
     * uses it to keep only tokens that look like moves.
     */
    public static final String SINGLE_HIT_STRING_PATTERN = "([a-zA-Z]+[1-8]{1}[=][A-Z]{1}[\\+|#]?|[a-zA-Z]{1}[1-8]{1}[\\+]?|[a-zA-Z]{1}[1-8]?[a-zA-Z]{1,3}?[1-8]{1}[\\+|#]?|[O]+[\\-][O]+[\\-][O]+[\\+|#]?|[O]+[\\-][O]+[\\+|#]?|[a-z]{1}[\\-][a-z]{1}[\\+|#]?)";
    
    /**
     * Compiled once when the class loads and shared by every call, since Pattern objects are
     * immutable.
     */
    public static final Pattern ATTRIBUTES_PATTERN = Pattern
            .compile(ATTRIBUTES_STRING_PATTERN);

    public static final Pattern HITS_PATTERN = Pattern
            .compile(HITS_STRING_PATTERN);

    public static final Pattern NUMBER_VALIDITY_PATTERN = Pattern
            .compile(NUMBER_VALIDITY_STRING_PATTERN);

    public static final Pattern SINGLE_HIT_PATTERN = Pattern
            .compile(SINGLE_HIT_STRING_PATTERN);
    
    private BroadcastReceiver reloadDirReceiver;
    private boolean bRecordGame = true;
    
    /**
     * Put by formatPGNFile before each new game's tag block; parseContents splits on it. Text read
     * by ParsePgnFolder gets no separators, so each buffered chunk stays a single piece.
     */
    private static final String GAME_SEPARATOR = "###";
    
    /**
     * Read after every input: a blank line and a tag line, so the last game is parsed and counted
     * by the same rule as the others. The lone "[" left in the buffer is never parsed.
     */
    private static final String END_OF_INPUT = "\n\n[";
    
    /* Storage directory factory for the PGN folder */
    private AlbumStorageDirFactory mGameStorageDirFactory = null;
    
    /**
     * Receives the path that the directory dialog reports through its callback.
     */
    String m_chosenDir = "";
    /**
     * Passed to the dialog and then flipped, so the new-folder option alternates on and off with
     * each tap.
     */
    boolean m_newFolderEnabled = true;
    /**
     * Absolute path of the album folder; stays null when getAlbumDir fails, and the folder button
     * then does nothing.
     */
    String chessPgnFolder;
    BroadcastReceiver loadFileReceiver;
    /**
     * Selects the source for ParsePgnFolder: true reads the bundled raw resource, false reads the
     * File passed to execute. It is written on the UI thread just before each execute.
     */
    boolean mRwRes = false;
    private boolean bGameStarted = false;
    
    /**
     * Wires the two buttons and the LOAD_FILE receiver. Registration with LocalBroadcastManager
     * happens later in onStart, so the receiver must exist before then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reload_pgn);
        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        TextView choosenewfoler = (TextView) findViewById(R.id.textView2);
        choosenewfoler.setText(getResources().getString(R.string.choosenewfolder));
        TextView title = (TextView) findViewById(R.id.textView);
        title.setText(getResources().getString(R.string.reload_pgn));

        ctx = getApplicationContext();
        dbHelper = new ChessPgnDbHelper(ctx);
        
        // FroyoAlbumDirFactory is used from API level 8 upward; older devices get
        // BaseAlbumDirFactory.
        if (Build.VERSION.SDK_INT >= 8) {
            mGameStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mGameStorageDirFactory = new BaseAlbumDirFactory();
         }
      
        tv0 = (TextView)findViewById(R.id.tv0);
        
        // getAlbumDir is null when storage is not mounted or the folder cannot be made; the folder
        // button then has no folder to list.
        File albumDir = getAlbumDir();
        if (albumDir != null) chessPgnFolder = albumDir.getAbsolutePath();
        
        chooseNewFolder = (ImageButton)findViewById(R.id.folderButton);
        chooseNewFolder.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // With no album folder there is no start point for the dialog, so the tap is
               // ignored.
               if (chessPgnFolder == null) return;
               DirectoryChooserDialog directoryChooserDialog = 
                       new DirectoryChooserDialog(ReloadPgn.this, 
                       new DirectoryChooserDialog.ChosenDirectoryListener()
                       {
                           @Override
                           public void onChosenDir(String chosenDir) 
                           {
                               m_chosenDir = chosenDir;
                           }
                       });
               // Toggle new folder button enabling
               directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
               // Let the user pick a PGN file starting from the PGN folder.
               directoryChooserDialog.choosePgnFile(chessPgnFolder);
               // Flipped after the dialog is configured, so this tap used the old value and the
               // next tap gets the opposite.
               m_newFolderEnabled = !m_newFolderEnabled;
            }
        });
        
        numberOfLoadedGames = (TextView)findViewById(R.id.tv);
        nbOfGamesBar = (ProgressBar)findViewById(R.id.pg);
        // nbOfGames is still 0 here, so the label starts as "0 / 0".
        numberOfLoadedGames.setText(String.valueOf(0) + " / " + String.valueOf(nbOfGames));
        reloadGames = (ImageButton)findViewById(R.id.img);
        reloadGames.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // The resource is opened only to read available() as the progress maximum and is
               // closed again; the task reopens it for the actual read.
               InputStream is = getResources().openRawResource(R.raw.games);
               try {
                  nbOfGames = is.available();
                  nbOfGamesBar.setMax(nbOfGames);
                  is.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
               // Must be set before execute so doInBackground reads the resource; the null File is
               // never used on that path.
               mRwRes = true;
               ParsePgnFolder pgnFld = new ParsePgnFolder();
               File fld = null;
               pgnFld.execute(new File[]{fld});
            }
        });
        
        loadFileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               String myString = intent.getStringExtra("dir");
               // Only paths containing ".pgn" that name an existing file start a load; other
               // extras are ignored.
               if (myString.contains(".pgn"))
               {
               File f = new File(myString);
               if (f.exists()) {
                  FileInputStream is = null;
                  try {
                     is = new FileInputStream(f);
                  } catch (FileNotFoundException e) {
                     e.printStackTrace();
                     return;
                  }
                  try {
                     // Same sizing as the reload button: the file is opened once for available()
                     // and closed, and the task opens it again.
                     nbOfGames = is.available();
                     is.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
                  nbOfGamesBar.setMax(nbOfGames);
                  // Cleared before execute so doInBackground reads params[0] instead of the
                  // bundled resource.
                  mRwRes = false;
                  ParsePgnFolder pgnFld = new ParsePgnFolder();
                  pgnFld.execute(new File[]{f});
               }
               }
            }
         };
    }
    
    private String getAlbumName() {
        return getString(R.string.album_chessdb);
    }
    
    /**
     * Returns the album folder under external storage, creating it if needed. It returns null when
     * storage is not mounted or the folder can neither be made nor found.
     */
    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            storageDir = mGameStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                // mkdirs returns false both on failure and when the folder already exists, so
                // exists() separates the two; only a truly missing folder gives null.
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
     * Receivers are registered here and removed in onStop, so broadcasts are handled only while
     * the activity is started.
     */
    @Override
    protected void onStart (){
       super.onStart();
       LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
       IntentFilter f = new IntentFilter();
       f.addAction("com.quanenor.chess.intent.RELOAD_DIR");
       lbm.registerReceiver(reloadDirReceiver, f);
       IntentFilter fld = new IntentFilter();
       fld.addAction("com.quanenor.chess.intent.LOAD_FILE");
       lbm.registerReceiver(loadFileReceiver, fld);
    }
    
    @Override
    protected void onStop (){
       super.onStop();
       LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
       lbm.unregisterReceiver(reloadDirReceiver);
       lbm.unregisterReceiver(loadFileReceiver);
    }
    
    /*
     * Reads the bundled games resource or the chosen PGN file game by game
     * and adds each valid game to the database.
     */
    private class ParsePgnFolder extends AsyncTask<File, Integer, Long> {
        /**
         * Progress arrives as {characters read, rejected games, stored games}, in the order
         * doInBackground publishes them.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
           int k = Integer.valueOf(progress[0]);
           nbOfGamesBar.setProgress(k);
           // Example: count 1200, nbOfGames 5000, skipped 1, stored 3 show "1200 / 5000 ok : 3 ko
           // : 1".
           numberOfLoadedGames.setText(String.valueOf(k) + " / " + String.valueOf(nbOfGames) + " ok : " + progress[2] + " ko : " + progress[1]);
        }
        /**
         * Both branches run the same line loop; they differ only in the stream opened. Each
         * finished game is parsed, checked by replay and stored on this background thread, and a
         * progress update follows each one.
         */
        @Override
        protected Long doInBackground(File... params) {
           Long l = 0L;
           InputStream fis = null;
           int skiped = 0;
           int ok = 0;
           if (mRwRes) {
              fis = getResources().openRawResource(R.raw.games);
              int count = 0;
              String fileContents = new String("");
              try {
                 StringBuffer contents = new StringBuffer();
                 // Here the contents of the text file are loaded into the
                 // variable "contents" (a StringBuffer)
                 BufferedReader input = null;
                 String line = null;
                 String lastLine = "no";
                 
                 try {
                    // END_OF_INPUT is chained after the data so the final game ends the same way
                    // as every other one. The reader decodes with the platform default charset.
                    input = new BufferedReader(new InputStreamReader(new SequenceInputStream(fis,
                          new ByteArrayInputStream(END_OF_INPUT.getBytes()))));

                    while ((line = input.readLine()) != null) {
                       // Adds the line length without its terminator, so count approaches the byte
                       // estimate used as the progress maximum without matching it exactly.
                       count += line.length();
                       // A game ends when a tag line arrives, the buffer begins with a tag, and
                       // the previous trimmed line was blank. Example: "[Event ..]", "[Site ..]",
                       // "", "1.e4 e5 1-0", "", "[Event ..]" flushes at the second [Event. Tag
                       // lines after tag lines never flush, since the previous line is not blank.
                       // If the buffer does not begin with '[', no flush happens.
                       if ((line.startsWith("["))
                             && (contents.toString().startsWith("["))
                             && (!lastLine.endsWith("]"))
                             && (lastLine.compareTo(new String("")) == 0)
                             && (!(lastLine.compareTo(new String("no")) == 0))) {

                          ParsedGames gms = null;
                          // parseContents always returns a ParsedGames, so a chunk that yields no
                          // game still reaches parseStrAndAddItToDb, which returns false and the
                          // chunk counts as rejected.
                          gms = parseContents(contents.toString());
                          if (gms != null) {
                             if (parseStrAndAddItToDb(gms)) ok++;
                             else skiped++;
                          } else
                          skiped++;
                          // Cleared before the current tag line is appended, so that line opens
                          // the next game's buffer.
                          contents.delete(0, contents.length());
                          publishProgress(new Integer[]{count,skiped,ok});
                       }
                       contents.append(line);
                       contents.append(System.getProperty("line.separator"));
                       // Trimmed so a line holding only spaces counts as blank for the boundary
                       // test.
                       lastLine = line.trim();
                    }// eof of "while" statement
                 } catch (FileNotFoundException ex) {
                    Log.d("Class", "error in formatting the PGN file", ex);
                 } catch (IOException ex) {
                    Log.d("Class", "error in formatting the PGN file", ex);
                 } finally {
                    // close can throw IOException here; the outer catch handles it.
                    if (input != null) input.close();
                 }
              } catch (Exception ex) {
                 ex.printStackTrace();
              }
              // Only this branch copies count into the result; onPostExecute does not read it.
              l = (long)count;
           } else {
              try {
                 // Reads the File passed to execute; the loop below matches the resource branch
                 // step for step.
                 fis = new FileInputStream(params[0]);
              } catch (FileNotFoundException e) {
                 e.printStackTrace();
              }
              int count = 0;
              String fileContents = new String("");
              try {
                 StringBuffer contents = new StringBuffer();
                 // Here the contents of the text file are loaded into the
                 // variable "contents" (a StringBuffer)
                 BufferedReader input = null;
                 String line = null;
                 String lastLine = "no";
                 
                 try {
                    input = new BufferedReader(new InputStreamReader(new SequenceInputStream(fis,
                          new ByteArrayInputStream(END_OF_INPUT.getBytes()))));

                    while ((line = input.readLine()) != null) {
                       count += line.length();
                       if ((line.startsWith("["))
                             && (contents.toString().startsWith("["))
                             && (!lastLine.endsWith("]"))
                             && (lastLine.compareTo(new String("")) == 0)
                             && (!(lastLine.compareTo(new String("no")) == 0))) {

                          ParsedGames gms = null;
                          gms = parseContents(contents.toString());
                          if (gms != null) {
                             if (parseStrAndAddItToDb(gms)) ok++;
                             else skiped++;
                          } else
                          skiped++;
                          contents.delete(0, contents.length());
                          publishProgress(new Integer[]{count,skiped,ok});
                       }
                       contents.append(line);
                       contents.append(System.getProperty("line.separator"));
                       lastLine = line.trim();
                    }// eof of "while" statement
                 } catch (FileNotFoundException ex) {
                    Log.d("Class", "error in formatting the PGN file", ex);
                 } catch (IOException ex) {
                    Log.d("Class", "error in formatting the PGN file", ex);
                 } finally {
                    if (input != null) input.close();
                 }
              } catch (Exception ex) {
                 ex.printStackTrace();
              }
           }
           return l;
        } 
        @Override
        protected void onPostExecute(Long result) {
           // Runs on the UI thread after the read loop has finished, whatever number of games were
           // stored.
           Toast.makeText(ctx, new String("database updated !"), Toast.LENGTH_LONG).show();
        }
     }
    
    /**
     * Only the first game in gms is stored. Returns false when gms has no game, as for tags with
     * no move text, or its moves do not replay on the board; the caller counts these as rejected.
     */
    public boolean parseStrAndAddItToDb(ParsedGames gms) {
       boolean lRet = true;
       if (gms.getGame() != null && !gms.getGame().isEmpty())
       {
           Games gm = new Games();
       // Event becomes the description unless it is empty or "?", and then Site is used. Example:
       // Event "?" with Site "Paris" gives "Paris".
       if (gms.getGame().get(0).getEvent().compareTo(new String("")) != 0)
       {
       if (gms.getGame().get(0).getEvent().compareTo(new String("?")) != 0)
       {
       gm.setGameDescription(gms.getGame().get(0).getEvent());
       }
       else
       gm.setGameDescription(gms.getGame().get(0).getSite());
       }
       else
       gm.setGameDescription(gms.getGame().get(0).getSite());
       
       gm.setWhitePlayer(gms.getGame().get(0).getWhite());
       
       // parseAttributes turns an empty quoted value such as [WhiteElo ""] into "]", so that value
       // is left unset instead of stored.
       if (gms.getGame().get(0).getWhiteElo().compareTo("]") != 0)
       gm.setWhiteElo(gms.getGame().get(0).getWhiteElo());
       gm.setBlackPlayer(gms.getGame().get(0).getBlack());
       
       if (gms.getGame().get(0).getBlackElo().compareTo("]") != 0)
       gm.setBlackElo(gms.getGame().get(0).getBlackElo());
       
       gm.setEco(gms.getGame().get(0).getEco());
              
        // Must run before the join below: isFileOkForDb rebuilds movesArray, including any
        // rewritten moves, and the loop reads that field.
        boolean ok = isFileOkForDb(gms.getGame().get(0).getHits());
        if (ok) {
           // Each move is followed by ';', so e4, e5 become "e4;e5;" with a trailing separator.
           String gameMoves = "";
           for (int i=0;i<movesArray.size();i++) {
              String move = movesArray.get(i);
              gameMoves += move;
              gameMoves += ";";
           }
           gm.setGameMoves(gameMoves);
           gm.setResult(gms.getGame().get(0).getResult());
           gm.setOpening(gms.getGame().get(0).getOpening());
           dbHelper.createGames(gm);
           lRet = true;
        }
        
        else
        lRet = false;
       }
       else lRet = false;
       
       return lRet;
    }
    
    /*
     * Check whether a game can be used for database
     */
    
    ArrayList<String> movesArray;
    
    String[] movesList;
    
    /**
     * Codes returned by getPieceTypeFrom; the callers compare only with ROCK and PAWN.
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
    
    /**
     * Classifies a token by the first test it meets. "=" returns PAWN before the letter tests, so
     * "e8=Q" is not QUEEN. Letter O returns ROCK at once, so only zero-digit castles such as
     * "0-0-0" reach BIGROCK. A token like "1-0" reaches RESULT. The callers pass only the first
     * character, so in practice just the single-letter tests decide.
     */
    public int getPieceTypeFrom(String mov)
     {
         int pieceType = PAWN;
         if (mov.contains("=")) return pieceType;
         
         if (mov.contains("O"))
            pieceType = ROCK;
         else if (mov.contains("K"))
            pieceType = KING;
         else if (mov.contains("Q"))
            pieceType = QUEEN;
         else if (mov.contains("R"))
            pieceType = ROOK;
         else if (mov.contains("B"))
            pieceType = BISHOP;
         else if (mov.contains("N"))
            pieceType = KNIGHT;
         else if ((mov.contains("0-0-0"))||(mov.contains("O-O-O")))
            pieceType = BIGROCK;
         else if ((mov.contains("0-0"))||(mov.contains("O-O")))
            pieceType = ROCK;
         else if (mov.contains("-")) // "1/2" or "1-0" or "0-1"
            pieceType = RESULT;
         return pieceType;
     }
    
    /**
     * Turns the hits into a flat list of moves in movesArray and replays them on a new board. If
     * the first replay fails, it replays again in the board's second-choice mode, rewriting the
     * moves the board flags. It returns true only when one of the two passes replays every move.
     */
    public boolean isFileOkForDb(Hits moves) {
       boolean goon = true;
       // A new board for each call, so no board state carries over from the previous game.
       BoardClass myBoard = new BoardClass(ctx);
       movesArray = new ArrayList<String>();
       for (int i=0;i<moves.getHit().size();i++) {
          Hit hit = moves.getHit().get(i);
          String mv = hit.getContent();
          if (mv.compareTo(new String("")) != 0) {
          // Mate marks, "*" and result strings are removed before splitting; "e4 *" becomes "e4 ",
          // which split turns into the single token "e4".
          mv = mv.replace("#", "");
          mv = mv.replace("*", "");
          mv = mv.replace("1-0", "");
          mv = mv.replace("0-1", "");
          mv = mv.replace("1/2-1/2", "");
          // A space is put inside "OO" and "00", so split gives those characters as separate
          // tokens.
          mv = mv.replace("OO", "O O");
          mv = mv.replace("00", "0 0");
          String[] parts = mv.split(" ");
          String part = parts[0];
          // part2 is the move with O, '-', '+' and 'x' removed; it is empty for castles and
          // shorter for captures, for example "Nxf3+" gives "Nf3".
          String part2 = part;
          part2 = part2.replace("O", "");
          part2 = part2.replace("-", "");
          part2 = part2.replace("+", "");
          part2 = part2.replace("x", "");
          if (part.compareTo(new String("")) != 0)
          {
          // A token is taken whole when its hit has two tokens or is the last hit. Only a lone
          // token in an earlier hit goes to the digit-based split below.
          if (!((parts.length == 1) && (i < (moves.getHit().size() - 1)))) {
             movesArray.add(part);
          }
          // check whether move order is unique:
          else if (getPieceTypeFrom(part.substring(0, 1)) == ROCK)
          {
             // For castling-type first letters, a token that is empty once O, '-', '+' and 'x' are
             // removed, such as "O-O-O+", is a plain castle and is kept whole.
             if (part2.compareTo("") == 0) movesArray.add(part);
             else
             {
                // getIndexesOfDigits returns (distinct digits - 1) * 100 + the first digit's
                // index. Under 100 is one digit, kept whole; 1xx is two digits, cut after the
                // first; 2xx is kept whole; no digit (900) or four or more add nothing.
                int idx = getIndexesOfDigits(part);
                if (idx < 100)
                   movesArray.add(part);
                else if (idx < 200) {
                   // idx % 100 is the first digit's index, so the cut falls just after it: "e4e5"
                   // gives 101, then "e4" and "e5".
                   movesArray.add(part.substring(0, (idx%100)+1));
                   movesArray.add(part.substring((idx%100)+1, part.length()));
                }
                else if (idx < 300) {
                   movesArray.add(part);
                }
             }
          }
          else
          {
             // Lowercase and digit first letters classify as PAWN and always use the digit split.
             if (getPieceTypeFrom(part.substring(0, 1)) == PAWN)
             {
                int idx = getIndexesOfDigits(part);
                if (idx < 100)
                   movesArray.add(part);
                else if (idx < 200) {
                   movesArray.add(part.substring(0, (idx%100)+1));
                   movesArray.add(part.substring((idx%100)+1, part.length()));
                }
                else if (idx < 300) {
                   movesArray.add(part);
                }
             }
             else {
                // Piece moves whose stripped text fits in four characters, such as "Nbd7", are
                // kept whole; longer ones like "Nf3Nc6" give 102 and split into "Nf3" and "Nc6".
                if (part2.length() <= 4)
                {
                   movesArray.add(part);
                }
                else {
                   int idx = getIndexesOfDigits(part);
                   if (idx < 100)
                      movesArray.add(part);
                   else if (idx < 200) {
                      movesArray.add(part.substring(0, (idx%100)+1));
                      movesArray.add(part.substring((idx%100)+1, part.length()));
                   }
                   else if (idx < 300) {
                      movesArray.add(part);
                   }
                }
             }
          }
          }
          // A third token from the "OO" spacing is not read; only parts[0] and parts[1] are used.
          if (parts.length == 2)
          {
          part = parts[1];
          part2 = part;
          part2 = part2.replace("O", "");
          part2 = part2.replace("-", "");
          part2 = part2.replace("+", "");
          part2 = part2.replace("x", "");
          if (part.compareTo(new String("")) != 0)
          {
          // parts.length is 2 here, so this test always passes and the second token is always
          // added whole.
          if (!((parts.length == 1) && (i < (moves.getHit().size() - 1)))) {
             movesArray.add(part);
          }
          // check whether move order is unique:
          else if (getPieceTypeFrom(part.substring(0, 1)) == ROCK)
          {
             if (part2.compareTo("") == 0) movesArray.add(part);
             else
             {
                int idx = getIndexesOfDigits(part);
                if (idx < 100)
                   movesArray.add(part);
                else if (idx < 200) {
                   movesArray.add(part.substring(0, (idx%100)+1));
                   movesArray.add(part.substring((idx%100)+1, part.length()));
                }
                else if (idx < 300) {
                   movesArray.add(part);
                }
             }
          }
          else
          {
             if (getPieceTypeFrom(part.substring(0, 1)) == PAWN)
             {
                int idx = getIndexesOfDigits(part);
                if (idx < 100)
                   movesArray.add(part);
                else if (idx < 200) {
                   movesArray.add(part.substring(0, (idx%100)+1));
                   movesArray.add(part.substring((idx%100)+1, part.length()));
                }
                else if (idx < 300) {
                   movesArray.add(part);
                }
             }
             else {
                if (part2.length() <= 4)
                {
                   movesArray.add(part);
                }
                else {
                   int idx = getIndexesOfDigits(part);
                   if (idx < 100)
                      movesArray.add(part);
                   else if (idx < 200) {
                      movesArray.add(part.substring(0, (idx%100)+1));
                      movesArray.add(part.substring((idx%100)+1, part.length()));
                   }
                   else if (idx < 300) {
                      movesArray.add(part);
                   }
                }
             }
          }
          }
          }
       }
       }
       // The first pass stops at the first move the board rejects or the first index error and
       // records the failure in goon.
       int mCurrentMove = 0;
       String move;
       // Try to update board with first choice move orders:
       for (mCurrentMove=0;(mCurrentMove<(movesArray.size()))&&(goon); mCurrentMove++) {
          move = movesArray.get(mCurrentMove);
         if (mCurrentMove%2 == 0) // white's turn
          {
             try {
            // Both colour branches make the same call; the index passed is the only difference
            // between moves of the two sides.
            if (!myBoard.updateWithMove(move, mCurrentMove))
            {
               goon = false;
            }
             } catch (ArrayIndexOutOfBoundsException ex)
             {
                ex.printStackTrace();
                goon = false;
             }
          }
          else // black's turn
          {
             try {
            if (!myBoard.updateWithMove(move, mCurrentMove))
            {
               goon = false;
            }
             } catch (ArrayIndexOutOfBoundsException ex)
             {
                ex.printStackTrace();
                goon = false;
             }
          }
       }
       
       // if error, then re-update board while saving second choice move if any.
       if (!goon) {
          // The same board object is reused with its second-choice mode set, and the replay
          // restarts from move 0. Any failure now rejects the game.
          myBoard.setUpdateWithSecondChoice();
          for (mCurrentMove=0;(mCurrentMove<(movesArray.size())); mCurrentMove++) {
             move = movesArray.get(mCurrentMove);
            if (mCurrentMove%2 == 0) // white's turn
             {
                try {
               if (!myBoard.updateWithMove(move, mCurrentMove))
               return false;
                } catch (ArrayIndexOutOfBoundsException ex)
                {
                   ex.printStackTrace();
                   return false;
                }
             }
             else // black's turn
             {
                try {
               if (!myBoard.updateWithMove(move, mCurrentMove))
               return false;
                } catch (ArrayIndexOutOfBoundsException ex)
                {
                   ex.printStackTrace();
                   return false;
                }
             }
          
          // Entries 0 and 1 are read as square indexes and entry 2 as a move index. The rewrite
          // happens only for the move just replayed.
          if (myBoard.alternateIndexes.size() > 0) {
             if (myBoard.alternateIndexes.get(2) == mCurrentMove) { // retrieve second choice move order
                int idx1 = myBoard.alternateIndexes.get(0);
                int idx2 = myBoard.alternateIndexes.get(1);
                // A square index gives row = index / 8 and column = index % 8. Example: idx1 6 and
                // idx2 1 differ in column, so "Nd7" becomes "N" + lt[1] + "d7" = "Nbd7". With idx1
                // 0 and idx2 56 the columns match and the rows differ, so "Ra4" becomes "R1a4",
                // since 8 - 7 = 1.
                int rw1 = idx1 / 8;
                int rw2 = idx2 / 8;
                int cm1 = idx1 % 8;
                int cm2 = idx2 % 8;
                if (cm1 != cm2) // horizontal move:
                   move = move.substring(0, 1) + lt[cm2] + move.substring(1, move.length());
                else if (rw1 != rw2)// vertical move:
                   move = move.substring(0, 1) + String.format("%d", 8-rw2) + move.substring(1, move.length());
                // The rewritten text replaces the move in movesArray, so parseStrAndAddItToDb
                // stores the disambiguated form.
                movesArray.set(mCurrentMove, move);
             }
          }
          }
       }
       return true;
    }
    
    /**
     * Only the first occurrence of each digit 1 to 8 is seen, so indexNb counts distinct digits,
     * not all digits. Examples: "e4e5" gives 2 distinct digits and first index 1, so 101; "Nbd7"
     * gives 3; "e4e4" gives 1; a token with no digit keeps min 1000 and returns 900.
     */
    public int getIndexesOfDigits(String move) {
       int indexNb = 0;
       int[] digitIndexes = new int[8];
       digitIndexes[0] = move.indexOf("1");
       digitIndexes[1] = move.indexOf("2");
       digitIndexes[2] = move.indexOf("3");
       digitIndexes[3] = move.indexOf("4");
       digitIndexes[4] = move.indexOf("5");
       digitIndexes[5] = move.indexOf("6");
       digitIndexes[6] = move.indexOf("7");
       digitIndexes[7] = move.indexOf("8");
       int min = 1000;
       for (int k=0;k<8;k++)
          if (digitIndexes[k] != -1) {
             min = Math.min(min, digitIndexes[k]);
             indexNb++;
          }
       return (indexNb-1)*100+min;
    }
    
    /**
     * File letters indexed by board column 0 to 7, used to add a file to a rewritten move.
     */
    public String[] lt = {"a","b","c","d","e","f","g","h"};
    
    /**
     * Reads a PGN source and inserts the game separator (###) before each
     * attribute block that starts a new game.
     *
     * @param reader
     * @return the formatted contents
     */
    public String formatPGNFile(Reader reader) {
        StringBuffer contents = new StringBuffer();
        BufferedReader input = null;
        String line = null;
        String lastLine = "no";
        try {
            input = new BufferedReader(reader);
            while ((line = input.readLine()) != null) {
                // The first line always qualifies because lastLine starts as "no". Later, a tag
                // line gets a separator only when the line before it was not a tag, so "###" comes
                // before each game's first tag.
                if (line.startsWith("[") && !lastLine.endsWith("]")) {
                    contents.append(GAME_SEPARATOR);
                }
                contents.append(line);
                contents.append(System.getProperty("line.separator"));
                lastLine = line.trim();
            }
        } catch (FileNotFoundException ex) {
            Log.d("Class", "error in formatting the PGN file", ex);
        } catch (IOException ex) {
            Log.d("Class", "error in formatting the PGN file", ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Log.d("Class", "error in formatting the PGN file", ex);
                }
            }
        }
        return contents.toString();
    }
    
    /**
     * Every non-blank piece between separators becomes at most one Game; pieces without tags or
     * without move text are dropped, so the list can be empty.
     */
    public ParsedGames parseContents(String content) {
       ParsedGames games = new ParsedGames();
        // split the contents in term of game separator (###)
        String[] gamesString = content.split(GAME_SEPARATOR);

        for (String s : gamesString) {
            if ((s == null) || (s.trim().length() <= 0)) {
                continue;
            }

            // The last ']' splits a piece: the tags run up to and including it, and the move text
            // is everything after it, trimmed. "[Result \"1-0\"]\n1.e4 e5 1-0" gives one tag and
            // "1.e4 e5 1-0".
            String attributes = s.substring(0, s.lastIndexOf("]") + 1);
            String hits = s.substring(s.lastIndexOf("]") + 1, s.length())
                    .trim();
            if ((attributes.length() > 0) && (hits.length() > 0)) {

                Game pgn = treatePGNString(attributes, hits);
                if (pgn != null) {
                   games.getGame().add(pgn);
                }
            }
        }
        return games;
    }

    /**
     * Method which treates string attributes and hits of one chess game:
     * parses the attributes and retrieves the moves list from the hits
     *
     * @param attributes
     * @param hits
     * @return
     */
    private Game treatePGNString(String attributes, String hits) {
        // Tags are set first and the moves last, on the same Game instance.
        Game pgn = new Game();
        pgn = parseAttributes(pgn, attributes);
        pgn = parseHits(pgn, hits);
        return pgn;
    }

    /**
     * Method which will parse attributes of one chess game
     *
     * @param pgn
     * @param attributes
     * @return
     */
    private Game parseAttributes(Game pgn, String attributes) {
       if ((attributes == null) || (attributes.length() < 1)) {
            return pgn;
        }
       
        Matcher matcher = ATTRIBUTES_PATTERN.matcher(attributes);
        String[] parts;
        String attributeName = "";
        String attributeValue = "";

        while (matcher.find()) {
           // The split regex matches one or more quotes. [Event "Club match"] gives "[Event ",
           // "Club match" and "]". An empty value such as [Event ""] gives "[Event " and "]", so
           // the value becomes "]". parts[1] exists only when the tag holds a quote.
           parts = matcher.group().split("\"*\"");
           // substring(1) drops the opening bracket, and trim removes the space before the first
           // quote.
           attributeName = parts[0].substring(1, parts[0].length()).trim();
           attributeValue = parts[1].trim();

           setPGNGameAttributeAndValue(pgn, attributeName, attributeValue);
        }

        return pgn;
     }

    /**
     * Method which will set the attribute and value to the PGNGame using
     * reflexive.
     *
     * @param pgnGame
     * @param attribute
     * @param attrValue
     */
    @SuppressWarnings("unchecked")
    private void setPGNGameAttributeAndValue(Game pgnGame, String attribute, String attrValue) {
        // Tags without an entry in ATTRIBUTES_MAP are skipped; the map's values name the Game
        // setters called below.
        if (!PGNParserConstants.ATTRIBUTES_MAP.containsKey(attribute)) {
           return;
        }
       
        // Empty values become "?"; values that PGNParserUtils.isValidString rejects are also
        // replaced by "?" in the call below.
        if ((attrValue == null) || (attrValue.length() == 0)) {
           attrValue = "?";
        }
       
        Method method = null;
        try {
            // Looks up a public single-String setter by name; any reflection failure is only
            // logged, and that attribute keeps its earlier value.
            method = pgnGame.getClass().getMethod(PGNParserConstants.ATTRIBUTES_MAP.get(attribute), new Class[] { String.class });
            method.invoke(pgnGame, PGNParserUtils.isValidString(attrValue) ? attrValue : "?");
        } catch (SecurityException e) {
            Log.d("Class", "SecurityException on built method : " + method, e);
        } catch (NoSuchMethodException e) {
            Log.d("Class", "NoSuchMethodException on built method : " + method, e);
        } catch (IllegalArgumentException e) {
            Log.d("Class", "IllegalArgumentException on built method : " + method, e);
        } catch (IllegalAccessException e) {
            Log.d("Class", "IllegalAccessException on built method : " + method, e);
        } catch (InvocationTargetException e) {
            Log.d("Class", "InvocationTargetException on built method : " + method, e);
        }
        
        return;
    }

    /**
     * Method which retrieve moves from hits String and then add them to the
     * PGNGame
     *
     * @param pgn
     * @param hits
     * @return
     */
    private Game parseHits(Game pgn, String hits) {
        StringBuilder newHit = new StringBuilder();
        // Newlines and tabs become spaces; one pass turns runs of two spaces into one, and ". "
        // becomes "." so a number sits directly against its move.
        String str = hits.replace("\n", " ").replace("\t", " ").replace("  ", " ").replace(". ", ".");
        newHit.append(str);
        Hits list = new Hits();
        boolean ok = true;
        int i = 1;
        // Remove the move numbers "1.", "2.", ... in sequence
        do {
           // Move numbers are removed in order, each only at its first occurrence, until the next
           // number is missing. "1.e4 e5 2.Nf3 Nc6 1-0" becomes " e4 e5  Nf3 Nc6 1-0", and "3."
           // ends the loop.
           String str2 = String.format("%d.", i);
           if (str.indexOf(str2) != -1) {
             String str3 = String.format("%d\\.", i);
             str = str.replaceFirst(str3, " ");
             i++;
           }
           else ok = false;
           }
           while (ok);
          // Retrieve single moves and group them in pairs as hits:
          str = str.replace("  ", " ");
          // Kept in the movesList field; this field is overwritten by every game parsed.
          movesList = str.split(" ");
          ArrayList<String> moves = new ArrayList<String>();
          // Index 0 is skipped; in the example it is the empty token left where the leading "1."
          // was replaced by a space.
          for (i=1; i< movesList.length; i++)
          {
             String mv = movesList[i];
             // Result strings are removed from every token, and tokens that become empty are
             // dropped; "*" stays here and is removed in isFileOkForDb.
             mv = mv.replace("0-1", "");
             mv = mv.replace("1-0", "");
             mv = mv.replace("1/2-1/2", "");
             if (mv.compareTo(new String("")) != 0)
             {
             moves.add(mv);
             }
          }
          // Consecutive moves are paired into one hit, numbered by the index of its first move.
          // [e4, e5, Nf3] gives "e4 e5" numbered "0" and "Nf3" numbered "2".
          for (i=0; i < moves.size(); i+=2) {
             Hit hit = new Hit ();
             hit.setNumber(String.format("%d",i));
             if (i+1 < moves.size()) {
                String strValue = moves.get(i+0) + new String(" ") + moves.get(i+1);
                hit.setContent(strValue);
                list.getHit().add(hit);
             }
             else {
                String strValue = moves.get(i+0);
                hit.setContent(strValue);
                list.getHit().add(hit);
             }
             
          }
          pgn.setHits(list);

        return pgn;
     }

    /**
     * Keeps only the space-separated tokens that match SINGLE_HIT_PATTERN exactly, joined by
     * single spaces; "1. e4 e5" gives "e4 e5".
     */
    private String normalizeHit(String hitToNormalize) {
        StringBuilder sb = new StringBuilder();
        String[] hitSplitted = hitToNormalize.split(" ");
        for (String str : hitSplitted) {
            if (str.trim().length() <= 0) {
                continue;
            }

            if (SINGLE_HIT_PATTERN.matcher(str).matches()) {
                sb.append(str).append(" ");
            }
        }

        return sb.toString().trim();
    }
    
    TextView tv0 ;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reload_ok_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * on selecting action bar icons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
        // action with ID action_cancel was selected
        case R.id.action_cancel:
           // The cancel and ok items both close the activity and differ only in the result code
           // sent back to the caller.
           setResult(RESULT_CANCELED);
        finish();
            break;
        // action with ID action_ok was selected
        case R.id.action_ok:
           setResult(RESULT_OK);
        finish();
            break;
        default:
            break;
        }

        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
}
