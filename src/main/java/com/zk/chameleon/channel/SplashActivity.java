/*
 * This launcher activity plays numbered splash frames from assets as a one-shot animation. It then
 * starts the game's main activity, named in this activity's meta-data, and finishes itself. It
 * also passes its starting and new intents to YSDKApi. A static field remembers the first
 * instance, and a later, different instance only passes its intent to YSDKApi and closes. The
 * timer that ends the splash comes from the summed frame durations, or fires at once when there
 * are no frames.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.tencent.ysdk.api.YSDKApi;
import com.zk.chameleon.channel.res.UIManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends Activity {
    private String mMainActivity;
    private ArrayList<Drawable> mListImages;
    private ArrayList<Integer> mListDurations;

    /**
     * Static, so it spans activity instances. It is set by the first instance that takes the
     * normal path in onCreate.
     */
    private static Activity mActivity = null;

    /**
     * Opens chameleon_splashscreen_0.png, _1.png and so on until one cannot be opened, and that
     * IOException ends the loop normally. Each loaded frame adds 500 ms, so three frames return
     * 1500. Any other exception returns 0, which onCreate treats as no splash.
     */
    private int initFromAsset() {
        int totalDuration = 0;

        mListImages = new ArrayList<Drawable>();
        mListDurations = new ArrayList<Integer>();
        try {
            for (int i = 0; true; i++) {
                try (InputStream in = getAssets().open(String.format("chameleon/chameleon_splashscreen_%d.png", i))) {
                    mListImages.add(Drawable.createFromStream(in, null));
                }
                // Each frame shows for 500 ms, which the total delay adds up.
                mListDurations.add(500);

                totalDuration += 500;
            }
        } catch (IOException e) {
            // no more splash frames in the assets
        } catch (Exception e) {
            e.printStackTrace();
            totalDuration = 0;
        }

        return totalDuration;
    }

    private void onTimeout() {
        startRealMainAndKillSelf();
    }

    private void startRealMainAndKillSelf() {
        Intent i = new Intent();
        try {
            // The class comes from the meta-data name held in mMainActivity. An unknown name is
            // turned into a RuntimeException, thrown before finish() is reached.
            i.setClass(this.getApplicationContext(), Class.forName(mMainActivity));
            startActivity(i);
            // Zero enter and exit animations, so the switch to the game shows no transition.
            this.overridePendingTransition(0, 0);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Fail to get the main activity of the game "
                    + mMainActivity);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A different instance arriving while one is recorded only hands its intent to YSDKApi and
        // closes. It shows no splash and starts nothing.
        if(mActivity != null && !mActivity.equals(this)){
            YSDKApi.handleIntent(this.getIntent());
            finish();
        } else {
            YSDKApi.onCreate(this);
            YSDKApi.handleIntent(getIntent());
            mActivity = this;
            int totalDuration = initFromAsset();
            // 获取主窗口Activity的类名
            try {
                ActivityInfo aInfo = getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
                if (aInfo.metaData != null) {
                    // The main class name is read from this activity's own meta-data. With no
                    // meta-data or no such key, mMainActivity stays null and the check below
                    // throws.
                    mMainActivity = aInfo.metaData.getString("prj.chameleon.intent.main");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (mMainActivity == null) {
                throw new RuntimeException("Fail to get the main activity meta data");
            }

            // A positive total always means at least one frame was added, since every frame adds
            // 500 ms.
            if (totalDuration > 0) {
                if (mListImages.size() > 0) {
                    AnimationDrawable anim = new AnimationDrawable();
                    anim.setOneShot(true);
                    for (int i = 0; i < mListImages.size(); i++) {
                        anim.addFrame(mListImages.get(i), mListDurations.get(i));
                    }
                    if (anim.getNumberOfFrames() > 0) {
                        ImageView imView = new ImageView(this);
                        setContentView(imView);
                        imView.setImageDrawable(anim);
                        anim.start();
                        imView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imView.getRootView().setBackgroundColor(getResources().getColor(UIManager.getColor(this,"dalan_uc_transparent")));
                    }

                    Handler mHandler = new Handler();
                    // Fires 1 ms after the last frame ends. With three frames that is 1500 + 1 =
                    // 1501 ms.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            onTimeout();
                        }
                    }, totalDuration + 1);
                }
            } else {
                Handler mHandler = new Handler();
                // With no frames, the switch is posted with zero delay, so it runs after onCreate
                // returns instead of inside it.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        onTimeout();
                    }
                }, 0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }
}
