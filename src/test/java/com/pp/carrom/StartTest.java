/*
 * Starts the launcher activity found through the package manager, checks each menu entry's text
 * and visibility, then tests the exit dialog that Back opens. No should close the dialog and keep
 * the menu running. Yes, after a second Back, should finish it.
 */
package com.pp.carrom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // Job 1: the launcher opens the main menu; Back asks before closing, No stays, Yes closes.
    @Test
    public void launcherShowsTheMenuAndBackAsksBeforeExit() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pp.carrom");
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(type, launcher).setup().get();

        // Parallel arrays: entry i of ids must show words[i], so both have to keep the same order
        // and length.
        int[] ids = {R.id.tvTwoPlayer, R.id.tvFourPlayer, R.id.tvWifiCarrom, R.id.tvOnlineCarrom, R.id.tvSettings, R.id.tvHelp, R.id.tvAbout, R.id.tvRateUs, R.id.tvShare};
        String[] words = {"2 Players", "4 Players", "Wifi Carrom", "Online Carrom", "Settings", "Help", "About", "Rate Us", "Share"};
        for (int i = 0; i < ids.length; i++) {
            TextView entry = menu.findViewById(ids[i]);
            assertEquals(words[i], entry.getText().toString());
            assertTrue(entry.isShown());
        }

        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tvNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        // The second Back is answered through the dialog reference taken after the first Back, not
        // a freshly fetched one.
        menu.onBackPressed();
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(menu.isFinishing());
    }
}
