/*
 * Shows the signed-in user's name and a new-version badge on the profile tab and routes taps to
 * the settings screens, the about screen, and logout. initView finds the views, initData fills the
 * name from the host MainActivity, and initListener wires the clicks. Logout runs through the
 * uikit SDK with a loading dialog held in the base class's loadingDialog field. After any success
 * callback it stops the status service, opens the welcome screen, and finishes the host activity.
 * A failure keeps the user on this screen and only shows the message.
 */
package com.drabevel.demo.activity.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.third.zzy.ZzySdk;
import com.drabevel.demo.KoalApp;
import com.drabevel.demo.R;
import com.drabevel.demo.activity.AboutActivity;
import com.drabevel.demo.activity.MainActivity;
import com.drabevel.demo.activity.WelcomeActivity;
import com.drabevel.demo.service.AppForStatusService;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.activity.KHealthCheckActivity;
import com.drabevel.uikit.activity.setting.KAccountSecurityActivity;
import com.drabevel.uikit.activity.setting.KMyDeviceInfoActivity;
import com.drabevel.uikit.fragment.KBaseFragment;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RoundImageView;

public class MeFragment extends KBaseFragment {

    private TextView tvHead;
    private TextView tvName;
    private TextView tvFlag;
    private TextView tvDepartment;
    private TextView tvLogout;
    private ConstraintLayout clAbout;
    private TextView tvAccountSecurity;
    private TextView tvMyDevice;
    private TextView tvHealthCheck;
    private TextView tvNewVersionTip;

    @Override
    public void initView(Object savedInstanceState, View root) {
        RoundImageView ivHead = root.findViewById(R.id.iv_head);
        tvHead = root.findViewById(R.id.tv_head);
        tvName = root.findViewById(R.id.tv_name);
        tvFlag = root.findViewById(R.id.tv_flag);
        tvDepartment = root.findViewById(R.id.tv_department);
        tvLogout = root.findViewById(R.id.tv_logout);
        // The avatar image stays hidden, and tvHead shows the display name as text in its place.
        ivHead.setVisibility(View.GONE);

        LinearLayoutCompat tvCertManager = root.findViewById(R.id.tv_cert_manager);
        tvAccountSecurity = root.findViewById(R.id.tv_account_security);
        tvMyDevice = root.findViewById(R.id.tv_my_device);
        tvHealthCheck = root.findViewById(R.id.tv_health_check);
        clAbout = root.findViewById(R.id.cl_about);

        tvNewVersionTip = root.findViewById(R.id.tv_red_round);
        // KoalApp.hasNewVersion is read only when the view is built, so a later change shows up
        // only after this view is recreated.
        tvNewVersionTip.setVisibility(KoalApp.hasNewVersion ? View.VISIBLE : View.GONE);

    }

    @Override
    public void initData(View root) {
        // The cast requires the host activity to be MainActivity. When it returns null user info,
        // both labels keep whatever text the layout gives them.
        UserInfoBean userInfoBean = ((MainActivity) activity).getUserInfo();
        if (userInfoBean != null) {
            tvHead.setText(userInfoBean.getDisplayName());
            tvName.setText(userInfoBean.getDisplayName());
        }
    }

    @Override
    public void initListener(View root) {
        tvAccountSecurity.setOnClickListener(v -> {
            KAccountSecurityActivity.start(context);
        });

        tvMyDevice.setOnClickListener(v -> {
            KMyDeviceInfoActivity.start(context);
        });

        tvHealthCheck.setOnClickListener(v -> {
            KHealthCheckActivity.start(context);
        });

        clAbout.setOnClickListener(v -> {
            AboutActivity.start(context);
        });

        tvLogout.setOnClickListener(v -> {
            // Each tap creates a new dialog and stores it in the inherited field, so the callbacks
            // below hide the most recent one.
            loadingDialog = new LoadingDialog(context);
            loadingDialog.delayShow();
            KztUikitSdk.getInstance().logout(new KztCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (loadingDialog != null) {
                        loadingDialog.hideDelayShow();
                    }
                    // The Boolean only picks the toast. The teardown below runs whether the SDK
                    // reports true or false.
                    if (aBoolean) {
                        ToastUtils.showShort(R.string.koal_logout_success);
                    } else {
                        ToastUtils.showShort(R.string.koal_logout_fail);
                    }

                    // The order matters: the background status service is stopped and the welcome
                    // screen started before this activity finishes, so the app never sits with no
                    // screen while the service is still running.
                    AppForStatusService.stop(context);
                    WelcomeActivity.start(context);
                    activity.finish();
                }

                @Override
                public void onFail(String s, String s1) {
                    if (loadingDialog != null) {
                        loadingDialog.hideDelayShow();
                    }
                    // The second failure argument is the text shown to the user; the first is not
                    // used here.
                    ToastUtils.showShort(s1);
                }
            });
        });

    }

    /**
     * 通过 ZzySdk 退出登录
     */
    private void zzySdkLogout(){
        ZzySdk.logout(new KztCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(String s, String s1) {

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_me;
    }


}
