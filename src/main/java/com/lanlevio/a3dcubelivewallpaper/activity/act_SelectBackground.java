/*
 * Shows fifteen background thumbnails. Tapping one stores its number as a string from "1" to "15"
 * under StorePreference.IMG_BACKGROUND, then returns to the main screen. If an interstitial ad has
 * finished loading, it is shown first and the return happens when it closes; otherwise the return
 * is immediate. A banner ad is requested only when the network is available and is hidden
 * otherwise, while the interstitial is requested on every create and again after each close.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class act_SelectBackground extends ActivityTopParent implements
		View.OnClickListener {

	ImageView imgBackground1, imgBackground2, imgBackground3, imgBackground4,
			imgBackground5, imgBackground6, imgBackground7, imgBackground8,
			imgBackground9, imgBackground10,imgBackground11,imgBackground12,
			imgBackground13,imgBackground14,imgBackground15;

	Toolbar toolbar;
	StorePreference storePreference;
	private InterstitialAd interstitial;
	/**
	 * Set to 101 when a background is chosen. onAdClosed only goes to the main menu when
	 * pendingAction is 101, so closing an ad shown before any choice does nothing.
	 */
	private int pendingAction;

	@Override
	public View onCreateView(View view, String name, Context context,
			AttributeSet attrs) {

		return super.onCreateView(view, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {

		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_background);
		storePreference = new StorePreference(act_SelectBackground.this);
		loadAd();
		BindView();
		// init must follow BindView because it attaches listeners to the views BindView found.
		init();
	}

	private void BindView() {
		imgBackground1 = (ImageView) findViewById(R.id.bgImage1);
		imgBackground2 = (ImageView) findViewById(R.id.bgImage2);
		imgBackground3 = (ImageView) findViewById(R.id.bgImage3);
		imgBackground4 = (ImageView) findViewById(R.id.bgImage4);
		imgBackground5 = (ImageView) findViewById(R.id.bgImage5);
		imgBackground6 = (ImageView) findViewById(R.id.bgImage6);
		imgBackground7 = (ImageView) findViewById(R.id.bgImage7);
		imgBackground8 = (ImageView) findViewById(R.id.bgImage8);
		imgBackground9 = (ImageView) findViewById(R.id.bgImage9);
		imgBackground10 = (ImageView) findViewById(R.id.bgImage10);
		imgBackground11 = (ImageView) findViewById(R.id.bgImage11);
		imgBackground12 = (ImageView) findViewById(R.id.bgImage12);
		imgBackground13 = (ImageView) findViewById(R.id.bgImage13);
		imgBackground14 = (ImageView) findViewById(R.id.bgImage14);
		imgBackground15 = (ImageView) findViewById(R.id.bgImage15);




	}

	public void init() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		toolbar.setTitle(R.string.background);
		toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_trimmed);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The toolbar arrow only finishes this screen, while choosing a background starts
				// act_main as a new task.
				act_SelectBackground.this.finish();
			}
		});
		imgBackground1.setOnClickListener(this);
		imgBackground2.setOnClickListener(this);
		imgBackground3.setOnClickListener(this);
		imgBackground4.setOnClickListener(this);
		imgBackground5.setOnClickListener(this);
		imgBackground6.setOnClickListener(this);
		imgBackground7.setOnClickListener(this);
		imgBackground8.setOnClickListener(this);
		imgBackground9.setOnClickListener(this);
		imgBackground10.setOnClickListener(this);
		imgBackground11.setOnClickListener(this);
		imgBackground12.setOnClickListener(this);
		imgBackground13.setOnClickListener(this);
		imgBackground14.setOnClickListener(this);
		imgBackground15.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each thumbnail id passes its own number to setBackgroundImage; any other id does
		// nothing.
		switch (v.getId()) {
			case R.id.bgImage1:
				setBackgroundImage("1");
				break;
			case R.id.bgImage2:
				setBackgroundImage("2");
				break;
			case R.id.bgImage3:
				setBackgroundImage("3");
				break;
			case R.id.bgImage4:
				setBackgroundImage("4");
				break;
			case R.id.bgImage5:
				setBackgroundImage("5");
				break;
			case R.id.bgImage6:
				setBackgroundImage("6");
				break;
			case R.id.bgImage7:
				setBackgroundImage("7");
				break;
			case R.id.bgImage8:
				setBackgroundImage("8");
				break;
			case R.id.bgImage9:
				setBackgroundImage("9");
				break;
			case R.id.bgImage10:
				setBackgroundImage("10");
				break;
			case R.id.bgImage11:
				setBackgroundImage("11");
				break;
			case R.id.bgImage12:
				setBackgroundImage("12");
				break;
			case R.id.bgImage13:
				setBackgroundImage("13");
				break;
			case R.id.bgImage14:
				setBackgroundImage("14");
				break;
			case R.id.bgImage15:
				setBackgroundImage("15");
				break;
		}

	}

	/**
	 * The preference is saved and the toast shown before any ad, so the choice is kept however the
	 * ad ends.
	 */
	public void setBackgroundImage(String backgroundImage) {
		storePreference.setString(StorePreference.IMG_BACKGROUND,
				backgroundImage);
		Toast.makeText(getApplicationContext(),
				R.string.background_change_successfully,
				Toast.LENGTH_SHORT).show();
		pendingAction = 101;
		// isLoaded stays false until the request from loadAd completes, so a quick tap skips the
		// ad and leaves at once.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			loadMainMenuActivity();
			finish();
		}

	}

	/**
	 * NEW_TASK with CLEAR_TASK makes act_main the only activity in a new task, so back from it
	 * does not return here.
	 */
	private void loadMainMenuActivity() {
		Intent mainMenuIntent = new Intent(act_SelectBackground.this,
				act_main.class);
		mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mainMenuIntent);
	}

	private void loadAd() {
		if (Utility.isNetworkAvailable(act_SelectBackground.this)) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		}
		// The interstitial is set up whether or not the network check passed; a failed request
		// leaves isLoaded false, so setBackgroundImage takes the direct path.
		interstitial = new InterstitialAd(act_SelectBackground.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				switch (pendingAction) {
					case 101:
						loadMainMenuActivity();
						act_SelectBackground.this.finish();
						break;
				}
				// A fresh request after every close lets a later choice show another ad, since a
				// shown interstitial can't be shown again.
				requestNewInterstitial();

			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

}
