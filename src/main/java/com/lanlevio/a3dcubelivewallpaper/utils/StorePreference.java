/*
 * Wraps the SharedPreferences file SharePrefCube for string settings keyed by the public key
 * constants. One editor, created in the constructor, is reused for every write, and each setString
 * commits synchronously before returning.
 */
package com.lanlevio.a3dcubelivewallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StorePreference {
    String PREF = "SharePrefCube";
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    Context context;

    public static final String IMG_BACKGROUND = "wallpaper_bgs";
    public static final String CUBE_SIZE = "cube_size";
    public static final String CUBE_ROTATED = "cube_rotated";
    public static final String BACKGROUND_ROTATED="background_rotated";
    public static final String CHANGEINSIDEPHOTO="changeinsidephoto";

    public StorePreference(Context context) {
        this.context=context;
        sharedPref = this.context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }
    public String getString(String key) {
        // A missing key reads as an empty string.
        return sharedPref.getString(key,"");
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
