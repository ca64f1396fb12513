/*
 * Process-wide singleton over the SharedPreferences file escrow_pref, storing int and string
 * settings. The first getInstance call opens the file with the context it is given; later calls
 * return the same object and ignore their argument. Each write uses a fresh editor and commits
 * synchronously.
 */
package com.lanlevio.a3dcubelivewallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ThemeEPreferences {
    public static final String PREF_NAME = "escrow_pref";
    /**
     * Same value as Context.MODE_PRIVATE, so only this app can read the file.
     */
    public static final int MODE_PRIVATE = 0;


    /**
     * Shared preferences object that takes care of all the preferences related work.
     */
    private SharedPreferences m_csPref;

    private static ThemeEPreferences pref = null;

    private ThemeEPreferences(Activity activity, String fileName, int mode) {
        m_csPref = activity.getSharedPreferences(fileName, mode);
    }

    private ThemeEPreferences(Context context, String fileName, int mode) {
        m_csPref = context.getSharedPreferences(fileName, mode);
    }

    /**
     * Singleton implementation.
     *
     * @return pref
     */
    public static ThemeEPreferences getInstance(Activity context) {
        // An Activity argument picks this overload, but it behaves the same as the Context one.
        if (pref == null)
            pref = new ThemeEPreferences(context, PREF_NAME, MODE_PRIVATE);
        return pref;
    }

    public static ThemeEPreferences getInstance(Context context) {
        if (pref == null)
            pref = new ThemeEPreferences(context, PREF_NAME, MODE_PRIVATE);
        return pref;
    }

    public int getInt(String a_csKey, int defValue) {
        return m_csPref.getInt(a_csKey, defValue);
    }

    public String getString(String a_csKey, String defValue) {
        return m_csPref.getString(a_csKey, defValue);
    }

    public int putInt(String a_csKey, int a_iVal) {
        SharedPreferences.Editor csPrefEditor = m_csPref.edit();
        csPrefEditor.putInt(a_csKey, a_iVal);
        csPrefEditor.commit();
        // Returns 0 in every case, so callers learn nothing about commit success from it.
        return 0;
    }

    public int putString(String a_csKey, String a_csVal) {
        SharedPreferences.Editor csPrefEditor = m_csPref.edit();
        csPrefEditor.putString(a_csKey, a_csVal);
        csPrefEditor.commit();
        return 0;
    }

}
