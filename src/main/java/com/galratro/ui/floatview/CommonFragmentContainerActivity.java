/*
 * Activity that swaps fragments in a single container. onCreate sets the layout, looks up the
 * container id by name through UIManager, and shows DisBindPhoneFragment. setExBindPhoneFragment
 * later replaces that fragment with ExBindPhoneFragment, carrying the unbind proof and the old
 * number. Both screens share the container, so only one is shown at a time.
 */
package com.galratro.ui.floatview;

import android.os.Bundle;

import com.galratro.ui.base.BaseFragmentActivity;
import com.zk.chameleon.channel.res.UIManager;

/**
 * Hosts the phone re-binding flow: DisBindPhoneFragment first (it reads the "tel" extra of this
 * activity's intent), then ExBindPhoneFragment once the old number is unbound.
 */
public class CommonFragmentContainerActivity extends BaseFragmentActivity {

    /**
     * Resource id looked up at runtime by name, as the layout is.
     */
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes first so the container exists when initView commits the first
        // fragment.
        setContentView(UIManager.getLayout(this, "zk_floatview_activity_common_container"));
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initVariable() {
        containerId = UIManager.getID(this, "zk_floatview_flyt_container");
    }

    @Override
    protected void initView() {
        // replace leaves exactly one fragment in the container, even if one is already there.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, new DisBindPhoneFragment())
                .commit();
    }

    @Override
    protected void initListener() {
    }

    /**
     * Replaces the unbind screen with the bind screen for the new number.
     *
     * @param proof  what the server returned for the unbind, passed on to exBindTel
     * @param oldTel the number just unbound
     */
    public void setExBindPhoneFragment(String proof, String oldTel) {
        // The proof and old number are set before the transaction, so the fragment has them when
        // its views are built.
        ExBindPhoneFragment exBindPhoneFragment = new ExBindPhoneFragment();
        exBindPhoneFragment.setDisBindCode(proof, oldTel);
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // unbind screen.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, exBindPhoneFragment)
                .commit();
    }
}
