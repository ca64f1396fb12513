package com.lanlevio.a3dcubelivewallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keys are read and written in the SharePrefCube file; a missing key reads as an empty string.
 */
public class StorePreference {
    String PREF = "SharePrefCube";
    SharedPreferences shredPref;
    SharedPreferences.Editor sprefEdit;
    Context context;

    public static final String IMG_BACKGROUND = "wallpaper_bgs";
    public static final String CUBE_SIZE = "cube_size";
    public static final String CUBE_ROTATED = "cube_rotated";
    public static final String BLACKGROUND_ROTATED="background_rotated";
    public static final String CHANGEINSIDEPHOTO="changeinsidephoto";

    public StorePreference(Context context) {
        this.context=context;
        shredPref = this.context.getSharedPreferences(PREF, context.MODE_PRIVATE);
        // One editor is kept for the object's whole life; each set commits synchronously.
        sprefEdit = shredPref.edit();
    }
    public String getString(String str) {
        return shredPref.getString(str,"");
    }

    public void setString(String str, String str1) {
        sprefEdit.putString(str, str1);
        sprefEdit.commit();
    }
}
