/*
 * Robolectric tests of the splash screen against a feed server run as a separate java process.
 * That process is built from the moreapps.dir and moreapps.port system properties. The server
 * starts once for the whole class and is polled by socket until it accepts connections. Each test
 * then launches Splashscreen and waits through Host.runUntil, which runs the main loop while the
 * feed arrives on real threads. The tests check the grid's contents and taps, an empty grid when
 * fetching fails, and the skip, privacy and rate-us paths.
 */
package com.lanlevio.a3dcubelivewallpaper.Splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lanlevio.a3dcubelivewallpaper.Host;
import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.activity.firstActivity;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashscreenTest {

    /**
     * Read when the class loads. A missing moreapps.port property makes parseInt throw and stops
     * the class before any test runs.
     */
    private static final int PORT = Integer.parseInt(System.getProperty("moreapps.port"));
    private static Process feedServer;

    @BeforeClass
    public static void startFeedServer() throws Exception {
        String dir = System.getProperty("moreapps.dir");
        feedServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                dir + "/MoreAppsServer.java", String.valueOf(PORT), dir + "/data").inheritIO().start();
        // Up to 300 tries 100 ms apart, about 30 s, before giving up.
        for (int i = 0; i < 300; i++) {
            // A successful connect means the server is listening; try-with-resources closes the
            // probe socket at once.
            try (Socket ignored = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the feed server did not start");
    }

    @AfterClass
    public static void stopFeedServer() {
        // Ends the child process so it does not outlive the test run.
        feedServer.destroy();
    }

    @Test
    public void gridShowsOtherAppsWithStatusYesAndOpensTheirLinks() throws Exception {
        RecyclerView first = (RecyclerView) Robolectric.setupActivity(Splashscreen.class).findViewById(R.id.ad_inter_recycle_view);
        // Waits up to 20 s for the feed to produce three cells.
        assertTrue(Host.runUntil(() -> first.getChildCount() == 3, 20));
        ImageView icon = (ImageView) first.getChildAt(1).findViewById(R.id.ivAppIcon);
        // Once the icon has loaded, Glide shows a TransitionDrawable whose second layer is the
        // loaded image. The test checks pixel (10, 10) of that image against the expected colour.
        assertTrue(Host.runUntil(() -> icon.getDrawable() instanceof TransitionDrawable, 20));
        Drawable loaded = ((TransitionDrawable) icon.getDrawable()).getDrawable(1);
        assertEquals(Color.rgb(63, 81, 181), ((GlideBitmapDrawable) loaded.getCurrent()).getBitmap().getPixel(10, 10));
        // A second start shows the feed once, not twice.
        Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
        RecyclerView grid = (RecyclerView) splash.findViewById(R.id.ad_inter_recycle_view);
        // Utility's lists are static and survive between launches, so three cells here show the
        // second fetch did not append to them.
        assertTrue(Host.runUntil(() -> grid.getChildCount() == 3, 20));

        // The grid's layout manager uses three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Exact contents in feed order, not only the count.
        assertEquals(Arrays.asList("Galaxy Clock", "Photo Frames", "Neon Notes"), Utility.listName);
        View cell = grid.getChildAt(1);
        assertEquals("Photo Frames", ((TextView) cell.findViewById(R.id.tvAppName)).getText().toString());

        cell.performClick();
        // Returns the intent that the cell's click just started.
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.photoframes", view.getDataString());
    }

    @Test
    public void feedFailuresLeaveTheGridEmpty() throws Exception {
        // Both URLs must yield null rather than throw, because neither returns a JSON object.
        assertNull(JSONfunctions.getJSONfromURL("http://moreapps.example/MoreApp/Missing.php"));
        assertNull(JSONfunctions.getJSONfromURL("http://moreapps.example/icons/clock.png"));

        String port = System.getProperty("http.proxyPort");
        // Pointing http.proxyPort at port 1 makes proxied fetches in this JVM fail to connect. The
        // old value is restored in finally so later tests are unaffected.
        System.setProperty("http.proxyPort", "1");
        try {
            Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
            RecyclerView grid = (RecyclerView) splash.findViewById(R.id.ad_inter_recycle_view);
            // runUntil returning false means no cell appeared within 2 s.
            assertFalse(Host.runUntil(() -> grid.getChildCount() > 0, 2));
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void skipPrivacyAndRateUs() {
        Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
        for (int id : new int[]{R.id.rlSkip, R.id.btnSkip, R.id.ivSkip}) {
            // Each of the three skip views starts firstActivity. getNextStartedActivity consumes
            // each intent, so every loop pass checks only its own click.
            splash.findViewById(id).performClick();
            assertEquals(firstActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
        splash.findViewById(R.id.llPrivacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());

        // Back shows a rating dialog. Its positive button opens the app's store page and leaves
        // the screen open; a second back followed by the negative button finishes it.
        splash.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.lanlevio.a3dcubelivewallpaper",
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertFalse(splash.isFinishing());

        splash.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
