/*
 * Main menu that routes the user to the cube-image, settings, custom-background and
 * live-wallpaper-preview screens, and imports a gallery picture as the wallpaper background. The
 * cube-image, settings and custom-background routes pass through an interstitial ad. pendingAction
 * records the destination, the ad is shown if it has loaded, and onAdClosed then opens that screen
 * and requests a new ad; with no loaded ad the screen opens directly. The gallery route is: pick
 * (request 1004), crop in act_ImageCrop (request 1113), decode the crop, then saveimageAsyncTask
 * shrinks and writes it as a JPEG temp file. Only after a successful write does setBackgroundImage
 * store "0" as the background choice.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice.CubeLaucher;
import com.lanlevio.a3dcubelivewallpaper.utils.Constants;
import com.lanlevio.a3dcubelivewallpaper.utils.ImageStore;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class act_main extends ActivityTopParent implements View.OnClickListener {

    ImageView btnChangeCubeImage, btnChangeBackGround, btnPreview, btnSetting;
    Toolbar toolbar;
    Bitmap BackGroundBitmap;
    StorePreference storePreference;
    /**
     * Holds either a button's view id or 101, the marker for the custom background. onAdClosed
     * reads it to know which screen to open, so 101 must not equal either view id.
     */
    private int pendingAction;
    private InterstitialAd interstitial;
    private Animation animation;
    Boolean flag;

    @Override
    public View onCreateView(View view, String s, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, s, context, attributeSet);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        loadAd();
        bindView();
        init();
    }

    public void bindView() {
        btnChangeCubeImage = (ImageView) findViewById(R.id.btnChnageCubeImage);
        btnChangeBackGround = (ImageView) findViewById(R.id.btnChangeBackground);
        btnPreview = (ImageView) findViewById(R.id.btnPreview);
        btnSetting = (ImageView) findViewById(R.id.btnSetting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_my);
    }


    private void dialogSelectionOptions() {

        // The chosen item is matched by its text, so renaming an entry here also means changing
        // the equals checks below.
        final String items[] = {"Gallery", "Custom"};
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_action);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (items[which].equals("Gallery")) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    // Request code 1004 is what onActivityResult uses to send the picked image on
                    // to cropping.
                    startActivityForResult(photoPickerIntent, 1004);
                } else if (items[which].equals("Custom")) {
                    pendingAction = 101;

                    // With no loaded ad, the custom screen opens at once and pendingAction is
                    // simply left set.
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    } else
                        loadCustomBGActivity();
                }
            }
        });
        builder.show();

    }

    private void init() {
        Utility.createApplicationFolder();
        storePreference = new StorePreference(this);

        // Each of the six indices is checked separately, and its exceptions are dropped, so a
        // failure for one index does not skip the rest.
        for (int i = 1; i <= 6; i++) {
            try {
                ImageStore.folderExisting(i,this);
            } catch (Exception e) {
            }
        }

        flag = false;
        // Runtime permissions exist only from API 23. Both storage permissions are requested when
        // write access is missing, but onRequestPermissionsResult only forwards to super, so the
        // answer does not change what this screen does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        btnChangeCubeImage.setOnClickListener(this);
        btnChangeBackGround.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        btnSetting.setOnClickListener(this);


    }

    private void loadAd() {
        if (Utility.isNetworkAvailable(this)) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
        // Unlike the banner, the interstitial is created and loaded whether or not a network is
        // available.
        interstitial = new InterstitialAd(act_main.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {

                // Runs after the user dismisses the ad and opens the screen whose click triggered
                // it; unknown values open nothing.
                switch (pendingAction) {
                    case R.id.btnChnageCubeImage:
                        loadCubeImageActivity();
                        break;
                    case R.id.btnSetting:
                        loadSettingActivity();
                        break;
                    case 101:
                        loadCustomBGActivity();
                        break;
                    default:
                        break;
                }
                // An InterstitialAd shows once per load, so a new request is needed for isLoaded
                // to be true again on the next click.
                requestNewInterstitial();

            }

        });
    }

    private void requestNewInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning here keeps the cases below from reading a null data Intent.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            // The picked image's file path is resolved and decoded at full ARGB_8888 into the
            // shared Utility.tempBitmap, then passed to the crop screen with a 3:3 (square)
            // aspect. Any exception on the way, such as a path that cannot be resolved, shows a
            // toast instead of opening the crop screen.
            case 1004:

                try {
                    Utility.createApplicationFolder();
                    String path = Utility.getPath(this, data.getData());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Utility.tempBitmap = BitmapFactory.decodeFile(path, options);
                    Intent it_crop = new Intent(getApplicationContext(), act_ImageCrop.class);
                    it_crop.putExtra("image-path", path);
                    it_crop.putExtra("aspectX", 3);
                    it_crop.putExtra("aspectY", 3);
                    startActivityForResult(it_crop, 1113);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.picture_not_opened, Toast.LENGTH_SHORT).show();
                }

                break;
            // The crop screen sends the cropped file's path back under the same "image-path" key
            // it was given.
            case 1113:
                String returnedResult = data.getStringExtra("image-path");

                if (returnedResult != null) {
                    // The decoded image is copied to RGB_565, which uses half the memory of
                    // ARGB_8888. decodeFile returns null for a file it cannot read, which is
                    // skipped like a missing path.
                    Bitmap cropped = BitmapFactory.decodeFile(returnedResult);
                    if (cropped == null) {
                        break;
                    }
                    BackGroundBitmap = cropped.copy(Bitmap.Config.RGB_565, false);

                    // Writing the file happens off the UI thread; BackGroundBitmap is the field
                    // the task reads.
                    new saveimageAsyncTask().execute();
                }
                break;
            default:
                break;
        }

    }

    /**
     * onPreExecute shows a progress dialog that cannot be dismissed, doInBackground writes the
     * file and records saved, and onPostExecute closes the dialog and applies the result on the UI
     * thread.
     */
    class saveimageAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(act_main.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait_));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            Utility.createApplicationFolder();

            File file = new File(Constants.Path.APP_TEMP_FOLDER +File.separator+ Constants.Files.TEMP_IMG);
            if (file.exists()) {
                file.delete();
            }

            // The bitmap is resized through ImageStore with a limit of 512 before it is saved;
            // BackGroundBitmap itself is left as it is.
            Bitmap bm = ImageStore.getResizedBitmap(BackGroundBitmap, 512);

            // try-with-resources closes the stream even on error. Any exception, or a false result
            // from compress, leaves saved false, so the preference is not changed.
            try (FileOutputStream out = new FileOutputStream(new File(Constants.Path.APP_TEMP_FOLDER + File.separator+Constants.Files.TEMP_IMG))) {
                saved = bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
            } catch (Exception e) {
                saved = false;
                e.printStackTrace();
            }
            // Only the resized copy is recycled here, after compress has finished with it.
            bm.recycle();
            // Asks the media scanner to index the new file; the ScanComplate callback does
            // nothing, so nothing waits for the scan.
            MediaScannerConnection.scanFile(act_main.this, new String[]{
                    Constants.Path.APP_TEMP_FOLDER +File.separator+ Constants.Files.TEMP_IMG
            }, null, new ScanComplate());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The value "0" in wallpaper_bgs is set only once the temp image is saved.
            if (saved) {
                setBackgroundImage();
            }
        }

        class ScanComplate implements MediaScannerConnection.OnScanCompletedListener {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        }
    }

    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {

        // The cube-image and settings buttons follow the same pattern as the Custom dialog choice:
        // record the destination, then show the ad or open the screen straight away.
        switch (v.getId()) {

            case R.id.btnChnageCubeImage:
                pendingAction = R.id.btnChnageCubeImage;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else
                    loadCubeImageActivity();

                break;
            case R.id.btnChangeBackground:
                dialogSelectionOptions();
                break;
            case R.id.btnSetting:
                pendingAction = R.id.btnSetting;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else
                    loadSettingActivity();

                break;
            // Tries three launches in turn, each only if the one before threw
            // ActivityNotFoundException: the system preview for this app's CubeLaucher service,
            // then the general live wallpaper chooser, then a custom action. If all three fail,
            // the click does nothing.
            case R.id.btnPreview:
                try {
                    ComponentName componentName = new ComponentName(this, CubeLaucher.class);
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
                    // Request code 1 has no case in onActivityResult, so whatever the preview
                    // returns is ignored.
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException anfe) {
                    try {
                        startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 1);
                    } catch (ActivityNotFoundException anfe1) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("com.example.mydemo.Wallpaper_Activity");
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe2) {

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadCubeImageActivity() {
        startActivity(new Intent(this, act_CubeImages.class));
    }

    private void loadSettingActivity() {
        startActivity(new Intent(this, act_changeSetting.class));
    }

    /**
     * Called from onPostExecute on the UI thread, which the Toast needs.
     */
    public void setBackgroundImage() {

        StorePreference sp = new StorePreference(this);
        sp.setString(StorePreference.IMG_BACKGROUND, "0");
        Toast.makeText(this, R.string.background_change_successfully, Toast.LENGTH_SHORT).show();
    }

    private void loadCustomBGActivity() {
        startActivity(new Intent(this, act_SelectBackground.class));
    }

    @Override
    public void onBackPressed() {
        // Back does not return to whatever screen was below; it opens firstActivity and closes
        // this menu.
        startActivity(new Intent(this, firstActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
