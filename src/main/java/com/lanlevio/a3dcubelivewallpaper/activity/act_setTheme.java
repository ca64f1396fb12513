/*
 * Themes screen that shows a toolbar and a banner ad; the toolbar arrow closes it. It also closes
 * itself when the user leaves, either through onUserLeaveHint or on its second pause, which sets
 * result code 1234 first.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class act_setTheme extends ActivityTopParent {
    /**
     * False until the first onPause; after that, the next pause finishes the screen.
     */
    boolean wasPaused;
    Toolbar toolbar;

    @Override
    public View onCreateView(View view, String s, Context context, AttributeSet attrs) {
        return super.onCreateView(view, s, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme);
        bindView();
        addListener();
        loadAd();
    }

    private void loadAd() {
        // Unlike the other menu screens, the banner is requested with no network check and is
        // never hidden.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void addListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void bindView() {
        // Layout binding
        toolbar = (Toolbar) findViewById(R.id.toolbar_themes_change);

        toolbar.setTitle(R.string.themes);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_trimmed);


    }

    @Override
    public void onPause() {
        super.onPause();
        // The first pause only sets the flag. The second sets result 1234 with an empty Intent and
        // then finishes.
        if (wasPaused) {
            setResult(1234, new Intent());
            finish();
        }

        wasPaused = true;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving on the user's own action, for example with Home, finishes the screen at once,
        // without setting the 1234 result.
        finish();
    }

}
