/*
 * Robolectric tests drive the ReloadPgn screen and check what it stores through ChessPgnDbHelper.
 * One test opens the screen from MainActivity's menu, loads the bundled raw games, and passes the
 * result back so MainActivity redraws. The others write PGN text into the activity's
 * chessPgnFolder and load it in one of two ways: by picking it in the folder dialog, or by sending
 * the same local broadcast that the dialog sends. setUp must run before each test, and each action
 * is followed by idling the main looper so posted work finishes before the asserts run.
 */
package com.quanenor.chesspgn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: loading the bundled games and a PGN file from storage. */
@RunWith(RobolectricTestRunner.class)
public class ReloadPgnTest {
    /**
     * Holds two complete games. The second game's move text is altered in one test so that it no
     * longer replays, and getGames is expected to list this second game first.
     */
    private static final String TWO_GAMES =
            "[Event \"Paris\"]\n[White \"Legall\"]\n[Black \"Saint Brie\"]\n[Result \"1-0\"]\n\n"
            + "1.e4 e5 2.Nf3 d6 3.Bc4 Bg4 4.Nc3 g6 5.Nxe5 Bxd1 6.Bxf7+ Ke7 7.Nd5# 1-0\n\n"
            + "[Event \"Paris\"]\n[White \"Ninon\"]\n[Black \"Anonymous\"]\n[Result \"0-1\"]\n\n"
            + "1.f3 e5 2.g4 Qh4# 0-1\n";

