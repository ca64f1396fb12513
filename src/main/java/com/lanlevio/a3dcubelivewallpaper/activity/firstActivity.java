/*
 * Home screen with a toolbar titled with the app name and two buttons. onCreate inflates the
 * layout, binds the views, then wires both buttons to this activity's onClick. onClick opens
 * act_main or act_setTheme depending on the id of the view that was clicked.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.lanlevio.a3dcubelivewallpaper.R;

/**
 * Home screen: leads to the main menu and to the colour themes.
 */
public class firstActivity extends ActivityTopParent implements View.OnClickListener {

    Toolbar toolbar;
    Button btnMainMenu, btnThemes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        bindView();
        init();
    }

    public void bindView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnMainMenu = (Button) findViewById(R.id.btnMainMenu);
        btnThemes = (Button) findViewById(R.id.btnThemes);
    }

    private void init() {
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        btnMainMenu.setOnClickListener(this);
        btnThemes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored. finish is never called here, so this screen stays beneath
        // whichever screen it opens.
        switch (v.getId()) {
            case R.id.btnMainMenu:
                startActivity(new Intent(this, act_main.class));
                break;
            case R.id.btnThemes:
                startActivity(new Intent(this, act_setTheme.class));
                break;
            default:
                break;
        }
    }
}
