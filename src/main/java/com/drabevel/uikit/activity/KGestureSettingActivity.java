/*
 * Lets the user set a gesture pattern by drawing it twice, then logs in with it. Each finished
 * swipe of at least four points is joined into a digit string. The first string becomes firstPin;
 * a matching second one is kept as pinCode and enables the confirm button. The clear link wipes
 * firstPin and disables the button, so the next draw starts over. Confirm runs
 * AuthUtils.loginByCert with pinCode and false on a background thread, then hides the dialog and
 * handles the result back on the UI thread.
 */
package com.drabevel.uikit.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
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
 * 手势口令设置
 */
public class KGestureSettingActivity extends KBaseActivity {

    private static final String TAG = "GestureSettingActivity";
    protected static final String KEY_NEXT_AUTH_TYPES = "nextAuthTypes";

    protected List<String> nextAuthTypes; //下一步验证方式
    private TextView tvTip;
    private TextView tvClear;
    private EasyGestureLockLayout gestureLockLayout;
    private Button btnConfirm;

    private String firstPin;
    private String pinCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, KGestureSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_gesture_setting;
    }

    @Override
    public void initView() {
        tvTip = findViewById(R.id.tv_tip);
        tvClear = findViewById(R.id.tv_clean);
        gestureLockLayout = findViewById(R.id.gesture);
        btnConfirm = findViewById(R.id.btn_confirm);
        // Stays disabled until two draws match, and the clear link disables it again, so the
        // confirm click can only run after pinCode has been set.
        btnConfirm.setEnabled(false);
    }

    @Override
    public void initData() {
        // start() adds no such extra, so a launch through it leaves this list null.
        nextAuthTypes = getIntent().getStringArrayListExtra(KEY_NEXT_AUTH_TYPES);
    }

    @Override
    public void initListener() {
        gestureLockLayout.switchToResetMode();
        gestureLockLayout.setGestureFinishedCallback(new EasyGestureLockLayout.GestureEventCallbackAdapter() {
            @Override
            public void onSwipeFinish(List<Integer> pattern) {
                super.onSwipeFinish(pattern);
                // A swipe of fewer than four points is rejected with a toast and changes no state,
                // so it counts as neither the first nor the second draw.
                if (pattern.size() < 4) {
                    ToastUtils.showShort("手势太简单，请画出4个点以上的手势");
                } else {
                    // Node indexes are joined with no separator, so for example [0, 3, 6, 7]
                    // becomes "0367".
                    String pin = TextUtils.join("", pattern);
                    // isEmpty covers both the initial null and the "" set by the clear link, so in
                    // either case this draw is taken as the first.
                    if (TextUtils.isEmpty(firstPin)) {
                        firstPin = pin;
                        tvTip.setText("再次绘制解锁图案");
                        tvTip.setTextColor(getResources().getColor(R.color.koal_grey_191F24));
                    } else {
                        if (firstPin.equals(pin)) {
                            tvTip.setText("设置成功");
                            tvTip.setTextColor(getResources().getColor(R.color.koal_grey_191F24));
                            btnConfirm.setEnabled(true);
                            pinCode = pin;
                        } else {
                            // On a mismatch firstPin is kept, so the user can retry the second
                            // draw without clearing.
                            animate(tvTip);
                            tvTip.setText("与上一次绘制不一致，请重新绘制");
                            tvTip.setTextColor(getResources().getColor(R.color.koal_red_ea340f));
                        }
                    }
                }
            }
        });

        tvClear.setOnClickListener(v -> {
            btnConfirm.setEnabled(false);
            firstPin = "";
            gestureLockLayout.initCurrentTimes();
            tvTip.setText("绘制解锁图案");
            tvTip.setTextColor(getResources().getColor(R.color.koal_grey_191F24));
        });

        btnConfirm.setOnClickListener(v -> {
            loadingDialog =new LoadingDialog(context) ;
            loadingDialog.delayShow();
            ThreadUtils.runInBackGroundThread(() -> {
                // This blocking call runs off the UI thread, and its result is only touched inside
                // runOnUiThread.
                ResultBean resultBean = AuthUtils.loginByCert(pinCode, false);
                runOnUiThread(() -> {
                    loadingDialog.hideDelayShow();
                    if (resultBean.isSuccess()) {
                        NextAuthBean bean = (NextAuthBean) resultBean.getResultObj();
                        AuthUtils.parseLoginResult(context, bean);
                    } else {
                        UikitLogUtils.d(TAG, "certLogin: err=" + resultBean.getError());
                        ToastUtils.showShort(resultBean.getError());
                    }
                });
            });
        });
    }


    /**
     * view抖动
     * 属性平移动画
     */
    protected void animate(View v) {
        // The keyframes move the view 20 px left, right, left and back to 0, so it shakes and ends
        // where it started.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", -20, 20, -20, 0);
        animator.setDuration(300)
                //去掉自带的数字（效果）插值器，让动画匀速进行
                .setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }
}
