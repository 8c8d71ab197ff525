/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, which no registry serves. This
 * one is an AppCompatActivity, as the app needs its support action bar.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Puts the activity's content into a {@link SlidingMenu}, beside a left menu and a secondary right
 * menu, and keeps the menu's open state across recreation.
 */
public class SlidingFragmentActivity extends AppCompatActivity {

    private static final String OPEN = "SlidingActivityHelper.open";
    private static final String SECONDARY = "SlidingActivityHelper.secondary";

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** The left menu, from a layout. */
    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
        super.setContentView(slidingMenu);
    }

    /** The menus sit below the action bar here, whichever value is given. */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    /** Also finds the views of both menus, before and after they are attached to the window. */
    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && slidingMenu != null) {
            view = slidingMenu.findViewById(id);
        }
        return view;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final boolean open = savedInstanceState != null && savedInstanceState.getBoolean(OPEN);
        final boolean secondary = savedInstanceState != null && savedInstanceState.getBoolean(SECONDARY);
        // applied once the activity has resumed, as resuming shows the content
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (secondary) {
                    slidingMenu.showSecondaryMenu(false);
                } else if (open) {
                    slidingMenu.showMenu(false);
                } else {
                    slidingMenu.showContent(false);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(OPEN, slidingMenu.isMenuShowing());
        outState.putBoolean(SECONDARY, slidingMenu.isSecondaryMenuShowing());
    }
}
