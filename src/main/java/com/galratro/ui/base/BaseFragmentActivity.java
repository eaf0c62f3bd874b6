/*
 * Base for the activities hosting the SDK's fragments. It declares the same three setup hooks as
 * BaseFragment but never calls them, and makes the activity a click listener.
 */
package com.galratro.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the SDK's fragment hosts. Each activity calls initVariable, initView and initListener
 * itself, in the order its own views need.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Nothing here calls it; if it looks up views, it must run after setContentView.
     */
    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Subclasses call this through super before handling their own clicks; it does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
