/*
 * Shows the agreement page. On attach it keeps the Context, inflates a layout found by name
 * through UIManager, and in initVariable loads a fixed page URL into the BaseWebView inside that
 * layout.
 */
package com.galratro.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zk.chameleon.channel.res.UIManager;
import com.galratro.ui.base.BaseFragment;
import com.galratro.ui.base.BaseWebView;

public class ProtocolFragment extends BaseFragment {

    private Context mContext;
    private View    view;

    @Override
    protected void initListener() {
    }

    @Override
    protected void initVariable() {
        // This reads the view inflated in onCreateView, so initVariable must run after
        // onCreateView has set it, or view is still null.
        BaseWebView baseWebView = (BaseWebView) view.findViewById(UIManager.getID(mContext, "zk_res2_common_webview"));
        baseWebView.loadUrl("https://sdkh5.vendor.example/page/agreement.html");
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Android calls onAttach before onCreateView, so mContext is set by the time the layout id
        // is resolved below.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_protocol"), container, false);
        return view;
    }
}
