/*
 * Toggles certificate login with a switch backed only by local storage. The switch starts from the
 * saved flag, and every change is written straight back, with no server call and no confirmation.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.view.SwitchButton;

public class KAuthPkiCertManagerActivity extends KBaseActivity {
    private SwitchButton sbPkiCert;

    public static void start(Context context) {
        Intent intent = new Intent(context, KAuthPkiCertManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_auth_pki_cert_manager;
    }

    @Override
    public void initView() {
        setToolbar(getString(R.string.koal_cert_login));
        sbPkiCert = findViewById(R.id.sb_default_state);

        // The initial position is read from the persisted flag, the same one the listener writes.
        boolean certLoginState = PersistenceBiz.getCertLoginState();
        sbPkiCert.setChecked(certLoginState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        sbPkiCert.setOnChangedListener((v, check) -> {
            // The new switch value is stored as is, so the flag always matches the last toggle
            // made on this screen.
            PersistenceBiz.saveCertLoginState(check);// 保存证书登录状态
        });
    }
}
