package com.rennetec.mjsj.activity;

import android.content.pm.ActivityInfo;

import com.rennetec.mjsj.UnityPlayerActivity;

// The launcher: the Unity player's activity, keeping the orientation last requested
public class HomeActivity extends UnityPlayerActivity {

    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @Override
    public void changeRequestOrientation(int orientation) {
        screenOrientation = orientation;
        super.changeRequestOrientation(orientation);
    }
}
