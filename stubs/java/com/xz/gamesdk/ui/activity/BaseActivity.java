/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the base of its screens.
 */
package com.xz.gamesdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xz.gamesdk.bean.GameParams;
import com.xz.gamesdk.util.ResourceUtil;

/**
 * Layouts and views are found by name. onCreate reads the game's SQ settings, then calls
 * initView, initListener and initData in that order.
 */
public abstract class BaseActivity extends Activity {
    protected GameParams gameParams;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameParams = GameParams.read(this);
        initView();
        initListener();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /** Receives the clicks of every view given to setOnClick. */
    protected abstract void processClick(View v);

    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(this, layoutName));
    }

    public <T extends View> T getView(String idName) {
        return findViewById(getViewId(idName));
    }

    public int getViewId(String idName) {
        return ResourceUtil.getId(this, idName);
    }

    public void setOnClick(View view) {
        view.setOnClickListener(clickListener);
    }
}
