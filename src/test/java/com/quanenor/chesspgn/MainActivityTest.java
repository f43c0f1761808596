/*
 * Robolectric tests of MainActivity at start-up. With an empty database it starts ReloadPgn for a
 * result and shows no cards; with unmounted storage the folder button of ReloadPgn opens no
 * dialog; with one stored game it fills three columns of three cards with thumbnails of the final
 * position, shows the long-click hint and logs the ad load failure. Storage is mounted before each
 * test unless a test switches it.
 */
package com.quanenor.chesspgn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: starting the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void emptyDatabaseStartsReloadPgnForResult() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // No game is stored, so the first activity started is ReloadPgn and the first column stays
        // empty.
        assertEquals(ReloadPgn.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, activity.myVerticalLayout01.getChildCount());
    }

    @Test
    public void startsWithoutMountedStorage() {
        // Unmounting here overrides the mounted state set in mountStorage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ReloadPgn reload = Robolectric.buildActivity(ReloadPgn.class, started).setup().get();
        reload.findViewById(R.id.folderButton).performClick();
        // The folder button opens no dialog while storage is unmounted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storedGamesShowNineCardsWithFinalPositionThumbnails() {
        Context context = RuntimeEnvironment.getApplication();
        Games game = new Games();
        game.setWhitePlayer("Morphy, Paul");
        game.setBlackPlayer("Anderssen, Adolf");
        game.setGameMoves("e4;e5;");
        // One game is stored, yet all nine cards show it, as the loop below checks card by card.
        new ChessPgnDbHelper(context).createGames(game);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        MyVerticalLayout2[] columns = {activity.myVerticalLayout01, activity.myVerticalLayout02, activity.myVerticalLayout03};
        for (MyVerticalLayout2 column : columns) {
            assertEquals(3, column.getChildCount());
            for (int i = 0; i < 3; i++) {
                View card = column.getChildAt(i);
                // Cards show the name before the comma: "Morphy, Paul" becomes "Morphy" and
                // "Anderssen, Adolf" becomes "Anderssen".
                assertEquals("Morphy", ((TextView) card.findViewById(R.id.title0)).getText().toString());
                assertEquals("Anderssen", ((TextView) card.findViewById(R.id.title1)).getText().toString());
                Bitmap thumbnail = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.picture)).getDrawable()).getBitmap();
                // After 1.e4 e5 the white pawn stands on e4 and e2 is empty.
                assertEquals(0xFFFAFAFA, thumbnail.getPixel(56, 56));
                assertEquals(0xFF8FA876, thumbnail.getPixel(56, 81));
            }
        }
        // The last toast is the hint that a long click removes a card.
        assertEquals(activity.getString(R.string.long_click_to_remove_card), ShadowToast.getTextOfLatestToast());
        // No ad is filled under test, so the failed load is logged under the "InterstitialSample"
        // tag.
        assertTrue(ShadowLog.getLogsForTag("InterstitialSample").stream()
                .anyMatch(log -> log.msg.equals("onAdFailedToLoad (No fill)")));
    }
}
