/*
 * Hosts one of several account screens, picked by the int extra "type", inside a single frame
 * layout. onCreate runs initView, then initVariable, then initListener, because the later two use
 * the title views and back button that initView finds. initVariable sets the title from a named
 * string resource and commits the matching fragment. The back button and back key act differently
 * per type: 17 logs out, 14 calls onCertifyUser, and 15 and 17 ignore the back key.
 */
package com.galratro.ui2.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.UnionUserInfo;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui.base.BaseFragmentActivity;
import com.galratro.ui2.fragment.AccountRegisterFragment;
import com.galratro.ui2.fragment.BindPhoneFragment;
import com.galratro.ui2.fragment.CitizenCertificationFragment;
import com.galratro.ui2.fragment.FeedBackFragment;
import com.galratro.ui2.fragment.ForgetPwdFragment;
import com.galratro.ui2.fragment.LoginFragment;
import com.galratro.ui2.fragment.PhoneRegisterFragment;
import com.galratro.ui2.fragment.ProtocolFragment;

public class FragmentCommonContainerActivity extends BaseFragmentActivity {

    private RelativeLayout rl_titlebar;
    // 标题
    private TextView title;
    // 返回
    private ImageView btn_back;
    
    private View split_line;
    /**
     * 布局类型
     */
    private int type;


    @Override
    protected void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the certification screen (17) going back logs the user out, and on the
                // bind-phone screen (14) it calls onCertifyUser with the current user, null and
                // true; either way the activity then finishes.
                if (type == 17) {
                    UnionSDK.getInstance().logout(FragmentCommonContainerActivity.this);
                } else if (type == 14) {
                    UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
                    UnionSDK.getInstance().onCertifyUser(FragmentCommonContainerActivity.this, userInfo, null, true);
                }

                finish();
            }
        });
    }

    @Override
    protected void initVariable() {
        // 获取Fragment的类型
        type = getIntent().getIntExtra("type", 0);

        // A single transaction is built; for 0 or any unlisted type nothing is replaced, but the
        // empty transaction is still added to the back stack and committed.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 10 account register, 11 phone register, 12 protocol, 13 feedback, 14 bind phone, 15
        // login, 16 forgot password, 17 citizen certification.
        switch (type) {
            case 14:
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zk_res2_bind_phone"));
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new BindPhoneFragment());
                break;
            case 16:
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zk_res2_find_pwd"));
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new ForgetPwdFragment());
                break;
            case 17:
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zk_res2_certify_user"));
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new CitizenCertificationFragment());
                break;
            case 12:
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zk_res2_protocol_title"));
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new ProtocolFragment());
                break;
            case 13:
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zk_res2_feedback"));
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new FeedBackFragment());
                break;
            case 15:
                // The login screen hides the title bar and split line, so it has no title back
                // button, and onBackPressed ignores the back key for this type.
                rl_titlebar.setVisibility(View.GONE);
                split_line.setVisibility(View.GONE);
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new LoginFragment());
                break;
            case 10:
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zk_res2_account_register"));
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new AccountRegisterFragment());
                break;
            case 11:
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zk_res2_phone_register"));
                transaction.replace(UIManager.getID(FragmentCommonContainerActivity.this, "zk_container_layout_main_frame"),
                        new PhoneRegisterFragment());
                break;

            default:
                break;
        }

        // The transaction goes on the back stack, but onBackPressed finishes the whole activity
        // instead of popping it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void initView() {
        // The layout must be set first, because each findViewById below looks up its id by name
        // through UIManager in that layout.
        setContentView(UIManager.getLayout(FragmentCommonContainerActivity.this, "zk_res2_activity_fragment_common_container"));

        title = (TextView) findViewById(UIManager.getID(FragmentCommonContainerActivity.this, "zk_res2_title"));
        btn_back = (ImageView) findViewById(UIManager.getID(FragmentCommonContainerActivity.this, "zk_res2_back"));
        rl_titlebar = (RelativeLayout) findViewById(UIManager.getID(FragmentCommonContainerActivity.this, "zk_res2_rl_titlebar"));
        split_line=findViewById(UIManager.getID(FragmentCommonContainerActivity.this, "zk_res2_split_line"));
    }

    @Override
    public void onBackPressed() {
        // Login (15) and certification (17) cannot be left with the back key; for 17 only the
        // title back button, which also logs out, closes it.
        if (type == 15) {
            return;
        }
        if(type == 17){
        	return;
        }
        // Every other type closes the whole activity at once instead of just popping a fragment.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initVariable writes to title and rl_titlebar, and initListener uses btn_back, so
        // initView has to run first.
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Hides a progress dialog through UiUtil before the activity is torn down.
        UiUtil.hideProgressDialogOnUiThread(FragmentCommonContainerActivity.this);
        super.onDestroy();
    }
}
