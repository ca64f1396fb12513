/*
 * Checks the main menu, the preset-background picker and the settings screen under Robolectric. It
 * verifies which screen or system intent each button leads to, what each choice writes to
 * StorePreference, and how the settings preview cube is sized and tinted. Stored values are read
 * back through a new StorePreference. A screen opened again is expected to show the saved choices,
 * so they outlast the activity that wrote them. Activity starts are read one at a time from the
 * Robolectric queue of the screen that made them.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanlevio.a3dcubelivewallpaper.Host;
import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice.CubeLaucher;
import com.lanlevio.a3dcubelivewallpaper.utils.ImageStore;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;
import com.lanlevio.a3dcubelivewallpaper.utils.ThemeColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    private static String started(android.app.Activity from) {
        // Each call takes one start from the queue, so clicks are checked in order; if nothing was
        // started, this yields null and the call fails.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String saved(Context context, String key) {
        // A separate StorePreference reads the stored string, showing the value was saved and not
        // just held by the screen.
        return new StorePreference(context).getString(key);
    }

    @Test
    public void mainMenuOpensEachScreenAfterTheInterstitialAndAsksForThePreview() {
        act_main menu = Robolectric.setupActivity(act_main.class);
        for (int face = 1; face <= 6; face++) {
            // Setting up the main menu is expected to leave a file at the path of each of the six
            // cube faces, 1 to 6.
            assertTrue(new File(ImageStore.getPath(face)).isFile());
        }
        menu.findViewById(R.id.btnChnageCubeImage).performClick();
        assertEquals(act_CubeImages.class.getName(), started(menu));
        menu.findViewById(R.id.btnSetting).performClick();
        assertEquals(act_changeSetting.class.getName(), started(menu));

        menu.findViewById(R.id.btnChangeBackground).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The background choice comes as a list dialog: item 1 opens the preset picker, and item 0
        // asks the system through ACTION_PICK for a result.
        shadowOf(choice).clickOnItem(1);
        assertEquals(act_SelectBackground.class.getName(), started(menu));
        menu.findViewById(R.id.btnChangeBackground).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A pick is started for a result, so it lands in the for-result queue rather than the
        // plain one.
        assertEquals(Intent.ACTION_PICK, shadowOf(menu).getNextStartedActivityForResult().intent.getAction());

        menu.findViewById(R.id.btnPreview).performClick();
        Intent preview = shadowOf(menu).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The preview asks the system's live wallpaper chooser to show this app's CubeLaucher
        // service directly.
        assertEquals(new ComponentName(menu, CubeLaucher.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void presetBackgroundIsSavedAndLeadsBackToTheMainMenu() {
        act_SelectBackground backgrounds = Robolectric.setupActivity(act_SelectBackground.class);
        backgrounds.findViewById(R.id.bgImage7).performClick();
        // The preset's number is stored as a string: bgImage7 gives "7", and bgImage15 below gives
        // "15".
        assertEquals("7", saved(backgrounds, StorePreference.IMG_BACKGROUND));
        assertEquals(backgrounds.getString(R.string.background_change_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(act_main.class.getName(), started(backgrounds));
        // After a choice, the picker both opens the main menu and finishes itself.
        assertTrue(backgrounds.isFinishing());

        backgrounds = Robolectric.setupActivity(act_SelectBackground.class);
        backgrounds.findViewById(R.id.bgImage15).performClick();
        assertEquals("15", saved(backgrounds, StorePreference.IMG_BACKGROUND));

        backgrounds = Robolectric.setupActivity(act_SelectBackground.class);
        Host.tapNavigation((Toolbar) backgrounds.findViewById(R.id.toolbar));
        // Navigation on the picker's toolbar finishes it without another choice.
        assertTrue(backgrounds.isFinishing());
    }

    private static boolean checked(android.app.Activity screen, int id) {
        // Each option is a RadioButton, so its checked state shows which value the screen loaded
        // or took.
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void settingsAreSavedAtOnceAndResizeAndTintThePreviewCube() {
        act_changeSetting settings = Robolectric.setupActivity(act_changeSetting.class);
        // With nothing stored, the defaults are background rotation on, bounce and medium size.
        assertTrue(checked(settings, R.id.rbYes) && checked(settings, R.id.rbBounce) && checked(settings, R.id.rbMedium));
        ImageView cube = (ImageView) settings.findViewById(R.id.ivcube);
        DisplayMetrics metrics = settings.getResources().getDisplayMetrics();
        // Width is a share of the screen width, with the integer division done first: for a
        // 1080-pixel screen, 1080 / 100 = 10, and 10 * 45 = 450. Medium is thus 45%, and small
        // below is 42%, which gives 420.
        assertEquals(metrics.widthPixels / 100 * 45, cube.getLayoutParams().width);
        // The preview cube is tinted with the theme's accent colour drawn over the image
        // (SRC_ATOP).
        assertEquals(new PorterDuffColorFilter(ThemeColorUtils.getColorAccent(settings), PorterDuff.Mode.SRC_ATOP),
                cube.getDrawable().getColorFilter());

        settings.findViewById(R.id.rbtnNo).performClick();
        settings.findViewById(R.id.rbSpin).performClick();
        settings.findViewById(R.id.rbSmallSize).performClick();
        // Each radio click saves at once, with no Done press needed: "no", "spin" and "small".
        assertEquals("no", saved(settings, StorePreference.BACKGROUND_ROTATED));
        assertEquals("spin", saved(settings, StorePreference.CUBE_ROTATED));
        assertEquals("small", saved(settings, StorePreference.CUBE_SIZE));
        // The size change resizes the cube on the same screen, without reopening it.
        assertEquals(metrics.widthPixels / 100 * 42, cube.getLayoutParams().width);

        settings = Robolectric.setupActivity(act_changeSetting.class);
        // A new settings screen shows the values just saved instead of the defaults.
        assertTrue(checked(settings, R.id.rbtnNo) && checked(settings, R.id.rbSpin) && checked(settings, R.id.rbSmallSize));
        settings.findViewById(R.id.tvDoneSetting).performClick();
        assertEquals(act_main.class.getName(), started(settings));
        Host.tapNavigation((Toolbar) settings.findViewById(R.id.toolbar));
        // Both Done and toolbar navigation lead back to the main menu.
        assertEquals(act_main.class.getName(), started(settings));
    }
}
