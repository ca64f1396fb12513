/*
 * Reads the current theme's accent and dark primary colours as packed colour ints, falling back to
 * a mid grey when a lookup throws.
 */
package com.lanlevio.a3dcubelivewallpaper.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

import com.lanlevio.a3dcubelivewallpaper.R;

public class ThemeColorUtils
{
    private ThemeColorUtils( ) { }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorAccent(Context context)
    {
        int color;
        try {
            TypedValue   val   = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // With resolveRefs true, a reference is followed through to the colour it names. The
            // grey fallback applies only when a call throws, such as on a null context, because
            // the boolean that resolveAttribute returns is not consulted.
            theme.resolveAttribute(R.attr.colorAccent, val, true);
            color = val.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorPrimaryDark(Context context)
    {
        int color;
        try {
            TypedValue   val   = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.colorPrimaryDark, val, true);
            color = val.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }
}
