/*
 * Checks the main menu. After launch and a finished data load, each button opens its own screen.
 * When every load fails, the error appears after three attempts and the buttons get no listeners.
 * A tap while the data is unavailable shows the error and starts a new load.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melraren.audiomeditaion.activity.HomeActivity;
import com.melraren.audiomeditaion.activity.InfoActivity;
import com.melraren.audiomeditaion.activity.MeditationActivity;
import com.melraren.audiomeditaion.activity.OtherActivity;
import com.melraren.audiomeditaion.activity.QuickAwarenessActivity;
import com.melraren.audiomeditaion.database.DatabaseAccess;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

    @Test
    public void startLoadsDataAndMenuOpensEachScreen() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        assertTrue(DatabaseAccess.getInstance(app).isAvailable());

        assertEquals(MeditationActivity.class.getName(), tap(home, R.id.meditation_btn).getComponent().getClassName());
        assertEquals(QuickAwarenessActivity.class.getName(), tap(home, R.id.quick_btn).getComponent().getClassName());
        assertEquals(InfoActivity.class.getName(), tap(home, R.id.info_btn).getComponent().getClassName());
        assertEquals(OtherActivity.class.getName(), tap(home, R.id.other_btn).getComponent().getClassName());
    }

    @Test
    public void failedLoadsRetryUntilTheLimitThenShowTheError() throws Exception {
        // A closed database makes each load attempt fail.
        DatabaseAccess access = DatabaseAccess.getInstance(app);
        // Closing the shared instance before the screen opens makes each load attempt fail, so the
        // retries run up to their limit.
        access.close();
        HomeActivity home = open(HomeActivity.class);
        // Waiting on both the counter and the snackbar confirms that the last attempt failed and
        // the error was shown, not just that retries are still running.
        waitUntil(() -> access.getTryCounter() == 3 && snackbarShown(home));
        assertFalse(home.findViewById(R.id.meditation_btn).hasOnClickListeners());
    }

    @Test
    public void tapWhileDatabaseUnavailableShowsErrorAndLoadsAgain() throws Exception {
        Activity home = launch();
        // A new holder that has loaded nothing yet, with a used attempt.
        setStatic(DatabaseAccess.class, "instance", null);
        DatabaseAccess access = DatabaseAccess.getInstance(app);
        access.increase();

        assertNull(tap(home, R.id.quick_btn));
        assertTrue(snackbarShown(home));
        // dump() reset the counter, and the new load makes the data available again.
        waitUntil(access::isAvailable);
        // The one attempt made by the new load leaves the counter at 1.
        assertEquals(1, access.getTryCounter());
        assertEquals(MeditationActivity.class.getName(), tap(home, R.id.meditation_btn).getComponent().getClassName());
    }

    private static boolean snackbarShown(Activity activity) {
        return activity.findViewById(com.google.android.material.R.id.snackbar_text) != null;
    }
}
