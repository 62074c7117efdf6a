/*
 * Checks the screens reached from the main menu: the info screen's text and background, the links
 * the other-apps screen opens, the news entry that hides once the news has been read, and the
 * promote screen started at launch, which closes when its text is tapped. Each test starts from
 * launch() and opens the intent that a tap returned, as the system would.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melraren.news.NewsActivity;
import com.melraren.news.utils.NewsUtils;

import java.util.ArrayList;

import org.junit.Test;

public class MenuScreensTest extends AppTest {

    /**
     * Searches the whole window for a view that shows the given text, so the check passes no
     * matter which view holds it.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Asserts that the intent is a VIEW action and returns its data URI for comparison.
     */
    private static String link(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void infoShowsTheAppInformation() throws Exception {
        Activity info = open(tap(launch(), R.id.info_btn));
        assertTrue(shows(info, app.getString(R.string.info_text)));
        assertEquals(R.drawable.image_back,
                shadowOf(((ImageView) info.findViewById(R.id.info_menu_back)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void otherAppsOpenTheirLinks() throws Exception {
        Activity other = open(tap(launch(), R.id.other_btn));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.alarmclock", link(tap(other, R.id.other_apps_rise)));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.kegel", link(tap(other, R.id.other_apps_kegel)));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.workouts", link(tap(other, R.id.other_app_workout)));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.relax", link(tap(other, R.id.other_apps_relaxation)));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.escapes", link(tap(other, R.id.other_apps_escape)));
        assertEquals("http://apps.example/Apps/Sleep.html?lang=en", link(tap(other, R.id.other_apps_sleep)));
        // The last entry opens the news screen inside the app instead of an external link.
        assertEquals(NewsActivity.class.getName(), tap(other, R.id.other_apps_serenity).getComponent().getClassName());
    }

    @Test
    public void newsEntryShowsUntilTheNewsHasBeenRead() throws Exception {
        Activity home = launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_news).getVisibility());
        Activity news = open(tap(home, R.id.main_news));
        assertTrue(shows(news, app.getString(R.string.news_for_the_makers)));
        assertFalse(NewsUtils.shouldShow(app));
        // Only after the menu is paused and resumed has the entry gone, so the menu checks the
        // read state again on resume.
        pauseAndResume(home);
        assertEquals(View.GONE, home.findViewById(R.id.main_news).getVisibility());
    }

    @Test
    public void promoteScreenNamesTheTypeAndClosesOnATap() throws Exception {
        launch();
        Activity promote = open(this.promote);
        assertTrue(shows(promote, "MEDITATION"));
        // The promote screen's first content child is its text view, and a click on it finishes
        // the activity.
        View text = ((ViewGroup) promote.findViewById(android.R.id.content)).getChildAt(0);
        text.performClick();
        assertTrue(promote.isFinishing());
    }
}
