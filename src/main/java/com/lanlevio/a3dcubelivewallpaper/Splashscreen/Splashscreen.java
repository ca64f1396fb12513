/*
 * Shows a launch screen with a spinning image, a privacy link and three skip controls, above a
 * three-column grid of other apps read from a remote JSON feed. onCreate empties the four shared
 * Utility lists and binds MoreAppAdapter to them. It starts DownloadJSON only when the network is
 * available. That task fills the lists off the main thread, and onPostExecute refreshes the
 * adapter, so the grid stays empty until a fetch succeeds. Back presses open a rating dialog
 * instead of closing the screen.
 */
package com.lanlevio.a3dcubelivewallpaper.Splashscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.activity.ActivityTopParent;
import com.lanlevio.a3dcubelivewallpaper.activity.firstActivity;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends ActivityTopParent {

    private RecyclerView recyclerView;
    RelativeLayout rlSkip;
    /**
     * Kept as a field so DownloadJSON can call notifyDataSetChanged on it after the fetch.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Written only by DownloadJSON: jsonobject first holds the whole response and is then
     * overwritten by each array element in turn.
     */
    JSONArray jsonarray = null;
    JSONObject jsonobject;
    Button btnSkip;
    LinearLayout llPolicy;

    ImageView ivSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before setContentView because the parent sets the chosen theme
        // there, and a theme must be set before the layout is inflated to style it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

            // The image turns about its own centre and spins until the view goes away.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // One turn every 3000 ms, with a linear interpolator so the speed stays even across
            // each wrap from 360 back to 0.
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);

            findViewById(R.id.img1).startAnimation(rotateAnimation);

            rlSkip = (RelativeLayout) findViewById(R.id.rlSkip);
            llPolicy = (LinearLayout) findViewById(R.id.llPrivacy);
            btnSkip = (Button) findViewById(R.id.btnSkip);
            ivSkip = (ImageView) findViewById(R.id.ivSkip);

            llPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                    startActivity(browserIntent);

                }
            });
            // All three skip controls start firstActivity without finishing this screen, so
            // pressing back there returns here and reaches onBackPressed.
            rlSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Splashscreen.this, firstActivity.class);
                    startActivity(i);

                }
            });
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Splashscreen.this, firstActivity.class);
                    startActivity(i);

                }
            });
            ivSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Splashscreen.this, firstActivity.class);
                    startActivity(i);

                }
            });
            recyclerView = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);

            // The lists are cleared before the adapter is built so that a new fetch, which only
            // appends, does not repeat apps from an earlier visit.
            Utility.listName.clear();
            Utility.listIcon.clear();
            Utility.listUrl.clear();
            Utility.listStatus.clear();
            mAdapter = new MoreAppAdapter(this);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // With no network no fetch is started and the grid stays empty.
            if (Utility.isNetworkAvailable(this))
                new DownloadJSON().execute();
        }



    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back does not close the screen. Only NOT NOW!
        // finishes it, and since the dialog is cancelable, tapping outside just dismisses it.
        new AlertDialog.Builder(Splashscreen.this)
                .setCancelable(true)
                .setTitle("Rate Us")
                .setMessage("Would You like to Rate US, Your support means a lot to us!")
                .setPositiveButton("LET'S GO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Tries the store app's market URI first. If no activity handles it,
                        // ActivityNotFoundException is thrown and the same package is opened as a
                        // web store page.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }
                    }
                })
                .setNegativeButton("NOT NOW!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Splashscreen.this.finish();

                    }
                }).create().show();
    }

    /**
     * Fetches the app list off the main thread, fills the shared lists in Utility, and reports
     * "done" or "error" to onPostExecute.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            String result = "";
            jsonobject = JSONfunctions.getJSONfromURL("http://moreapps.example/MoreApp/MoreApps.php");
            // A null response is reported as "error" without touching the lists.
            if (jsonobject != null) {
                try {

                    // Locate the array name in JSON
                    jsonarray = jsonobject.getJSONArray("result");
                    Log.e("Result", "" + jsonobject.getJSONArray("result"));
                    for (int i = 0; i < jsonarray.length(); i++) {
                        jsonobject = jsonarray.getJSONObject(i);
                        // Only entries whose Status is "Yes" in any letter case are kept. For
                        // example, of {Status:"yes",Name:"A"} and {Status:"No",Name:"B"} only A is
                        // added.
                        if (jsonobject.getString("Status").equalsIgnoreCase("Yes")) {
                            // Skip this app itself
                            if (jsonobject.getString("Name").equalsIgnoreCase(getApplicationContext().getString(R.string.app_name)))
                                continue;

                            // The four adds run together for each kept entry, so index i means the
                            // same app in every list. If a getString throws after some of the
                            // adds, the lists end up with different lengths.
                            Utility.listName.add(jsonobject.getString("Name"));
                            Utility.listIcon.add(jsonobject.getString("Imagelink"));
                            Utility.listUrl.add(jsonobject.getString("Applink"));
                            Utility.listStatus.add(jsonobject.getString("Status"));
                        }
                    }
                    // Set only after the whole array is walked. A JSONException part way through
                    // keeps the entries added so far but reports "error".
                    result = "done";

                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                    result = "error";
                }
            } else result = "error";

            return result;
        }

        @Override
        protected void onPostExecute(String args) {
            // Runs on the main thread, so the refresh happens here. On "error" nothing is redrawn.
            if (args.equalsIgnoreCase("done")) {
                if (args != null) {
                    if(mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

}
