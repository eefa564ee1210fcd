package com.drabevel.uikit.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.sdk.DrabeVel;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.KztUikitUtils;
import com.drabevel.uikit.view.KToolbar;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RemindDialog;

/**
 * Base of the UI kit screens: sets the layout, then calls initView, initData and initListener
 * in that order. A toolbar with id toolbar gets the title from setToolbar and its back arrow
 * calls leftClick.
 */
public abstract class KBaseActivity extends AppCompatActivity {
    protected Context context;
    protected FragmentActivity activity;
    protected LoadingDialog loadingDialog;
    protected RemindDialog remindDialog;
    protected IKztUiasMgr uiasMgr;
    protected DrabeVel drabeVel;
    protected KToolbar kToolbar;

    protected abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * The activity registered for event (IKztUikitSdk.registerInterface), else defaultClass.
     */
    protected static Class<?> getClass(Context context, Class<?> defaultClass, KztUikitUtils.ReplaceActivityEvent event) {
        String className = KztUikitSdk.getInstance().getRegisterClassName(event);
        if (className != null) {
            try {
                return context.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return defaultClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        drabeVel = KztUikitSdk.getInstance().getDrabeVel();
        if (drabeVel != null) {
            uiasMgr = drabeVel.getKZTUiasMgr();
        }
        setContentView(getLayoutId());
        kToolbar = findViewById(R.id.toolbar);
        if (kToolbar != null) {
            kToolbar.setNavigationOnClickListener(this::leftClick);
        }
        initView();
        initData();
        initListener();
    }

    protected void setToolbar(String title) {
        if (kToolbar != null) {
            kToolbar.setTitle(title);
        }
    }

    /**
     * The toolbar's back arrow.
     */
    protected void leftClick(View view) {
        finish();
    }

    public boolean isDestroy() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Returns true when the saved session has expired, after sending the user to log in again.
     * Before any login (no saved session) it returns false. May be called off the main thread.
     */
    protected boolean checkSessionValid() {
        NextAuthBean authResultInfo = PersistenceBiz.getAuthResultInfo();
        if (authResultInfo == null || authResultInfo.isValidSessionId()) {
            return false;
        }
        ToastUtils.showShort("登录已过期，请重新登录");
        runOnUiThread(() -> KztUikitSdk.getInstance().login(context, new KztCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                finish();
            }

            @Override
            public void onFail(String code, String message) {
                ToastUtils.showShort(message);
            }
        }));
        return true;
    }

    /**
     * Fragments ask for permissions through their activity, so the answer is handed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
