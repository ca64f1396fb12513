/*
 * Lets the user replace each of the six cube face images. The grid shows the saved faces. A tap on
 * any face's image, container or label records its slot in Utility.photonumber and opens the
 * system image picker. The picked file goes to act_ImageCrop with a 3:3 aspect, and the cropped
 * path returns to onActivityResult, which copies the bitmap into Utility.tempBitmap.
 * saveimageAsyncTask reads both static fields to write the face to its slot, then the activity
 * restarts itself so the grid reloads; back and the toolbar arrow return to act_main as a fresh
 * task.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.Constants;
import com.lanlevio.a3dcubelivewallpaper.utils.ImageStore;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class act_CubeImages extends ActivityTopParent implements
		View.OnClickListener {

	ImageView ivCube1, ivCube2, ivCube3, ivCube4, ivCube5, ivCube6;
	RelativeLayout relCube1, relCube2, relCube3, relCube4, relCube5, relCube6;
    TextView tvCube1,tvCube2, tvCube3,tvCube4, tvCube5,tvCube6;
	Toolbar toolbar;
	StorePreference storePreference;
	/**
	 * Screen size in pixels, read once in onCreate before any view is bound.
	 */
	Point picpoints;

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
		setContentView(R.layout.activity_cube_image);
		picpoints = getDeviceResolution();
		loadAd();
		// BindView must run before init, since init sets listeners on the views BindView finds and
		// loads images into them.
		BindView();
		init();
	}

	private void BindView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		ivCube1 = (ImageView) findViewById(R.id.ivcube1);
		ivCube2 = (ImageView) findViewById(R.id.ivcube2);
		ivCube3 = (ImageView) findViewById(R.id.ivcube3);
		ivCube4 = (ImageView) findViewById(R.id.ivcube4);
		ivCube5 = (ImageView) findViewById(R.id.ivcube5);
		ivCube6 = (ImageView) findViewById(R.id.ivcube6);

		tvCube1 = (TextView) findViewById(R.id.tvcube1);
		tvCube2 = (TextView) findViewById(R.id.tvcube2);
		tvCube3 = (TextView) findViewById(R.id.tvcube3);
		tvCube4 = (TextView) findViewById(R.id.tvcube4);
		tvCube5 = (TextView) findViewById(R.id.tvcube5);
		tvCube6 = (TextView) findViewById(R.id.tvcube6);

		relCube1 = (RelativeLayout) findViewById(R.id.rel_cubeImage1);
		relCube2 = (RelativeLayout) findViewById(R.id.rel_cubeImage2);
		relCube3 = (RelativeLayout) findViewById(R.id.rel_cubeImage3);
		relCube4 = (RelativeLayout) findViewById(R.id.rel_cubeImage4);
		relCube5 = (RelativeLayout) findViewById(R.id.rel_cubeImage5);
		relCube6 = (RelativeLayout) findViewById(R.id.rel_cubeImage6);
	}

	private void init() {
		storePreference = new StorePreference(act_CubeImages.this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		toolbar.setTitle(R.string.cube_image);
		toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_trimmed);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// NEW_TASK with CLEAR_TASK makes act_main the only activity in a new task, so back
				// from there does not return to this screen.
				final Intent mainIntent = new Intent(act_CubeImages.this,
						act_main.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(mainIntent);

			}
		});

		// Slots are numbered 1 to 6, the same values onClick puts in Utility.photonumber.
		setImageUrl(ImageStore.getPath(1), ivCube1);
		setImageUrl(ImageStore.getPath(2), ivCube2);
		setImageUrl(ImageStore.getPath(3), ivCube3);
		setImageUrl(ImageStore.getPath(4), ivCube4);
		setImageUrl(ImageStore.getPath(5), ivCube5);
		setImageUrl(ImageStore.getPath(6), ivCube6);


		// The image, container and label of each face share this listener, so a tap anywhere on a
		// face selects the same slot.
		tvCube1.setOnClickListener(this);
		tvCube2.setOnClickListener(this);
		tvCube4.setOnClickListener(this);
		tvCube3.setOnClickListener(this);
		tvCube5.setOnClickListener(this);
		tvCube6.setOnClickListener(this);
		ivCube1.setOnClickListener(this);
		ivCube2.setOnClickListener(this);
		ivCube3.setOnClickListener(this);
		ivCube4.setOnClickListener(this);
		ivCube5.setOnClickListener(this);
		ivCube6.setOnClickListener(this);
		relCube1.setOnClickListener(this);
		relCube2.setOnClickListener(this);
		relCube3.setOnClickListener(this);
		relCube4.setOnClickListener(this);
		relCube5.setOnClickListener(this);
		relCube6.setOnClickListener(this);

	}

	private void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	/**
	 * Bypasses both Glide caches and gives each request a signature from the current time, so the
	 * file at path is decoded again on every load; after a face is saved and the activity
	 * restarts, the new image shows instead of a cached copy.
	 */
	public void setImageUrl(String path, ImageView stickerImage) {
		Glide.with(act_CubeImages.this)
				.load(path)
				.placeholder(R.drawable.ic_loading)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.signature(
						new StringSignature(String.valueOf(System
								.currentTimeMillis()))).into(stickerImage);
	}

	/**
	 * Uses Display.getSize where it exists; on a platform without it, the NoSuchMethodError leads
	 * to the older getWidth and getHeight calls, which fill the same Point.
	 */
	@SuppressLint("NewApi")
	private Point getDeviceResolution() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		Point size = new Point();
		try {
			display.getSize(size);
		} catch (NoSuchMethodError ex) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;

	}

	@Override
	public void onBackPressed() {
		final Intent mainIntent = new Intent(act_CubeImages.this,
				act_main.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mainIntent);
		// The main activity is started before super.onBackPressed finishes this one.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each face maps to its slot whichever of its three views was tapped, e.g. tvcube4 and
		// rel_cubeImage4 both give 4. An unmatched id leaves the previous slot in place, and the
		// gallery opens in every case.
		switch (v.getId()) {
			case R.id.ivcube1:
				Utility.photonumber = 1;
				break;
			case R.id.ivcube2:
				Utility.photonumber = 2;
				break;
			case R.id.ivcube3:
				Utility.photonumber = 3;
				break;
			case R.id.ivcube4:
				Utility.photonumber = 4;
				break;
			case R.id.ivcube5:
				Utility.photonumber = 5;
				break;
			case R.id.ivcube6:
				Utility.photonumber = 6;
				break;
			case R.id.rel_cubeImage1:
				Utility.photonumber = 1;
				break;
			case R.id.rel_cubeImage2:
				Utility.photonumber = 2;
				break;
			case R.id.rel_cubeImage3:
				Utility.photonumber = 3;
				break;
			case R.id.rel_cubeImage4:
				Utility.photonumber = 4;
				break;
			case R.id.rel_cubeImage5:
				Utility.photonumber = 5;
				break;
			case R.id.rel_cubeImage6:
				Utility.photonumber = 6;
				break;
			case R.id.tvcube1:
				Utility.photonumber = 1;
				break;
			case R.id.tvcube2:
				Utility.photonumber = 2;
				break;
			case R.id.tvcube3:
				Utility.photonumber = 3;
				break;
			case R.id.tvcube4:
				Utility.photonumber = 4;
				break;
			case R.id.tvcube5:
				Utility.photonumber = 5;
				break;
			case R.id.tvcube6:
				Utility.photonumber = 6;
				break;
		}
		openGallery();
	}

	public void openGallery()

	{
		// Request code 1001 routes the picked image to the decode-and-crop branch of
		// onActivityResult.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, 1001);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, crop or restart changes nothing. Other results are dispatched by the
        // request code that started them: 1001 from the gallery, 1112 from the crop screen.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                case 1112:

                    String filepath = data.getStringExtra("image-path");
                    if (filepath != null) {
                        Bitmap bmap = BitmapFactory.decodeFile(filepath);
                        // A file that decodeFile can't read is skipped like a missing path.
                        if (bmap == null) {
                            break;
                        }

                        // Stores an RGB_565 copy for the background save task to read.
                        Utility.tempBitmap = bmap.copy(Bitmap.Config.RGB_565,
                                false);

						// The task runs asynchronously; its onPostExecute restarts the activity
						// once the face is saved.
						new saveimageAsyncTask().execute();
                    }

                    break;
                case 1001:
                    try {

                        Utility.createApplicationFolder();
                        Uri imageUri = data.getData();
                        // The picked content Uri is turned into a file path for the crop screen.
                        // On a failure here the user is told and stays on this screen.
                        String selectedImagePath = Utility.getPath(this, imageUri);
                        // The full-colour decode is kept in Utility.tempBitmap while the crop
                        // screen is open; a successful crop result replaces it in the 1112 branch.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        Utility.tempBitmap = BitmapFactory.decodeFile(
                                selectedImagePath, options);
                        Intent it_crop = new Intent(getApplicationContext(),
                                act_ImageCrop.class);
                        it_crop.putExtra("image-path", selectedImagePath);
                        // Equal aspect values ask the crop screen for a square, matching a cube
                        // face.
                        it_crop.putExtra("aspectX", 3);
                        it_crop.putExtra("aspectY", 3);
                        startActivityForResult(it_crop, 1112);


                    } catch (Exception e) {
                        Toast.makeText(this, R.string.picture_not_opened, Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Closes and reopens this activity with its own intent, with both transition
                // animations turned off so the reload does not look like a screen change.
                case 1003:
                    finish();
                    overridePendingTransition(0,0);
                    startActivity(getIntent());
                    overridePendingTransition(0,0);

                    break;
            }
        }
	}

	/**
	 * Saves the face held in Utility.tempBitmap to the slot in Utility.photonumber, so both must
	 * be set before execute. The progress dialog can't be cancelled, so the grid takes no taps
	 * until the save ends.
	 */
	class saveimageAsyncTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(act_CubeImages.this);
			progressDialog.setMessage(getResources().getString(R.string.please_wait_));
			progressDialog.setCancelable(false);
			progressDialog.show();

			// Runs on the UI thread before the background step and removes this slot's earlier
			// image. For example, slot 3 gives APP_CUBE_FOLDER, a separator, IMAGE_PREFIX and
			// "3.jpg".
			File file = new File(Constants.Path.APP_CUBE_FOLDER + File.separator + Constants.Files.IMAGE_PREFIX
					+ Utility.photonumber + ".jpg");
			if (file.exists()) {
				file.delete();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			Utility.createApplicationFolder();
			ImageStore.deleteFolder(Utility.photonumber);
			ImageStore.mkdirFolder(Utility.photonumber);
			// 512 is passed as the target size, and the resized bitmap, not the original, is what
			// gets saved.
			Bitmap resizeBitmapImg = ImageStore.getResizedBitmap(Utility.tempBitmap, 512);
			ImageStore.saveImage(Utility.photonumber, resizeBitmapImg);

			// Asks the media scanner to index the new file under FOLDER_IMAGE1; the completion
			// callback ignores the result.
			MediaScannerConnection.scanFile(act_CubeImages.this,
					new String[]{Constants.Folders.FOLDER_IMAGE1 + File.separator + Constants.Files.IMAGE_PREFIX
							+ Utility.photonumber + ".jpg"}, null,
					new scannFile());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Restarting the activity runs init again, and its setImageUrl calls load the newly
			// saved face.
			finish();
			overridePendingTransition(0, 0);
			startActivity(getIntent());
			overridePendingTransition(0, 0);
		}

		class scannFile implements MediaScannerConnection.OnScanCompletedListener {

			@Override
			public void onScanCompleted(String path, Uri uri) {

			}

		}

	}
}