    @Before
    public void setUp() {
        // Storage is reported as mounted so the code under test sees its folder as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The parse runs at once where the app hands it to its AsyncTask.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void loadButtonStoresEveryBundledGameThenMainShowsNine() throws IOException {
        // Creating the options menu is expected to start ReloadPgn for a result. The test reuses
        // that intent so the reply can be routed back to main.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onCreateOptionsMenu(new RoboMenu(main));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ReloadPgn reload = Robolectric.buildActivity(ReloadPgn.class, started.intent).setup().get();

        // Clicking the image starts the bundled load, and idling the looper lets the posted
        // progress updates and the toast land.
        reload.findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected count is taken from the raw resource itself, one per line starting with
        // "[Event ". The resource is also pinned at 17 games.
        int bundled = countGames(reload);
        assertEquals(17, bundled);
        assertEquals(bundled, new ChessPgnDbHelper(reload).getGamesCount());
        String progress = ((TextView) reload.findViewById(R.id.tv)).getText().toString();
        // Only the text from " ok" onward is compared, so any prefix before the counters is
        // ignored.
        assertEquals(" ok : " + bundled + " ko : 0", progress.substring(progress.indexOf(" ok")));
        assertEquals("database updated !", ShadowToast.getTextOfLatestToast());

        shadowOf(reload).clickMenuItem(R.id.action_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(reload).getResultCode());
        // Feeding RESULT_OK back to main should make it fill its three vertical layouts with nine
        // children in total.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(9, main.myVerticalLayout01.getChildCount() + main.myVerticalLayout02.getChildCount()
                + main.myVerticalLayout03.getChildCount());
    }

    @Test
    public void pgnFileChosenInTheDialogIsStoredUpToItsLastGame() throws IOException {
        ReloadPgn reload = Robolectric.setupActivity(ReloadPgn.class);
        write(new File(reload.chessPgnFolder, "paris.pgn"), TWO_GAMES);
        // notes.txt is created so the assert below shows that non-PGN files are left out of the
        // list, which then holds only ".." and paris.pgn.
        new File(reload.chessPgnFolder, "notes.txt").createNewFile();

        reload.findViewById(R.id.folderButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        assertEquals(Arrays.asList("..", "paris.pgn"), Arrays.asList(items));
        // Item 1 is paris.pgn. Choosing it loads the file at once and records its absolute path in
        // m_chosenDir.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        Games[] stored = new ChessPgnDbHelper(reload).getGames();
        assertEquals(2, stored.length);
        assertEquals("Ninon", stored[0].getWhitePlayer());
        // Move numbers and the "#" mark are dropped. Each move is followed by ';', so "2.g4 Qh4#"
        // yields "g4;Qh4;".
        assertEquals("f3;e5;g4;Qh4;", stored[0].getGameMoves());
        assertEquals(new File(reload.chessPgnFolder, "paris.pgn").getAbsolutePath(), reload.m_chosenDir);
    }

    @Test
    public void dialogEntersFoldersGoesUpAndCreatesNewFolders() throws IOException {
        ReloadPgn reload = Robolectric.setupActivity(ReloadPgn.class);
        File old = new File(reload.chessPgnFolder, "old");
        old.mkdirs();
        write(new File(old, "1858.pgn"), TWO_GAMES);

        reload.findViewById(R.id.folderButton).performClick();
        // At the top level item 1 is the folder "old", and clicking it opens a new dialog listing
        // that folder's contents.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog inOld = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("..", "1858.pgn"), Arrays.asList(shadowOf(inOld).getItems()));
        // Item 0, "..", goes back up, and the new dialog's title is the full path of
        // chessPgnFolder.
        shadowOf(inOld).clickOnItem(0);
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reload.chessPgnFolder, shadowOf(back).getTitle().toString());

        // The neutral button opens a name prompt. After a positive answer the folder is created
        // and the list is rebuilt, with folders shown with a trailing '/' and sorted.
        back.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("new");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(reload.chessPgnFolder, "new").isDirectory());
        assertEquals(Arrays.asList("..", "new/", "old/"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void gameWithNoMovesOrWhoseMovesDoNotReplayIsCountedKoAndNotStored() throws IOException {
        ReloadPgn reload = Robolectric.setupActivity(ReloadPgn.class);
        // Three games in all: a tag-only game with no moves, then the first game of TWO_GAMES,
        // then the second game with "2.Nd5", which White cannot play after 1.f3 e5. Only the
        // middle game is stored, giving ok 1 and ko 2.
        load(reload, "[Event \"Adjourned\"]\n[White \"Nobody\"]\n\n" + TWO_GAMES.replace("2.g4 Qh4#", "2.Nd5 Qh4#"));

        assertEquals(1, new ChessPgnDbHelper(reload).getGamesCount());
        String progress = ((TextView) reload.findViewById(R.id.tv)).getText().toString();
        assertEquals(" ok : 1 ko : 2", progress.substring(progress.indexOf(" ok")));
    }

    @Test
    public void tagsAndMoveTextLandInTheirColumns() throws IOException {
        ReloadPgn reload = Robolectric.setupActivity(ReloadPgn.class);
        // Edge cases: Event "?" while Site is set, Black " " which must read back as "?", empty
        // WhiteElo which must read back as null, and move text split across lines with "1. e4"
        // spaced.
        load(reload, "[Event \"?\"]\n[Site \"Riga LAT\"]\n[White \"Tal, Mikhail\"]\n[Black \" \"]\n"
                + "[Result \"1-0\"]\n[WhiteElo \"\"]\n[BlackElo \"2500\"]\n[ECO \"C20\"]\n[Opening \"King's Pawn\"]\n\n"
                + "1. e4 e5 2.Qh5 Nc6\n3.Bc4 Nf6 4.Qxf7# 1-0\n");

        Games game = new ChessPgnDbHelper(reload).getGames()[0];
        assertEquals("Riga LAT", game.getGameDescription());
        assertEquals("Tal, Mikhail", game.getWhitePlayer());
        assertEquals("?", game.getBlackPlayer());
        assertNull(game.getWhiteElo());
        assertEquals("2500", game.getBlackElo());
        assertEquals("C20", game.getEco());
        assertEquals("King's Pawn", game.getOpening());
        assertEquals("1-0", game.getResult());
        assertEquals("e4;e5;Qh5;Nc6;Bc4;Nf6;Qxf7;", game.getGameMoves());
    }

    @Test
    public void pathThatIsNoPgnFileOrIsMissingStoresNothing() throws IOException {
        ReloadPgn reload = Robolectric.setupActivity(ReloadPgn.class);
        File text = new File(reload.chessPgnFolder, "games.txt");
        write(text, TWO_GAMES);
        // Neither a .txt path nor a path to a missing file adds any game.
        sendLoadFile(text.getAbsolutePath());
        sendLoadFile(new File(reload.chessPgnFolder, "missing.pgn").getAbsolutePath());

        assertEquals(0, new ChessPgnDbHelper(reload).getGamesCount());
    }

    private static void load(ReloadPgn reload, String pgn) throws IOException {
        File file = new File(reload.chessPgnFolder, "test.pgn");
        write(file, pgn);
        sendLoadFile(file.getAbsolutePath());
    }

    /** What DirectoryChooserDialog sends when a file is chosen. */
    private static void sendLoadFile(String path) {
        // The path goes in the "dir" extra, and idling the looper delivers the broadcast to
        // ReloadPgn's receiver before the caller asserts.
        Intent intent = new Intent("com.quanenor.chess.intent.LOAD_FILE");
        intent.putExtra("dir", path);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file, String text) throws IOException {
        // try-with-resources closes the writer, flushing the text before the app reads the file.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static int countGames(ReloadPgn reload) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(reload.getResources().openRawResource(R.raw.games)));
        return (int) in.lines().filter(line -> line.startsWith("[Event ")).count();
    }
}
