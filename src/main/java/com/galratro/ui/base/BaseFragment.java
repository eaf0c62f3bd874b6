/*
 * Gives the SDK's fragments a fixed setup order and a shared click handler. onViewCreated calls
 * the three hooks once the view from onCreateView exists, so each hook can look up views. Each
 * fragment is also an OnClickListener that its views can use.
 */
package com.galratro.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the SDK's fragments. A subclass inflates its own view in onCreateView; once that view
 * exists, initVariable, initView and initListener run in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Finds the views and reads what the fragment needs from its host.
     */
    protected abstract void initVariable();

    /**
     * Fills the views; runs after initVariable.
     */
    protected abstract void initView();

    /**
     * Sets the listeners; runs last.
     */
    protected abstract void initListener();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first; the hooks then run in a fixed order, so initView can use what
        // initVariable found.
        super.onViewCreated(view, savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    /**
     * Subclasses call this through super before handling their own clicks; it does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
