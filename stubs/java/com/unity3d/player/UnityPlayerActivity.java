/*
 * Stand-in for the Unity game's main activity. It shows a plain text view, starts the NaNo host on
 * itself and passes its lifecycle to the host; it plays no game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrinex.nanobox.NaNoSDK;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's UnityPlayerActivity creates a UnityPlayer here and makes it the content view,
        // then passes pause, resume, focus, configuration and destroy calls to that player; this
        // stub creates no UnityPlayer, so those calls reach only NaNoSDK.
        TextView view = new TextView(this);
        view.setText("Unity game");
        setContentView(view);
        NaNoSDK.getInstance().init(this);
        NaNoSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaNoSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NaNoSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NaNoSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NaNoSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NaNoSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NaNoSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NaNoSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NaNoSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NaNoSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NaNoSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NaNoSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NaNoSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
