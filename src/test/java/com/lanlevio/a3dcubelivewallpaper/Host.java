package com.lanlevio.a3dcubelivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests: runs the main loop (background tasks finish on real threads) and
 * taps what has no id of its own.
 */
public class Host {

    /**
     * Runs the main loop, 100 ms a turn, until done holds or the seconds run out.
     */
    public static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // seconds * 10 turns of 100 ms each. Example: 20 gives 200 turns. The loop runs before
        // each check, so work it posted is seen in the same turn.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            // idleFor only moves the simulated clock. The real sleep gives background threads time
            // to finish.
            Thread.sleep(100);
        }
        return false;
    }

    public static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The first ImageButton child is taken to be the navigation button.
            if (child instanceof ImageButton) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }
}
