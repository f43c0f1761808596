/*
 * Robolectric tests that drive MainActivity, SearchActivity and ChessPgnBoardActivity over a
 * database seeded with 30 games. They check paging of search results, random selection, opening a
 * game card, the search filters of ChessPgnDbHelper, sharing, removing a card and leaving the app.
 * setUp mounts external storage and stores the games before each test; startMain then builds the
 * main screen and creates its options menu so items can be clicked. Card titles are read column by
 * column and compared after sorting, because the order of cards across the three columns is not
 * asserted.
 */
package com.quanenor.chesspgn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 8 and 13: browse, search, open, share and remove games, and leave. */
@RunWith(RobolectricTestRunner.class)
public class BrowseGamesTest {
    private ChessPgnDbHelper db;
    private MainActivity main;

    @Before
    public void setUp() {
        // Storage is mounted before anything is built, so the activities and the share image see
        // external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db = new ChessPgnDbHelper(RuntimeEnvironment.getApplication());
        // 26 games of Tal (players "Tal" and "Opponent 0" .. "Opponent 25"), then 4 of Petrosian.
        for (int i = 0; i < 30; i++) {
            // Games 0 to 25 are Tal wins with result "1-0"; games 26 to 29 are Petrosian losses
            // with result "0-1"; all are in "Riga" with no Elo or ECO.
            store(i < 26 ? "Tal, Mikhail" : "Petrosian, Tigran", "Opponent " + i, null, null, i < 26 ? "1-0" : "0-1", null, "Riga");
        }
    }

    private void store(String white, String black, String whiteElo, String blackElo, String result, String eco, String event) {
        Games game = new Games();
        game.setWhitePlayer(white);
        game.setBlackPlayer(black);
        game.setWhiteElo(whiteElo);
        game.setBlackElo(blackElo);
        game.setResult(result);
        game.setEco(eco);
        game.setGameDescription(event);
        // Every seeded game has the same two moves, so any opened game replays 1.e4 e5.
        game.setGameMoves("e4;e5;");
        db.createGames(game);
    }

