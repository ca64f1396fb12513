/*
 * Runs the live wallpaper service's engines and renderer under Robolectric with native graphics,
 * and checks what they hand to OpenGL: the texture of each cube face and of the background, the
 * matrices of each frame, and the lifetime of each engine's GL thread. Two shadows replace
 * GLES20.glUniformMatrix4fv and GLUtils.texImage2D and append to static lists, which the tests
 * clear before each measurement. startEngine builds an engine from a CubeLaucher service.
 * startPreview drives that engine's renderer by hand through surface creation and sizing, after
 * which twoFrames draws a pair of frames a second apart. Settings are written to StorePreference
 * before startPreview, so the renderer it builds sees them.
 */
package com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.Constants;
import com.lanlevio.a3dcubelivewallpaper.utils.ImageStore;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part: Android binds the service and makes the engine, and the GL thread calls the
 * renderer; what reaches GL is recorded by the shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WallpaperTest.RecordingGLES20.class, WallpaperTest.RecordingGLUtils.class})
public class WallpaperTest {

    // Holds the centre pixel of each bitmap uploaded, in upload order: the six faces at 0 to 5 and
    // the background at 6. It is static so the shadow methods can reach it, and it lasts across
    // tests, being cleared by startPreview.
    static final List<Integer> textures = new ArrayList<>();
    // Holds the matrices sent as uniforms, in call order; twoFrames clears it before each pair of
    // frames.
    static final List<float[]> matrices = new ArrayList<>();

    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            // A copy is kept because the caller can refill the same array for the next uniform,
            // which would change every stored entry.
            matrices.add(value.clone());
        }
    }

    @Implements(GLUtils.class)
    public static class RecordingGLUtils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Only the centre pixel is kept: the test bitmaps are solid colours, and the resources
            // are compared at their centres too.
            textures.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final StorePreference settings = new StorePreference(context);

    private WallpaperSurfaceService.GLEngine startEngine(CubeLaucher service) {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 is OpenGL ES 2.0 in reqGlEsVersion's format, with the major version in the upper
        // 16 bits, so a check of the device configuration sees ES 2.0 support.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine is created by hand, as the system would do after binding, and given its own
        // surface holder.
        engine.onCreate(engine.getSurfaceHolder());
        return (WallpaperSurfaceService.GLEngine) engine;
    }

    private GLSurfaceView.Renderer startPreview() {
        WallpaperSurfaceService.GLEngine engine = startEngine(Robolectric.setupService(CubeLaucher.class));
        // mRenderer is GLSurfaceView's private field for its renderer; calling the renderer
        // directly makes its GL work happen on this thread, where the shadows record it.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(engine.wallSurfaceView, "mRenderer");
        // Cleared after the engine starts, so only uploads made by the calls below are counted.
        textures.clear();
        // Null GL10 and EGLConfig are passed; the GL work is recorded through the static GLES20
        // and GLUtils methods the shadows replace.
        renderer.onSurfaceCreated(null, null);
        // Sizes the surface as a portrait 1080 by 1920 screen.
        renderer.onSurfaceChanged(null, 1080, 1920);
        return renderer;
    }

    /**
     * Draws a frame, then one more after the clock moves a second; returns the cube's matrix of
     * each (index 1) or the background's (index 0).
     */
    private float[][] twoFrames(GLSurfaceView.Renderer renderer, int which) {
        matrices.clear();
        renderer.onDrawFrame(null);
        // Moves Robolectric's clock a second ahead, so anything driven by time would differ in the
        // next frame.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        renderer.onDrawFrame(null);
        // Each frame sends seven matrices, so the second frame's entry of the same kind sits at 7
        // plus the index.
        return new float[][]{matrices.get(which), matrices.get(7 + which)};
    }

    private static Bitmap solid(int colour) {
        // 64 by 64 is enough, since only the centre pixel is compared.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private int centre(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean near(int expected, int actual) {
        // Each of red, green and blue must be within 24, allowing for the shift that saving and
        // loading can cause; alpha is ignored.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    @Test
    public void facesAndChosenBackgroundReachGl() throws Exception {
        ImageStore.mkdirFolder(1);
        ImageStore.saveImage(1, solid(Color.RED));
        ImageStore.mkdirFolder(2);
        ImageStore.saveImage(2, solid(Color.GREEN));
        // Faces 3 to 6 have no file, so the renderer is expected to fall back to the launcher icon
        // for them.
        for (int face = 3; face <= 6; face++) {
            new File(ImageStore.getPath(face)).delete();
        }
        startPreview();
        assertEquals(7, textures.size());
        assertTrue(near(Color.RED, textures.get(0)) && near(Color.GREEN, textures.get(1)));
        for (int face = 2; face < 6; face++) {
            // The packed ARGB ints are compared as numbers within a delta of 0x181818 rather than
            // exactly.
            assertEquals(centre(R.mipmap.ic_launcher), (int) textures.get(face), 0x181818);
        }
        // With no background stored, the first preset, bg1, is uploaded.
        assertEquals(centre(R.drawable.bg1), (int) textures.get(6));

        Utility.createApplicationFolder();
        // Background "0" takes its picture from the temp image in the app folder, so a blue JPEG
        // is written there first; JPEG is lossy, hence the use of near below.
        try (FileOutputStream out = new FileOutputStream(Constants.Path.APP_TEMP_FOLDER + File.separator + Constants.Files.TEMP_IMG)) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        settings.setString(StorePreference.IMG_BACKGROUND, "0");
        startPreview();
        assertTrue(near(Color.BLUE, textures.get(6)));

        settings.setString(StorePreference.IMG_BACKGROUND, "7");
        startPreview();
        // A preset number picks the matching drawable: "7" gives bg7.
        assertEquals(centre(R.drawable.bg7), (int) textures.get(6));
    }

    @Test
    public void closingThePreviewLeavesTheWallpaperRunning() throws InterruptedException {
        CubeLaucher service = Robolectric.setupService(CubeLaucher.class);
        // Both engines come from one service, as when a preview runs while the wallpaper is set.
        WallpaperSurfaceService.GLEngine preview = startEngine(service);
        WallpaperSurfaceService.GLEngine wallpaper = startEngine(service);
        preview.onDestroy();
        // Destroying one engine must not stop the other engine's GL thread.
        assertTrue(((Thread) ReflectionHelpers.getField(wallpaper.wallSurfaceView, "mGLThread")).isAlive());
        Thread previewThread = ReflectionHelpers.getField(preview.wallSurfaceView, "mGLThread");
        // Waits up to five seconds for the destroyed engine's thread to end, then checks that it
        // has ended.
        previewThread.join(5000);
        assertFalse(previewThread.isAlive());
    }

    @Test
    public void motionAndSizeFollowTheSettings() {
        settings.setString(StorePreference.CUBE_ROTATED, Constants.Cube_Rotated.SPIN);
        GLSurfaceView.Renderer renderer = startPreview();
        float[][] cube = twoFrames(renderer, 1);
        // With spin, the cube's matrix changes between frames a second apart; the background's
        // changes too, with background rotation still unset.
        assertFalse(Arrays.equals(cube[0], cube[1]));
        float[][] background = twoFrames(renderer, 0);
        assertFalse(Arrays.equals(background[0], background[1]));

        settings.setString(StorePreference.CUBE_ROTATED, Constants.Cube_Rotated.NONE);
        settings.setString(StorePreference.BACKGROUND_ROTATED, Constants.Background_Rotated.NO);
        settings.setString(StorePreference.CUBE_SIZE, Constants.Cube.SMALL);
        renderer = startPreview();
        cube = twoFrames(renderer, 1);
        // With rotation off for both cube and background, both matrices stay exactly the same, at
        // zero tolerance.
        assertArrayEquals(cube[0], cube[1], 0f);
        background = twoFrames(renderer, 0);
        assertArrayEquals(background[0], background[1], 0f);
        // Element 0 of the cube matrix is taken as its scale for the small size.
        float small = cube[0][0];

        settings.setString(StorePreference.CUBE_SIZE, Constants.Cube.LARGE);
        float large = twoFrames(startPreview(), 1)[0][0];
        // Small over large must be 0.42 / 0.50 = 0.84, within 1e-4.
        assertEquals(0.42f / 0.50f, small / large, 1e-4f);
    }
}
