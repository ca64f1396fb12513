package com.lanlevio.a3dcubelivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.lanlevio.a3dcubelivewallpaper.Host;
import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.Constants;
import com.lanlevio.a3dcubelivewallpaper.utils.ImageStore;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Native graphics give bitmaps real pixels, so compress, decode and the crop work on true colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {

    /**
     * A 300 x 200 picture in the gallery: red, then a 200 px square of the colour given, then blue.
     */
    private static Uri galleryPicture(String name, int middle) throws Exception {
        // Columns 0 to 49 stay red, 50 to 249 take the middle colour, 250 to 299 are blue; a
        // centred 200 px square of the 300 x 200 picture is exactly the middle colour.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 50; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, x < 250 ? middle : Color.BLUE);
            }
        }
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Answers the screen's gallery pick with the picture, then runs the crop screen that it asks
     * for, taps one of its buttons and hands its answer back to the screen.
     */
    private static void pickAndCrop(Activity screen, Uri picture, int button) {
        // Started intents are popped in order, so the pick has to be taken before the crop it
        // leads to.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(act_ImageCrop.class.getName(), crop.intent.getComponent().getClassName());
        act_ImageCrop cropScreen = Robolectric.buildActivity(act_ImageCrop.class, crop.intent).setup().get();
        cropScreen.findViewById(button).performClick();
        assertTrue(cropScreen.isFinishing());
        // The crop's own request intent is passed back so the result reaches the screen under the
        // request it made.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    /**
     * Answers the screen's gallery pick with a picture, and the crop that it asks for with a file
     * that can't be decoded.
     */
    private static void cropAnswersUnreadableFile(Activity screen) throws Exception {
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture("any", Color.GRAY)));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // An empty file under "image-path" fails to decode; the screen must then leave everything
        // as it was.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("image-path", File.createTempFile("empty", ".jpg").getPath()));
    }

    private static boolean isColour(Bitmap bitmap, int x, int y, int colour) {
        int pixel = bitmap.getPixel(x, y);
        // A tolerance of 24 per channel allows for the loss of scaling and JPEG saving.
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 24 && Math.abs(Color.green(pixel) - Color.green(colour)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 24;
    }

    /**
     * The saved picture is 512 px square and, from edge to edge, only the middle square's colour.
     */
    private static boolean isCroppedSquare(String path, int colour) {
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Pixels 3 and 508 lie next to each edge, so any red or blue strip left by a wrong crop
        // fails the check.
        return saved.getWidth() == 512 && saved.getHeight() == 512 && isColour(saved, 3, 256, colour)
                && isColour(saved, 508, 256, colour) && isColour(saved, 256, 256, colour);
    }

    @Test
    public void croppedPicturesBecomeTheChosenFacesOnly() throws Exception {
        Robolectric.setupActivity(act_main.class); // writes the placeholder faces
        act_CubeImages faces = Robolectric.setupActivity(act_CubeImages.class);
        // Seven slots so faces index 1 to 6 directly; slot 0 stays unused.
        byte[][] before = new byte[7][];
        for (int face = 1; face <= 6; face++) {
            before[face] = Files.readAllBytes(new File(ImageStore.getPath(face)).toPath());
        }
        faces.findViewById(R.id.ivcube2).performClick();
        cropAnswersUnreadableFile(faces);
        faces.findViewById(R.id.ivcube2).performClick();
        pickAndCrop(faces, galleryPicture("green", Color.GREEN), R.id.btnCrop);
        // The crop is saved in the background, so the screen has not finished yet.
        assertFalse(faces.isFinishing());
        // Drops what was started so far, leaving the restart as the next started intent.
        shadowOf(faces).clearNextStartedActivities();
        assertTrue(Host.runUntil(faces::isFinishing, 20));
        assertTrue(isCroppedSquare(ImageStore.getPath(2), Color.GREEN));
        Intent restart = shadowOf(faces).getNextStartedActivity();
        assertEquals(act_CubeImages.class.getName(), restart.getComponent().getClassName());
        // Only one restart may follow the save.
        assertNull(shadowOf(faces).getNextStartedActivity());

        act_CubeImages reloaded = Robolectric.buildActivity(act_CubeImages.class, restart).setup().get();
        ImageView shown = (ImageView) reloaded.findViewById(R.id.ivcube2);
        // Glide loads in the background; getCurrent reaches the bitmap drawable when it is wrapped
        // in a container drawable.
        assertTrue(Host.runUntil(() -> shown.getDrawable() != null && shown.getDrawable().getCurrent() instanceof GlideBitmapDrawable
                && isColour(((GlideBitmapDrawable) shown.getDrawable().getCurrent()).getBitmap(), 10, 10, Color.GREEN), 20));
        // The face's label opens the pick too, here for face 5.
        reloaded.findViewById(R.id.tvcube5).performClick();
        pickAndCrop(reloaded, galleryPicture("yellow", Color.YELLOW), R.id.btnCrop);
        assertTrue(Host.runUntil(() -> isCroppedSquare(ImageStore.getPath(5), Color.YELLOW), 20));
        assertTrue(isCroppedSquare(ImageStore.getPath(2), Color.GREEN));
        // Faces not chosen must stay byte for byte as the placeholders were.
        for (int face : new int[]{1, 3, 4, 6}) {
            assertTrue(Arrays.equals(before[face], Files.readAllBytes(new File(ImageStore.getPath(face)).toPath())));
        }

        // The face's surrounding layout also opens the pick for face 2.
        reloaded.findViewById(R.id.rel_cubeImage2).performClick();
        pickAndCrop(reloaded, galleryPicture("cancelled", Color.MAGENTA), R.id.btnCancel);
        // The condition never holds; this only gives pending background work time to run before
        // face 2 is checked.
        Host.runUntil(() -> false, 1);
        assertTrue(isCroppedSquare(ImageStore.getPath(2), Color.GREEN));
    }

    @Test
    public void croppedGalleryPictureBecomesTheBackground() throws Exception {
        act_main menu = Robolectric.setupActivity(act_main.class);
        String background = Constants.Path.APP_TEMP_FOLDER + File.separator + Constants.Files.TEMP_IMG;
        // Deleted first, so the existence check below proves none of the failures wrote it.
        new File(background).delete();

        menu.findViewById(R.id.btnChangeBackground).performClick();
        // Item 0 of the choice is the gallery; item 1 opens the preset backgrounds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickAndCrop(menu, galleryPicture("cancelled", Color.MAGENTA), R.id.btnCancel);
        menu.findViewById(R.id.btnChangeBackground).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // This test never writes this file, so the crop screen gets a picture it can't read.
        pickAndCrop(menu, Uri.fromFile(new File("target/unreadable.jpg")), R.id.btnCrop);
        menu.findViewById(R.id.btnChangeBackground).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        cropAnswersUnreadableFile(menu);
        Host.runUntil(() -> false, 1);
        assertFalse(new File(background).exists());
        assertEquals("", new StorePreference(menu).getString(StorePreference.IMG_BACKGROUND));

        menu.findViewById(R.id.btnChangeBackground).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickAndCrop(menu, galleryPicture("cyan", Color.CYAN), R.id.btnCrop);
        // "0" marks the cropped picture of the user's own, while presets are stored by their
        // number.
        assertTrue(Host.runUntil(() -> "0".equals(new StorePreference(menu).getString(StorePreference.IMG_BACKGROUND)), 20));
        assertTrue(isCroppedSquare(background, Color.CYAN));
        assertEquals(menu.getString(R.string.background_change_successfully), ShadowToast.getTextOfLatestToast());
    }
}
