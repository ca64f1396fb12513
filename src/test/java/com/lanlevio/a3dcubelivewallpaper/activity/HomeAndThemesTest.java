/*
 * Drives the home, main-menu and theme screens under Robolectric and checks where each click leads
 * and how a chosen colour appears. A colour is picked by tapping a swatch found by its view tag
 * and answering the dialog that opens. A confirmed choice is expected to store the colour in the
 * ConfigurationManager singleton and restart home with a cleared task, while a cancelled one
 * changes nothing. Theme preferences cached in ThemeEPreferences are dropped before each test, so
 * the second test starts from the default purple.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.ConfigurationManager;
import com.lanlevio.a3dcubelivewallpaper.utils.ThemeColorUtils;
import com.lanlevio.a3dcubelivewallpaper.utils.ThemeEPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeAndThemesTest {

    @Before
    public void forgetPreferencesOfEarlierTests() {
        // Robolectric keeps static fields from one test to the next, so a preferences object left
        // in the static pref by an earlier test would still be there; setting it to null keeps
        // this test from seeing values cached by an earlier one.
        ReflectionHelpers.setStaticField(ThemeEPreferences.class, "pref", null);
    }

    private static int color(int id) {
        // Resolves a colour resource of the test application to its packed ARGB int, the form the
        // theme helpers return.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static String started(android.app.Activity from) {
        // Pops the next activity start recorded for the given activity and returns its class name.
        // Each call consumes one entry, so two clicks are checked by two calls in order; with
        // nothing started, getNextStartedActivity returns null and the call fails.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensMainMenuAndThemesAndMainMenuBackReturnsHome() {
        firstActivity home = Robolectric.setupActivity(firstActivity.class);
        home.findViewById(R.id.btnMainMenu).performClick();
        assertEquals(act_main.class.getName(), started(home));
        home.findViewById(R.id.btnThemes).performClick();
        assertEquals(act_setTheme.class.getName(), started(home));

        // Back on the main menu is expected to start home explicitly and also finish the menu.
        act_main menu = Robolectric.setupActivity(act_main.class);
        menu.onBackPressed();
        assertEquals(firstActivity.class.getName(), started(menu));
        assertTrue(menu.isFinishing());
    }

    /**
     * Taps the swatch of a colour on a new themes screen and answers the dialog.
     */
    private act_setTheme chooseColour(String tag, int button) {
        act_setTheme themes = Robolectric.setupActivity(act_setTheme.class);
        // Swatches are found by their view tag, a colour string, anywhere under the window's decor
        // view.
        themes.getWindow().getDecorView().findViewWithTag(tag).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Runs work the button handler posted to the main looper, such as the restart, before the
        // caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return themes;
    }

    @Test
    public void confirmedColourRestartsHomeInItsThemeAndCancelKeepsIt() {
        firstActivity home = Robolectric.setupActivity(firstActivity.class);
        // With preferences reset, home first uses the purple_500 default.
        assertEquals(color(R.color.purple_500), ThemeColorUtils.getColorPrimaryDark(home));

        // The swatch tagged #FF4CAF50 is expected to store green_500 once confirmed.
        act_setTheme themes = chooseColour("#FF4CAF50", AlertDialog.BUTTON_POSITIVE);
        assertEquals(color(R.color.green_500), ConfigurationManager.getInstance().getStyleColor());
        Intent restart = shadowOf(themes).getNextStartedActivity();
        assertEquals(firstActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task so no screen drawn in the old colour stays behind home.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(themes.isFinishing());

        // Launching with the very intent the restart sent checks home as the restart builds it;
        // both the status-bar view and the toolbar must take the new colour.
        home = Robolectric.buildActivity(firstActivity.class, restart).setup().get();
        assertEquals(color(R.color.green_500), ((ColorDrawable) home.tvStatusBarView.getBackground()).getColor());
        View toolbar = home.findViewById(R.id.toolbar);
        assertEquals(color(R.color.green_500), ((ColorDrawable) toolbar.getBackground()).getColor());

        themes = Robolectric.setupActivity(act_setTheme.class);
        themes.getWindow().getDecorView().findViewWithTag("#FF2196F3").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog is itself themed, and its accent still shows the colour in
        // force, green, not the swatch just tapped.
        assertEquals(color(R.color.green_500), ThemeColorUtils.getColorAccent(dialog.getContext()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color(R.color.green_500), ConfigurationManager.getInstance().getStyleColor());
        // Cancelling neither changes the stored colour nor starts anything.
        assertNull(shadowOf(themes).getNextStartedActivity());

        chooseColour("#FFF44336", AlertDialog.BUTTON_POSITIVE);
        // A plain launch after a further confirmed choice picks up red, so the choice outlasts the
        // restart intent.
        home = Robolectric.setupActivity(firstActivity.class);
        assertEquals(color(R.color.red_500), ThemeColorUtils.getColorPrimaryDark(home));
    }
}
