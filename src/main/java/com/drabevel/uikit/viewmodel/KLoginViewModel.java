/*
 * Drives the countdown for a send-code button. getCountDown starts an Android CountDownTimer that
 * writes the remaining whole seconds into the LiveData from getSmsCode. onCleared cancels the
 * timer. getSmsCode must have been called before the timer ticks, because the timer callbacks
 * write to the field that it creates.
 */
package com.drabevel.uikit.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * @Description: 主要存放数据做数据交互
 */
public class KLoginViewModel extends AndroidViewModel {
    private static final String TAG = "LoginViewModel";
    //验证码s
    private MutableLiveData<Integer> smsCode;
    //判断倒计时是否完成
    private boolean isRunning = false;
    //倒计时
    private CountDownTimer countDownTimer;

    public KLoginViewModel(Application application) {
        super(application);
    }

    /**
     * 获取验证码s
     */
    public MutableLiveData<Integer> getSmsCode() {
        if (smsCode == null) {
            smsCode = new MutableLiveData<>();
        }
        return smsCode;
    }

    /**
     * 发送短信验证码按钮效果倒计时
     */
    public void getCountDown(int millisUntilFinished) {
        Log.d(TAG, "getCountDown: isFinish=" + isRunning);
        if (isRunning) return;
        // Ticks every 1000 ms and publishes the remaining time truncated to seconds; for example,
        // 59400 ms left gives 59. The final 0 comes from onFinish.
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsCode.setValue((int) (millisUntilFinished / 1000));
                isRunning = true;
            }

            @Override
            public void onFinish() {
                smsCode.setValue(0);
                isRunning = false;
            }
        };
        countDownTimer.start();
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Null when getCountDown never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
