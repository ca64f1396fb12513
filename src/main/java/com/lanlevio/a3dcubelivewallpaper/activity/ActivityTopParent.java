/*
 * Base activity that, on creation, reads the stored colour and language from ConfigurationManager,
 * switches the locale and picks a matching app theme. On KitKat and later it also draws a coloured
 * bar behind a translucent status bar. A colour chosen through onColorClicked is confirmed in a
 * dialog, saved, and applied by restarting firstActivity in a fresh task. Registered
 * LifeCycleListener objects hear about creation, start, stop and destruction.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.ConfigurationManager;
import com.lanlevio.a3dcubelivewallpaper.utils.ThemeColorUtils;
import com.lanlevio.a3dcubelivewallpaper.utils.ThemeEPreferences;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public abstract class ActivityTopParent extends AppCompatActivity {
    boolean isSupported = false;
    ThemeEPreferences themeEPreferences;
    /**
     * Static, so shared by every activity. It holds the tag string of the last confirmed colour
     * and is written only by the confirm button in setColor.
     */
    public static String currentcolorval;
    /**
     * Zero until initTop reads the stored colour, which happens after the status bar view is first
     * coloured in onCreate.
     */
    int currentColor;

    /**
     * Created only on KitKat and later. changeColor uses it under SDK_INT > JELLY_BEAN_MR2, the
     * same API levels, so it is non-null there.
     */
    TextView tvStatusBarView;
    public ConfigurationManager configurationManager;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created callbacks go out at the start of onCreate. A listener registered later, for
        // example by a subclass after super.onCreate, never receives onActivityCreated.
        for (LifeCycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent bars with a coloured view drawn behind the status bar
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tvStatusBarView = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utility.getStatusBarHeight(this));
            // currentColor is still 0 here because initTop has not run yet. changeColor below
            // replaces this colour.
            tvStatusBarView.setBackgroundColor(currentColor);
            tvStatusBarView.setLayoutParams(lp);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // Added to the decor view at the status bar's height, so it fills the area the
            // translucent flag exposes.
            decorView.addView(tvStatusBarView);
        }
        // Order matters: initTop loads the colour and language, and setStyle then sets the theme.
        // All of this finishes before a subclass calls setContentView.
        initTop();
        setStyle(currentColor);
        changeColor(currentColor);
    }

    private void initTop() {
        themeEPreferences = ThemeEPreferences.getInstance(this);

        // The field starts null in every new activity, so each onCreate calls
        // ConfigurationManager.Init before taking the shared instance.
        if (configurationManager == null) {
            ConfigurationManager.Init(this);
            configurationManager = ConfigurationManager.getInstance();
        }
        int color = configurationManager.getStyleColor();
        String lang = configurationManager.getLanguage();
        currentColor = color;

        // The stored language becomes the default locale for the process and is pushed into this
        // activity's resources, so later string lookups use it.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * The bar takes ThemeColorUtils' dark primary colour for the theme just set, not the argument.
     */
    private void changeColor(int newColor) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            tvStatusBarView.setBackgroundColor(ThemeColorUtils.getColorPrimaryDark(this));


        }
    }

    /**
     * Compares against six palette colours. Any other value falls back to the purple theme.
     */
    private void setStyle(int newColor) {
        if (newColor == getResources().getColor(R.color.black_500)) {
            setTheme(R.style.AppTheme_Black);

        } else if (newColor == getResources().getColor(R.color.green_500)) {
            setTheme(R.style.AppTheme_Green);

        } else if (newColor == getResources().getColor(R.color.red_500)) {
            setTheme(R.style.AppTheme_red);

        } else if (newColor == getResources().getColor(R.color.blue_500)) {
            setTheme(R.style.AppTheme_blue);

        } else if (newColor == getResources().getColor(R.color.orange_500)) {
            setTheme(R.style.AppTheme_orange);

        } else if (newColor == getResources().getColor(R.color.purple_500)) {
            setTheme(R.style.AppTheme_purple);

        } else {
            setTheme(R.style.AppTheme_purple);

        }
    }

    /**
     * Same matching as setStyle, but it returns the theme id instead of setting it. It starts at
     * purple, so an unmatched colour gives the same default.
     */
    public static int getStyle(Context ctx) {
        int style = R.style.AppTheme_purple;
        ConfigurationManager.Init(ctx);
        int color = ConfigurationManager.getInstance().getStyleColor();
        if (color == ctx.getResources().getColor(R.color.black_500)) {
            style = R.style.AppTheme_Black;
        } else if (color == ctx.getResources().getColor(R.color.green_500)) {
            style = R.style.AppTheme_Green;
        } else if (color == ctx.getResources().getColor(R.color.red_500)) {
            style = R.style.AppTheme_red;
        } else if (color == ctx.getResources().getColor(R.color.blue_500)) {
            style = R.style.AppTheme_blue;
        } else if (color == ctx.getResources().getColor(R.color.orange_500)) {
            style = R.style.AppTheme_orange;
        } else if (color == ctx.getResources().getColor(R.color.purple_500)) {
            style = R.style.AppTheme_purple;
        }

        return style;
    }

    public void onColorClicked(View v) {
        setColor(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks the dialog style that matches the current theme. Each comparison calls getStyle again,
     * which re-reads the configuration.
     */
    private void setColor(View v) {
        AlertDialog.Builder alertdialogbuilder;
        if (getStyle(this) == R.style.AppTheme_Black)
            alertdialogbuilder = new AlertDialog.Builder(this, R.style.app_dialog_black);
        else if (getStyle(this) == R.style.AppTheme_blue)
            alertdialogbuilder = new AlertDialog.Builder(this, R.style.app_dialog_blue);
        else if (getStyle(this) == R.style.AppTheme_Green)
            alertdialogbuilder = new AlertDialog.Builder(this, R.style.app_dialog_green);
        else if (getStyle(this) == R.style.AppTheme_orange)
            alertdialogbuilder = new AlertDialog.Builder(this, R.style.app_dialog_orange);
        else if (getStyle(this) == R.style.AppTheme_purple)
            alertdialogbuilder = new AlertDialog.Builder(this, R.style.app_dialog_purple);
        else if (getStyle(this) == R.style.AppTheme_red)
            alertdialogbuilder = new AlertDialog.Builder(this, R.style.app_dialog_red);
        else
            alertdialogbuilder = new AlertDialog.Builder(this, R.style.app_dialog_blue);

        alertdialogbuilder.setTitle(getResources().getString(R.string.theme));
        alertdialogbuilder.setMessage(getResources().getString(R.string.theme_message));

        alertdialogbuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tag must be a colour string that Color.parseColor accepts, for example
                // "#F44336" gives 0xFFF44336. A missing tag throws NullPointerException and an
                // unknown string throws IllegalArgumentException.
                configurationManager.setStyleColor(Color.parseColor(v.getTag().toString()));
                currentcolorval = v.getTag().toString();
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);

                // The theme is read only in onCreate, so the choice takes effect by finishing here
                // and starting firstActivity with CLEAR_TASK, which rebuilds the task under the
                // new theme.
                Intent i = new Intent(ActivityTopParent.this, firstActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(i);
                dialog.dismiss();
            }
        });
        alertdialogbuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog alertdialog = alertdialogbuilder.create();
        alertdialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Per activity and set at construction, so it already exists when onCreate dispatches.
     */
    private final ArrayList<LifeCycleListener> listeners = new ArrayList<>();


    /**
     * This class dispatches only the created, started, stopped and destroyed callbacks. onResume
     * and onPause only call super.
     */
    public interface LifeCycleListener {
        void onActivityCreated(ActivityTopParent activity);

        void onActivityDestroyed(ActivityTopParent activity);

        void onActivityStarted(ActivityTopParent activity);

        void onActivityStopped(ActivityTopParent activity);

        void onActivityResumed(ActivityTopParent activity);

        void onActivityPaused(ActivityTopParent activity);
    }

    /**
     * A listener already in the list, judged by equals, is not added again, so it gets each event
     * once.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Empty bodies for every callback, so a listener overrides only the events it needs.
     */
    public static class LifeCycleAdapter implements LifeCycleListener {
        @Override
        public void onActivityCreated(ActivityTopParent activity) {

        }

        @Override
        public void onActivityDestroyed(ActivityTopParent activity) {

        }

        @Override
        public void onActivityStarted(ActivityTopParent activity) {

        }

        @Override
        public void onActivityStopped(ActivityTopParent activity) {

        }

        @Override
        public void onActivityResumed(ActivityTopParent activity) {

        }

        @Override
        public void onActivityPaused(ActivityTopParent activity) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // As in each dispatch here, listeners run after the framework's own super call.
        for (LifeCycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }

}
