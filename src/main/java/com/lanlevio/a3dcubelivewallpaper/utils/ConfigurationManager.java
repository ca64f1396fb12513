/*
 * Static holder for style colour and language settings kept in ThemeEPreferences. Init must run
 * first: it builds the instance and the shared preferences reference that every getter and setter
 * uses, and getInstance throws IllegalStateException until then.
 */
package com.lanlevio.a3dcubelivewallpaper.utils;

import android.content.Context;

import java.util.Locale;

public class ConfigurationManager {

    private static ConfigurationManager configurationManager;
    private static ThemeEPreferences    pref;

    public static void Init(Context context) {
        configurationManager = new ConfigurationManager();
        pref = ThemeEPreferences.getInstance(context);
    }

    public static ConfigurationManager getInstance( ) {
        if (configurationManager == null) {
            throw new IllegalStateException(String.format("%s is not initialized, call Init(..) method first.", ConfigurationManager.class.getSimpleName()));
        }
        return configurationManager;
    }

    public int getStyleColor( ) {
        // The ARGB default applies only while no colour has been stored.
        return pref.getInt("pref_key_style", 0xff3f9fe0);
    }

    public void setStyleColor(int color) {
        pref.putInt("pref_key_style", color);
    }

    public String getLanguage( ) {
        Locale locale = Locale.getDefault();
        String s = locale.getLanguage();
        // Chinese keeps the full locale as its default, e.g. zh_CN, while other languages keep
        // only the code, e.g. en; a stored value wins either way.
        if (s.equals("zh")) {
            return pref.getString("pref_key_language", locale.toString());
        } else {
            return pref.getString("pref_key_language", s);
        }
    }

    public void setLanguage(String lang) {
        pref.putString("pref_key_language", lang);
    }
}
