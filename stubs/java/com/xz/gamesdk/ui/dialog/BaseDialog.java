/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the base of its dialogs.
 */
package com.xz.gamesdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.xz.gamesdk.bean.GameParams;
import com.xz.gamesdk.util.ResourceUtil;

/**
 * Layouts and views are found by name. The hooks run when the dialog is first shown (onCreate),
 * after the subclass's constructor has set its fields: initView, initListener, initData.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected GameParams gameParams;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processClick(v);
        }
    };

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        gameParams = GameParams.read(context);
        initView();
        initListener();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /** Receives the clicks of every view given to setOnClick. */
    protected abstract void processClick(View view);

    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(context, layoutName));
    }

    public <T extends View> T getView(String idName) {
        return findViewById(getViewId(idName));
    }

    public int getViewId(String idName) {
        return ResourceUtil.getId(context, idName);
    }

    public void setOnClick(View view) {
        view.setOnClickListener(clickListener);
    }
}