    private void startMain() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Building the menu by hand gives clickMenuItem real items and lets tests read the
        // visibility of main.myMenu items.
        main.onCreateOptionsMenu(new RoboMenu(main));
    }

    /** The second title of every card, column by column. */
    private List<String> blackTitles() {
        List<String> titles = new ArrayList<String>();
        // Columns are read in order 01, 02, 03, so the list is column by column, not in page
        // order; callers therefore sort before comparing.
        for (MyVerticalLayout2 column : new MyVerticalLayout2[] {main.myVerticalLayout01, main.myVerticalLayout02, main.myVerticalLayout03}) {
            for (int i = 0; i < column.getChildCount(); i++) {
                titles.add(((TextView) column.getChildAt(i).findViewById(R.id.title1)).getText().toString());
            }
        }
        return titles;
    }

    private void search(String white) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search menu item starts SearchActivity for a result; the test builds that activity
        // from the same intent, fills the white-player field, confirms, and hands the result code
        // and intent back to main through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.wt)).setText(white);
        shadowOf(search).clickMenuItem(R.id.action_checked);
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private static List<String> opponents(int from, int to) {
        List<String> names = new ArrayList<String>();
        for (int i = from; i < to; i++) {
            names.add("Opponent " + i);
        }
        return names;
    }

    private static List<String> sorted(List<String> names) {
        // sort(null) sorts in natural order in place; "Opponent 10" sorts before "Opponent 2", but
        // both sides of each comparison are sorted the same way.
        names.sort(null);
        return names;
    }

    @Test
    public void randomSelectionLeavesSearchModeWithNineCards() {
        startMain();
        search("tal");
        // Random selection is taken while search results are showing, to check that it leaves
        // search mode.
        shadowOf(main).clickMenuItem(R.id.action_random9);

        assertFalse(main.mSearchResults);
        assertEquals(9, blackTitles().size());
        assertFalse(main.myMenu.findItem(R.id.action_next).isVisible());
    }

    @Test
    public void searchShowsTheCountAndPagesTwelveAtATime() {
        startMain();
        search("tal");
        assertEquals("Number of games : 26", ShadowToast.getTextOfLatestToast());
        // "tal" matches the 26 Tal games, shown 12 per page: opponents 0 to 11, then 12 to 23,
        // then the last 2.
        assertEquals(sorted(opponents(0, 12)), sorted(blackTitles()));

        shadowOf(main).clickMenuItem(R.id.action_next);
        assertEquals(sorted(opponents(12, 24)), sorted(blackTitles()));
        shadowOf(main).clickMenuItem(R.id.action_next);
        assertEquals(sorted(opponents(24, 26)), sorted(blackTitles()));
        // Next on the last page keeps it, so one Back is enough to leave it.
        shadowOf(main).clickMenuItem(R.id.action_next);
        assertEquals(sorted(opponents(24, 26)), sorted(blackTitles()));
        shadowOf(main).clickMenuItem(R.id.action_back);
        assertEquals(sorted(opponents(12, 24)), sorted(blackTitles()));
        // From the page of 12 to 23, the first Back returns to the first page and the second Back
        // leaves the first page as it is.
        shadowOf(main).clickMenuItem(R.id.action_back);
        shadowOf(main).clickMenuItem(R.id.action_back);
        assertEquals(sorted(opponents(0, 12)), sorted(blackTitles()));
    }

    @Test
    public void searchWithFewMatchesShowsOnlyThoseAndNoMatchKeepsTheCards() {
        startMain();
        // "petro" matches only the 4 Petrosian games, which fit on one page.
        search("petro");
        assertEquals(sorted(opponents(26, 30)), sorted(blackTitles()));

        search("capablanca");
        // With no match only the toast changes; the four cards from the previous search stay on
        // screen.
        assertEquals("0 games found", ShadowToast.getTextOfLatestToast());
        assertEquals(sorted(opponents(26, 30)), sorted(blackTitles()));
        // Next and Back keep the one page of kept results.
        shadowOf(main).clickMenuItem(R.id.action_next);
        shadowOf(main).clickMenuItem(R.id.action_back);
        assertEquals(sorted(opponents(26, 30)), sorted(blackTitles()));
    }

    @Test
    public void tappingACardOpensTheGameAndNextStepsItsMoves() {
        // A 31st game with Elo, result and event set; searching "capablanca" finds only it, so it
        // is the first card of the first column.
        store("Capablanca", "Lasker", "2725", "2720", "1/2-1/2", null, "Havana");
        startMain();
        search("capablanca");

        main.myVerticalLayout01.getChildAt(0).performClick();
        // Tapping a card starts ChessPgnBoardActivity for a result; the test builds it from that
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChessPgnBoardActivity.class.getName(), intent.getComponent().getClassName());
        ChessPgnBoardActivity board = Robolectric.buildActivity(ChessPgnBoardActivity.class, intent).setup().get();

        assertEquals("Havana", text(board, R.id.event));
        assertEquals("Capablanca", text(board, R.id.whitepl));
        assertEquals("Lasker", text(board, R.id.blackpl));
        assertEquals("2725", text(board, R.id.whiteelo));
        assertEquals("2720", text(board, R.id.blackelo));
        assertEquals("1/2-1/2", text(board, R.id.result));
        // Two Next steps replay the stored moves "e4;e5;".
        shadowOf(board).clickMenuItem(R.id.action_next);
        shadowOf(board).clickMenuItem(R.id.action_next);
        // e2 (52) is empty and e4 (36) holds the white pawn; e5 (28) the black pawn.
        assertEquals(0, board.cstChessPgnBoard.myBoard.get(52));
        assertEquals(7, board.cstChessPgnBoard.myBoard.get(36));
        assertEquals(6, board.cstChessPgnBoard.myBoard.get(28));
        // Back undoes e5, so e5 is empty again.
        shadowOf(board).clickMenuItem(R.id.action_back);
        assertEquals(0, board.cstChessPgnBoard.myBoard.get(28));
    }

    @Test
    public void searchFiltersNamesResultsEcoEventAndExclusiveEloBounds() {
        // Three extra games after the 30 seeded ones; only these carry ECO codes and Elo values.
        store("Kasparov, Garry", "Karpov", "2800", "2700", "1-0", "B44", "Moscow");
        store("Karpov", "Kasparov, Garry", "2700", "2800", "0-1", "C42", "Seville");
        store("Anand", "KASPAROV", "2750", "2812", "1/2-1/2", "C42", "New York");

        // The second argument filters black players case-insensitively by substring: "kasp"
        // matches "Kasparov, Garry" and "KASPAROV".
        assertEquals(List.of("Kasparov, Garry", "KASPAROV"), blacks(db.searchGamesFor("", "kasp", "", "", "", "", "", "", "")));
        // With white "kasparov" and "1" in the seventh argument, only the Moscow game, which white
        // won, remains; the eighth and ninth arguments below pick black wins and draws.
        assertEquals(List.of("Karpov"), blacks(db.searchGamesFor("kasparov", "", "", "", "", "", "1", "", "")));
        assertEquals(List.of("Kasparov, Garry"), blacks(db.searchGamesFor("", "kasp", "", "", "", "", "", "1", "")));
        assertEquals(List.of("KASPAROV"), blacks(db.searchGamesFor("", "kasp", "", "", "", "", "", "", "1")));
        // ECO "c42" matches "C42" in either case; "york" matches the event "New York".
        assertEquals(List.of("Kasparov, Garry", "KASPAROV"), blacks(db.searchGamesFor("", "", "", "", "c42", "", "", "", "")));
        assertEquals(List.of("KASPAROV"), blacks(db.searchGamesFor("", "", "", "", "", "york", "", "", "")));
        // The bounds are exclusive: "2700" drops the Seville game with white Elo 2700 and keeps
        // New York at 2750, and "2812" drops New York with black Elo 2812 and keeps Seville at
        // 2800.
        assertEquals(List.of("KASPAROV"), blacks(db.searchGamesFor("", "kasp", "2700", "", "", "", "", "", "")));
        assertEquals(List.of("Kasparov, Garry"), blacks(db.searchGamesFor("", "kasp", "", "2812", "", "", "", "", "")));
        // With every filter empty the search returns null rather than an empty array.
        assertNull(db.searchGamesFor("", "", "", "", "", "", "", "", ""));
    }

    @Test
    public void storedGamesReadBackTheirDatabaseIdAndMatchOnAColumn() {
        Games game = new Games();
        game.setGameDescription("Zurich");
        game.setGamesDBId("card 7");
        db.createGames(game);

        // Index 0 holds the game just stored, ahead of the 30 from setUp.
        assertEquals("card 7", db.getGames()[0].getGamesDBId());
        // getPathMatch looks a game up by its description, "Zurich", and returns null when no game
        // has that description.
        assertEquals("card 7", db.getPathMatch("Zurich").getGamesDBId());
        assertNull(db.getPathMatch("Amsterdam"));
    }

    /** The black players of the games found, leaving out the slots of rows the Elo bounds drop. */
    private static List<String> blacks(Games[] found) {
        List<String> names = new ArrayList<String>();
        for (Games game : found) {
            if (game != null) {
                names.add(game.getBlackPlayer());
            }
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shareWritesTheBoardImageAndSendsTheNumberedMoves() {
        Games game = new Games();
        // The empty entry between ";;" is skipped when numbering, so the shared text below reads
        // "1.e4 e5 2.Nf3".
        game.setGameMoves("e4;;e5;Nf3;");
        long id = db.createGames(game);
        ChessPgnBoardActivity board = Robolectric.buildActivity(ChessPgnBoardActivity.class,
                new Intent().putExtra("gamesid", (int) id)).setup().get();

        shadowOf(board).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("1.e4 e5 2.Nf3", send.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.getName().endsWith(".png") && image.length() > 0);
        // The image is written to the album folder named by R.string.album_chesspgndb inside the
        // public Pictures folder.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                board.getString(R.string.album_chesspgndb)), image.getParentFile());
    }

    @Test
    public void longClickRemovesTheGameAndItsCard() {
        startMain();
        // The second of the three cards in the middle column; the main screen shows 9 of the 30
        // games.
        View card = main.myVerticalLayout02.getChildAt(1);
        card.performLongClick();

        // Removing the card deletes its game, so the count drops from 30 to 29 and the column
        // keeps 2 cards.
        assertEquals(29, db.getGamesCount());
        assertEquals(2, main.myVerticalLayout02.getChildCount());
        assertFalse(card.getParent() == main.myVerticalLayout02);
    }

    @Test
    public void cancelBroadcastsReloadAndFinishesAndBackLogsTheMissingAdAndFinishes() {
        startMain();
        List<Intent> received = new ArrayList<Intent>();
        // The receiver is registered before Cancel is clicked so the RELOAD_VIEW broadcast is
        // caught.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.quanenor.chesspgn.intent.RELOAD_VIEW"));

        shadowOf(main).clickMenuItem(R.id.action_cancel);
        // Idling the main looper delivers the broadcast that Cancel queued before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(main.isFinishing());

        // A fresh activity for the Back test; no interstitial ad is loaded under test, so Back
        // logs that the ad was not ready and still finishes.
        startMain();
        main.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("InterstitialSample").stream()
                .anyMatch(log -> log.msg.equals("Interstitial ad was not ready to be shown.")));
        assertTrue(main.isFinishing());
    }
}
