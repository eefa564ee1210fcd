/*
 * Checks a drawn gesture by logging in with it directly. Each swipe of at least four points is
 * joined into a digit string and passed to AuthUtils.loginByCert with true on a background thread
 * while a loading dialog shows. Back on the UI thread, a success result goes to
 * AuthUtils.parseLoginResult, and a failure is logged and shown as a toast. Shorter swipes only
 * get a toast.
 */
package com.drabevel.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.gesture.EasyGestureLockLayout;

import java.util.List;

/**
 * 手势口令验证页面
 */

public class KGestureVerifyActivity extends KBaseActivity {

    private static final String TAG = "GusterVerifyActivity";
    private TextView tvTip;
    private TextView tvForgotGesture;
    private EasyGestureLockLayout gestureLockLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, KGestureVerifyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_gesture_verify;
    }

    @Override
    public void initView() {
        tvTip = findViewById(R.id.tv_tip);
        tvForgotGesture = findViewById(R.id.tv_forgot_gesture);
        gestureLockLayout = findViewById(R.id.gesture);
    }

    @Override
    public void initListener() {
        gestureLockLayout.switchToCheckMode();
        gestureLockLayout.setGestureFinishedCallback(new EasyGestureLockLayout.GestureEventCallbackAdapter() {
            @Override
            public void onSwipeFinish(List<Integer> pattern) {
                super.onSwipeFinish(pattern);
                // The four-point minimum matches the setting page, so no pattern that page could
                // accept is rejected here.
                if (pattern.size() < 4) {
                    ToastUtils.showShort("手势太简单，请画出4个点以上的手势");
                } else {
                    String pin = TextUtils.join("", pattern);
                    // The dialog is held in a local as well as in the shared field, so this
                    // callback hides the dialog it showed even if a later swipe has replaced
                    // loadingDialog.
                    LoadingDialog dialog = new LoadingDialog(context);
                    loadingDialog = dialog;
                    dialog.delayShow();
                    ThreadUtils.runInBackGroundThread(() -> {
                        // The pin is joined the same way as on the setting page, so a pattern is
                        // sent as the same digit string it was set with.
                        ResultBean resultBean = AuthUtils.loginByCert(pin, true);
                        runOnUiThread(() -> {
                            dialog.hideDelayShow();
                            if (resultBean.isSuccess()) {
                                NextAuthBean bean = (NextAuthBean) resultBean.getResultObj();
                                AuthUtils.parseLoginResult(context, bean);
                            } else {
                                UikitLogUtils.d(TAG, "initListener certLogin: err=" + resultBean.getError());
                                ToastUtils.showShort(resultBean.getError());
                            }
                        });
                    });
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
