/*
 * Robolectric tests for choosing a board and a background, and for recording games by dragging
 * pieces on NewPgnActivity's board or by typing moves into EditPgnActivity. setUp stores one game
 * so MainActivity starts with cards instead of starting ReloadPgn, then builds its menu so items
 * can be clicked. openFromMenu clicks an item, checks which activity was started for a result and
 * builds it from that intent; drag and dragMoves send touch events at square centres, and
 * typeMoves enters move pairs and confirms. The tests then check the move lists, board contents
 * and the rows stored through ChessPgnDbHelper and DatabaseHelper.
 */
package com.quanenor.chesspgn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 9 to 12: pick the board and the background, record games on the board or as typed moves. */
@RunWith(RobolectricTestRunner.class)
public class RecordGamesTest {
    private MainActivity main;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Games game = new Games();
        game.setGameMoves("e4;");
        new ChessPgnDbHelper(RuntimeEnvironment.getApplication()).createGames(game);
        main = Robolectric.setupActivity(MainActivity.class);
        main.onCreateOptionsMenu(new RoboMenu(main));
    }

    /** Opens the activity that the menu item of MainActivity starts. */
    private static <T extends Activity> T openFromMenu(Activity from, int item, Class<T> expected) {
        shadowOf(from).clickMenuItem(item);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Fails at once if the menu item starts a different activity than expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void chosenBoardIsSavedAndDrawn() {
        ChangeBoardActivity change = openFromMenu(main, R.id.action_board, ChangeBoardActivity.class);
        // Tapping bk3 saves "board2" under the board key of the preferences file and finishes the
        // activity.
        change.findViewById(R.id.bk3).performClick();

        assertTrue(change.isFinishing());
        assertEquals("board2", change.getSharedPreferences(change.getString(R.string.propertyFileName), 0)
                .getString(change.getString(R.string.board), null));
        NewPgnActivity game = openFromMenu(main, R.id.action_new, NewPgnActivity.class);
        assertEquals(0xFF7A9CC6, game.cstChessPgnBoard.getBoardBitmap().getPixel(45, 105));
    }

    @Test
    public void chosenBackgroundIsSavedAndUsedByTheNextMainScreen() {
        ChangeBackgroundActivity change = openFromMenu(main, R.id.action_background, ChangeBackgroundActivity.class);
        change.findViewById(R.id.bk2).performClick();

        assertTrue(change.isFinishing());
        // A new MainActivity reads the saved background when it is created.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        Bitmap background = ((BitmapDrawable) next.verticalScroll.getBackground()).getBitmap();
        assertEquals(0xFFE6F2FF, background.getPixel(0, 0));
        // The scroll view and the "lin" layout share the same background drawable state.
        assertEquals(next.verticalScroll.getBackground().getConstantState(),
                next.findViewById(R.id.lin).getBackground().getConstantState());
    }

    /** Drags the piece on square from to square to (0 is a8, 63 is h1). */
    private static void drag(CustomChessPgnBoard board, int from, int to) {
        // Squares run row by row from a8: square 52 is column 4, row 6 (e2), so its centre is at
        // (4.5 * cell, 6.5 * cell).
        float cell = board.getWidth() / 8f;
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp, and all three are needed for the board to take a
        // drag as a move.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                (from % 8 + 0.5f) * cell, (from / 8 + 0.5f) * cell, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                (to % 8 + 0.5f) * cell, (to / 8 + 0.5f) * cell, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                (to % 8 + 0.5f) * cell, (to / 8 + 0.5f) * cell, 0));
    }

    @Test
    public void draggedMovesAreListedAndSavedWithImageAndCard() {
        NewPgnActivity record = openFromMenu(main, R.id.action_new, NewPgnActivity.class);
        CustomChessPgnBoard board = record.cstChessPgnBoard;
        // e2-e4 and e7-e5 are played; a2 to a5 (48 to 24) is refused, so only two moves are listed
        // and a2 keeps its white pawn.
        drag(board, 52, 36);
        drag(board, 12, 28);
        drag(board, 48, 24);

        assertEquals(List.of("e4", "e5"), record.moves);
        assertEquals(List.of("1.e4 e5"), record.mves);
        assertEquals(7, board.myBoard.get(48));

        // Confirming opens a dialog for the game details; only the white player is filled in
        // before OK saves the game.
        shadowOf(record).clickMenuItem(R.id.action_checked);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wp)).setText("Me");
        dialog.findViewById(R.id.okbutton).performClick();

        // Index 0 holds the newly saved game rather than the one stored in setUp.
        Games stored = new ChessPgnDbHelper(record).getGames()[0];
        assertEquals("e4;e5;", stored.getGameMoves());
        assertEquals("Me", stored.getWhitePlayer());
        Card card = new DatabaseHelper(record).getChessPgn()[0];
        // The card refers to its game by the game's key id written as a string.
        assertEquals(String.valueOf(stored.getKeyId()), card.getChessPgnDBId());
        // The marker text is stripped from the stored thumbnail value to get the file path, while
        // getPathMatch below takes the unstripped value.
        File image = new File(card.getImageThumbnail(0).replace("xYxxxYx", ""));
        assertTrue(image.getName().endsWith(".png") && image.length() > 0);
        assertEquals(card.getKeyId(), new DatabaseHelper(record).getPathMatch(card.getImageThumbnail(0)).getKeyId());
        assertTrue(record.isFinishing());
    }

    /** Drags each pair of squares in turn on the board of a new game. */
    private NewPgnActivity dragMoves(int... squares) {
        NewPgnActivity record = openFromMenu(main, R.id.action_new, NewPgnActivity.class);
        // Squares are taken in pairs, each from-square followed by its to-square.
        for (int i = 0; i < squares.length; i += 2) {
            drag(record.cstChessPgnBoard, squares[i], squares[i + 1]);
        }
        return record;
    }

    @Test
    public void pawnsCaptureOnlyTheOtherSideAndTheirChecksAreMarked() {
        // 1.f4 Nh6 2.f5, g7 onto the own knight on h6 is refused, 2...e5 3.a3 Ke7 4.f6+ Kxf6
        // 5.Nf3 Kg6 6.Ng1 Kh5 7.Nf3: the pawn on a3 is no neighbour of the king on h5.
        NewPgnActivity record = dragMoves(53, 37, 6, 23, 37, 29, 14, 23, 12, 28, 48, 40, 4, 12, 29, 21,
                12, 21, 62, 45, 21, 22, 45, 62, 22, 31, 62, 45);
        assertEquals(List.of("f4", "Nh6", "f5", "e5", "a3", "Ke7", "f6+", "Kxf6", "Nf3", "Kg6", "Ng1", "Kh5",
                "Nf3"), record.moves);
        // Square 14 (g7) still holds the black pawn, because its capture of the own knight on h6
        // was refused.
        assertEquals(6, record.cstChessPgnBoard.myBoard.get(14));

        // Replayed: white takes en passant, and a promotion with no pawn to make it is refused.
        BoardClass board = new BoardClass(record);
        String[] moves = {"e4", "a6", "e5", "d5", "exd6"};
        for (int i = 0; i < moves.length; i++) {
            assertTrue(board.updateWithMove(moves[i], i));
        }
        // After exd6 the white pawn stands on d6 (19) and d5 (27) is empty, so the pawn taken en
        // passant is removed.
        assertEquals(7, board.get(19));
        assertEquals(0, board.get(27));
        // No white pawn can reach c8 at ply 6, so the promotion is refused and c8 (2) keeps its
        // piece.
        assertFalse(board.updateWithMove("c8=Q", 6));
        assertEquals(3, board.get(2));
    }

    @Test
    public void knightTappedFirstOfTwoThatReachTheSquareIsNamedByItsFile() {
        // 1.Nf3 a6 2.Nd4 a5 3.Nc3 h6 4.Ncb5: the knights on c3 and d4 both reach b5.
        NewPgnActivity record = dragMoves(62, 45, 8, 16, 45, 35, 16, 24, 57, 42, 15, 23, 42, 25);
        // Index 6 is white's fourth move, named with the file of the knight from c3.
        assertEquals("Ncb5", record.moves.get(6));
    }

    @Test
    public void pawnOnTheLastRankAsksForThePromotionPiece() {
        // 1.h4 g5 2.hxg5 h5 3.g6 h4 4.g7 h3 5.gxh8=Q
        NewPgnActivity record = dragMoves(55, 39, 14, 30, 39, 30, 15, 31, 30, 22, 31, 39, 22, 14, 39, 47, 14, 7);
        // The promotion dialog opens when the pawn reaches h8; choosing the queen completes the
        // move.
        ShadowDialog.getLatestDialog().findViewById(R.id.queen).performClick();

        assertEquals("gxh8=Q", record.moves.get(8));
        assertEquals("5.gxh8=Q", record.mves.get(4));
        // h8 is square 7.
        assertEquals(11, record.cstChessPgnBoard.myBoard.get(7));
    }

    @Test
    public void moveAfterSteppingBackDropsTheLaterHistory() {
        NewPgnActivity record = openFromMenu(main, R.id.action_new, NewPgnActivity.class);
        drag(record.cstChessPgnBoard, 52, 36);
        drag(record.cstChessPgnBoard, 12, 28);
        // Back undoes e5, so e7 (12) holds the black pawn again; Next redoes it.
        shadowOf(record).clickMenuItem(R.id.action_back);
        assertEquals(6, record.cstChessPgnBoard.myBoard.get(12));
        shadowOf(record).clickMenuItem(R.id.action_next);
        assertEquals(6, record.cstChessPgnBoard.myBoard.get(28));
        shadowOf(record).clickMenuItem(R.id.action_back);
        // After a second Back, d7-d6 (11 to 19) replaces e5 instead of being added after it.
        drag(record.cstChessPgnBoard, 11, 19);

        assertEquals(List.of("e4", "d6"), record.moves);
        assertEquals(List.of("1.e4 d6"), record.mves);
    }

    private static EditPgnActivity typeMoves(NewPgnActivity record, String... moves) {
        EditPgnActivity edit = openFromMenu(record, R.id.action_edit, EditPgnActivity.class);
        // Each pair fills the white and black move fields, and the button adds that pair to the
        // list.
        for (int i = 0; i < moves.length; i += 2) {
            ((EditText) edit.findViewById(R.id.whmove)).setText(moves[i]);
            ((EditText) edit.findViewById(R.id.blmove)).setText(moves[i + 1]);
            edit.findViewById(R.id.imgbt).performClick();
        }
        shadowOf(edit).clickMenuItem(R.id.action_checked);
        return edit;
    }

    @Test
    public void typedMovesAreListedAndStoredWithImageAndCard() {
        NewPgnActivity record = openFromMenu(main, R.id.action_new, NewPgnActivity.class);
        EditPgnActivity edit = typeMoves(record, "e4", "e5", "Nf3", "Nc6");

        // Displayed lines separate the white and black moves with two spaces.
        assertEquals(List.of("1.e4  e5", "2.Nf3  Nc6"), edit.movesDisplay);
        Games stored = new ChessPgnDbHelper(edit).getGames()[0];
        assertEquals("e4;e5;Nf3;Nc6;", stored.getGameMoves());
        Card card = new DatabaseHelper(edit).getChessPgn()[0];
        assertEquals(String.valueOf(stored.getKeyId()), card.getChessPgnDBId());
        assertTrue(new File(edit.mCurrentGame).length() > 0);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void typedMovesThatDoNotReplayAreNotStored() {
        NewPgnActivity record = openFromMenu(main, R.id.action_new, NewPgnActivity.class);
        // No white knight can reach d5 on move 2, so nothing is stored: only the setUp game
        // remains and the card table is empty, which reads back as null.
        EditPgnActivity edit = typeMoves(record, "e4", "e5", "Nd5", "Nc6");

        assertEquals(1, new ChessPgnDbHelper(edit).getGamesCount());
        assertNull(new DatabaseHelper(edit).getChessPgn());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void gluedTypedMovesAreSplitAndAmbiguousOnesDisambiguated() {
        NewPgnActivity record = openFromMenu(main, R.id.action_new, NewPgnActivity.class);
        // "d4Nf6" typed in the white field with an empty black field is split into two moves, and
        // the blank last pair adds nothing.
        EditPgnActivity glued = typeMoves(record, "d4Nf6", "", "c4", "e6", " ", "");
        assertEquals("d4;Nf6;c4;e6;", new ChessPgnDbHelper(glued).getGames()[0].getGameMoves());

        // Either black knight reaches d7, but only the one from f6 leaves b8 free for Nc6.
        EditPgnActivity ambiguous = typeMoves(record, "d4", "Nf6", "c4", "e6", "Nc3", "d5", "Bg5", "Nd7", "e3", "Nc6");
        // The stored move reads "Nfd7", naming the knight from f6.
        assertEquals("d4;Nf6;c4;e6;Nc3;d5;Bg5;Nfd7;e3;Nc6;", new ChessPgnDbHelper(ambiguous).getGames()[0].getGameMoves());
    }
}
