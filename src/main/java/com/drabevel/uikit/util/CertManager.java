package com.drabevel.uikit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.drabevel.uikit.activity.KLocalCertListActivity;
import com.drabevel.uikit.view.InputDialog;

import java.util.List;

/**
 * Certificate chores of the UI kit: asking for a certificate's password or PIN, importing a
 * PFX file into the certificate device, picking a certificate file from storage.
 */
public class CertManager {
    private final Activity activity;
    private final IDeviceMgr deviceMgr;
    private final ActivityResultLauncher<Intent> chooseCertFile;
    private final PwdListener pwdListener;

    /**
     * @param chooseCertFile receives the file picked in KLocalCertListActivity
     * @param pwdListener    hears the password the first showPwdDialog form asks for
     */
    public CertManager(Activity activity, IDeviceMgr deviceMgr, ActivityResultLauncher<Intent> chooseCertFile, PwdListener pwdListener) {
        this.activity = activity;
        this.deviceMgr = deviceMgr;
        this.chooseCertFile = chooseCertFile;
        this.pwdListener = pwdListener;
    }

    public void showPwdDialog(String certPath, boolean importCert) {
        showPwdDialog(certPath, importCert, pwdListener);
    }

    /**
     * Asks for the password of the PFX file at certPath (importCert) or for the PIN of a
     * certificate on the device.
     */
    public void showPwdDialog(String certPath, boolean importCert, PwdListener listener) {
        InputDialog inputDialog = new InputDialog(activity, true);
        inputDialog.show();
        inputDialog.setTitle(importCert ? "请输入证书密码" : "请输入证书PIN码");
        inputDialog.setLeftBtn("取消", null);
        inputDialog.setRightBtn("确定", v -> listener.onPwd(importCert, certPath, inputDialog.getContent()));
    }

    /**
     * Imports the PFX file into the device; the callback (main thread) gets the device's
     * certificates afterwards.
     */
    public void handleImportCert(String certPath, String pwd, GetCertListCallback callback) {
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean importResult = deviceMgr.importPfxCert(certPath, pwd);
            ResultBean<List<CertInfoBean>> certList = importResult.isSuccess() ? deviceMgr.getCertList() : importResult;
            ThreadUtils.runInUiThread(() -> {
                if (certList.isSuccess()) {
                    callback.onResult(certList.getResultObj());
                } else {
                    callback.onFail(certList.getCode(), certList.getError());
                }
            });
        });
    }

    /**
     * Lets the user pick a .pfx/.p12 file found in storage.
     */
    public void onPickCertFile(Context context) {
        chooseCertFile.launch(new Intent(context, KLocalCertListActivity.class));
    }

    public interface PwdListener {
        void onPwd(boolean importCert, String certPath, String pwd);
    }

    public interface GetCertListCallback {
        void onResult(List<CertInfoBean> certList);

        default void onFail(String errCode, String errMsg) {
            UikitLogUtils.e("CertManager", errMsg + "[" + errCode + "]");
        }
    }
}
