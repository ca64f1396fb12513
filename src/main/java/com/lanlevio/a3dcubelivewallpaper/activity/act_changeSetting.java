/*
 * Settings screen that shows and stores three choices: whether the background rotates, how the
 * cube animates, and how big the cube is. onCreate runs loadAd, then bindView, then init; init
 * needs the views that bindView found, and onClick needs the storePreference that init creates.
 * init reads each stored string once and checks the matching radio button; an unmatched value
 * shows Yes, Bounce or Medium but writes nothing until the user clicks. Every radio click is saved
 * at once, and the size choice also resizes the cube preview. Done and the toolbar arrow both
 * restart act_main as the root of a fresh task.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.Constants;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;
import com.lanlevio.a3dcubelivewallpaper.utils.ThemeColorUtils;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class act_changeSetting extends ActivityTopParent implements View.OnClickListener {

    Toolbar toolbar;
    TextView tvDone;
    RadioButton rbYes, rbNo, rbMedium, rbSmall, rbBounce, rbSpin, rbNone;
    ImageView ivCube;
    /**
     * Raw stored values, read only in init; onClick writes straight to storePreference and does
     * not refresh these strings.
     */
    String str_CubeSize, str_cubeRotate, str_bgRotate;
    StorePreference storePreference;

    @Override
    public View onCreateView(View view, String s, Context context, AttributeSet attrs) {
        return super.onCreateView(view, s, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_setting);
        loadAd();
        bindView();
        // init must run after bindView, because it calls methods on the views bindView looks up.
        init();
    }

    private void bindView() {

        // Binding layout
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvDone = (TextView) findViewById(R.id.tvDoneSetting);
        ivCube = (ImageView) findViewById(R.id.ivcube);
        rbSmall = (RadioButton) findViewById(R.id.rbSmallSize);
        rbMedium = (RadioButton) findViewById(R.id.rbMedium);
        rbNone = (RadioButton) findViewById(R.id.rbNone);
        rbSpin = (RadioButton) findViewById(R.id.rbSpin);
        rbBounce = (RadioButton) findViewById(R.id.rbBounce);
        rbYes = (RadioButton) findViewById(R.id.rbYes);
        rbNo = (RadioButton) findViewById(R.id.rbtnNo);
    }

    private void loadAd() {
        // The banner is requested only when a network is available; otherwise it is set to GONE so
        // it takes no layout space.
        if (Utility.isNetworkAvailable(this)) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

    }

    public void init() {


        storePreference = new StorePreference(this);
        toolbar.setTitle("Setting");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_trimmed);

        str_bgRotate = storePreference.getString(StorePreference.BACKGROUND_ROTATED);
        str_cubeRotate = storePreference.getString(StorePreference.CUBE_ROTATED);
        str_CubeSize = storePreference.getString(StorePreference.CUBE_SIZE);


        // Background Rotation value from preference
        if (str_bgRotate.equals(Constants.Background_Rotated.YES))
            rbYes.setChecked(true);
        else if (str_bgRotate.equals(Constants.Background_Rotated.NO))
            rbNo.setChecked(true);
        else
            rbYes.setChecked(true);

        // Cube Animating from preference
        if (str_cubeRotate.equals(Constants.Cube_Rotated.NONE))
            rbNone.setChecked(true);
        else if (str_cubeRotate.equals(Constants.Cube_Rotated.BOUNCE))
            rbBounce.setChecked(true);
        else if (str_cubeRotate.equals(Constants.Cube_Rotated.SPIN))
            rbSpin.setChecked(true);
        else
            rbBounce.setChecked(true);

        // Cube size value from preference
        if (str_CubeSize.equals(Constants.Cube.SMALL)) {
            // Each size branch both checks the button and resizes the preview, so the preview
            // matches the stored choice from the first frame.
            rbSmall.setChecked(true);
            changeCubeSize("S");
        } else if (str_CubeSize.equals(Constants.Cube.MEDIUM)) {
            rbMedium.setChecked(true);
            changeCubeSize("M");
        } else {
            // Any other stored size, including Large, falls back to Medium here, because this
            // screen has no Large button.
            rbMedium.setChecked(true);
            changeCubeSize("M");
        }


        // The preview cube is tinted once with the theme accent; changing the size later keeps the
        // same drawable.
        ivCube.setImageDrawable(setCubeColor());
        rbYes.setOnClickListener(this);
        rbNo.setOnClickListener(this);

        rbNone.setOnClickListener(this);
        rbSpin.setOnClickListener(this);
        rbBounce.setOnClickListener(this);

        rbSmall.setOnClickListener(this);
        rbMedium.setOnClickListener(this);

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(act_changeSetting.this, act_main.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so act_main becomes
                // its only activity and Back from there does not return to this screen.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }
        });
        // The toolbar arrow does the same as Done; settings are already saved on each click, so
        // neither path has to save anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(act_changeSetting.this, act_main.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }
        });


    }

    /**
     * The preview side is a share of screen width in pixels. width / 100 is integer division, done
     * before the float conversion, so a 1080 or a 1079 px screen both give 10, and then S gives
     * 420, M gives 450 and L gives 500. Any other code leaves scaleval at 0, which gives the image
     * zero size.
     */
    public void changeCubeSize(String val) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        float percentOfWidth = width / 100;
        int scaleval = 0;
        if (val.equals("S")) {

            scaleval = (int) percentOfWidth * 42;
        }
        if (val.equals("M")) {
            scaleval = (int) percentOfWidth * 45;
        }
        if (val.equals("L")) {
            scaleval = (int) percentOfWidth * 50;
        }
        ivCube.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Replaces the view's layout params with a square of scaleval pixels; the minimum width
        // and height are set to the same value.
        ivCube.setLayoutParams(new LinearLayout.LayoutParams(scaleval, scaleval));
        ivCube.setMinimumWidth(scaleval);
        ivCube.setMinimumHeight(scaleval);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * SRC_ATOP paints the accent color only over the drawable's opaque pixels, so the cube keeps
     * its outline but takes the theme color.
     */
    private Drawable setCubeColor() {

        int color = ThemeColorUtils.getColorAccent(this);
        Drawable drawable = getResources().getDrawable(R.drawable.cubecolor);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Each case writes one preference key, and the three groups use separate keys. A click in
        // one group never changes another group's stored value.
        switch (v.getId()) {
            case R.id.rbYes:

                storePreference.setString(StorePreference.BACKGROUND_ROTATED, Constants.Background_Rotated.YES);
                break;
            case R.id.rbtnNo:
                storePreference.setString(StorePreference.BACKGROUND_ROTATED, Constants.Background_Rotated.NO);
                break;
            case R.id.rbNone:
                storePreference.setString(StorePreference.CUBE_ROTATED, Constants.Cube_Rotated.NONE);
                break;
            case R.id.rbBounce:
                storePreference.setString(StorePreference.CUBE_ROTATED, Constants.Cube_Rotated.BOUNCE);
                break;
            case R.id.rbSpin:
                storePreference.setString(StorePreference.CUBE_ROTATED, Constants.Cube_Rotated.SPIN);
                break;

            case R.id.rbSmallSize:
                storePreference.setString(StorePreference.CUBE_SIZE, Constants.Cube.SMALL);
                // The preview is resized straight after the store, so it always shows the size
                // that was just saved.
                changeCubeSize("S");
                break;
            case R.id.rbMedium:
                storePreference.setString(StorePreference.CUBE_SIZE, Constants.Cube.MEDIUM);
                changeCubeSize("M");
                break;


            default:
                break;
        }
    }
}
