/*
 * Builds each menu-style screen with Robolectric and checks where its entries lead by clicking a
 * view and taking the screen it started. getNextStartedActivity hands out each started intent once
 * and returns null when nothing started, so every click is checked before the next one.
 * assertLinks holds the About, Rate Us and Share checks that several screens have in common. The
 * settings test also starts a game to see the saved values used.
 */
package com.pp.carrom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pp.carrom.GameClasses.CarromBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The store page for the app's package, expected as Rate Us's data and inside the Share text.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.pp.carrom";

    /**
     * Returns null if the click started nothing, which makes the caller's getComponent or
     * getAction throw.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Activity activity, int id, Class<?> screen) {
        assertEquals(screen.getName(), click(activity, id).getComponent().getClassName());
    }

    // Jobs 8 and 10: each link of a menu starts its screen, Rate Us the store page, Share the text.
    static void assertLinks(Activity activity) {
        assertOpens(activity, R.id.tvAbout, AboutActivity.class);
        Intent rate = click(activity, R.id.tvRateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        Intent share = click(activity, R.id.tvShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
    }

    // Job 1: the main menu's entries open their screens.
    @Test
    public void dashboardOpensEachScreen() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The two- and four-player entries are checked for the player count they pass; the
        // four-player one also for its target, the seat screen.
        assertEquals(2, click(dashboard, R.id.tvTwoPlayer).getIntExtra("numberofPlayers", 0));
        Intent four = click(dashboard, R.id.tvFourPlayer);
        assertEquals(GamePlayersActivity.class.getName(), four.getComponent().getClassName());
        assertEquals(4, four.getIntExtra("numberofPlayers", 0));
        assertOpens(dashboard, R.id.tvWifiCarrom, WifiPlayersActivity.class);
        assertOpens(dashboard, R.id.tvOnlineCarrom, OnlinePlayersActivity.class);
        assertOpens(dashboard, R.id.tvSettings, SettingsActivity.class);
        assertOpens(dashboard, R.id.tvHelp, HelpActivity.class);
        assertLinks(dashboard);
    }

    // Job 8: the help screen's links, Home going back to the menu.
    @Test
    public void helpLinks() {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertOpens(help, R.id.tvSettings, SettingsActivity.class);
        assertLinks(help);
        // Home should start the menu and also finish the help screen.
        assertOpens(help, R.id.tvHome, DashboardActivity.class);
        assertTrue(help.isFinishing());
    }

    // Job 9: About shows the app's name and version.
    @Test
    public void aboutShowsNameAndVersion() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 3.0.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Carrom", about.getString(R.string.app_name));
    }

    // Job 7: the settings screen saves aim line width and score board type, and a game reads them.
    @Test
    public void settingsAreSavedAndReadByTheGame() {
        // The seek bar is moved to 12 and spinner entry 2 is picked, and the looper is run so
        // anything the widgets' listeners post is done before the preferences are read.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.sbAimLineWidth)).setProgress(12);
        ((Spinner) settings.findViewById(R.id.spScoreBoard)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Mode 0 is MODE_PRIVATE, reading the same Carrom file the screens write.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("Carrom", 0);
        assertEquals(12, sp.getInt("aim_line_width", 0));
        assertEquals(2, sp.getInt("scoreboard_type", 0));
        assertOpens(settings, R.id.tvHelp, HelpActivity.class);
        assertLinks(settings);

        // The static width is set to 5 first, so finding 12 afterwards shows the game loaded the
        // stored value; score board type 2 is expected to hide the score board.
        CarromBoard.aimLineWidth = 5;
        Intent start = new Intent().putExtra("numberofPlayers", 2).putExtra("players", new int[]{0, 1, 1, 1});
        Activity game = Robolectric.buildActivity(GameActivity.class, start).setup().get();
        assertEquals(12f, CarromBoard.aimLineWidth, 0f);
        assertEquals(View.GONE, game.findViewById(R.id.llScoreBoard).getVisibility());
    }

    // Job 2's seat screen: its links, and seats 3 and 4 shown only for four players.
    @Test
    public void seatScreenLinksAndFourSeats() {
        // With two players the row for seats 3 and 4 is gone; with four it is shown.
        Activity two = Robolectric.buildActivity(GamePlayersActivity.class, new Intent().putExtra("numberofPlayers", 2)).setup().get();
        assertEquals(View.GONE, two.findViewById(R.id.llFourPlayers).getVisibility());
        assertOpens(two, R.id.tvSettings, SettingsActivity.class);
        assertOpens(two, R.id.tvHelp, HelpActivity.class);
        assertLinks(two);
        Activity four = Robolectric.buildActivity(GamePlayersActivity.class, new Intent().putExtra("numberofPlayers", 4)).setup().get();
        assertTrue(four.findViewById(R.id.llFourPlayers).isShown());
    }
}
