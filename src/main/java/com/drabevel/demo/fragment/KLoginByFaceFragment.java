/*
 * Runs a face-liveness login for an account the user types in. A click on the login button checks
 * the account, makes sure the liveness model file is in the app's files directory and asks for the
 * camera permission. Once the permission is held, beginDetect calls preDetect, whose callbacks
 * start the real detection, and the detection callback sends the captured images with the account
 * to uiasMgr.loginByFaceData. The loading dialog created in startFaceLogin is shared by all later
 * callbacks, so that method must run before any of them.
 */
package com.drabevel.demo.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.PermissionUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.demo.R;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.fragment.KLoginBaseFragment;
import com.drabevel.uikit.view.LoadingDialog;
import com.megvii.meglive_pe_sdk.listener.MegLiveDetectCallback;
import com.megvii.meglive_pe_sdk.listener.MegLivePreCallback;
import com.megvii.meglive_pe_sdk.manager.MegLivePrivateEngineManager;
import com.megvii.meglive_pe_sdk.util.LivenessError;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class KLoginByFaceFragment extends KLoginBaseFragment implements
        MegLivePreCallback, MegLiveDetectCallback, PermissionUtils.PermissionCallbacks {
    private static final String TAG = "LoginByFaceActivity";
    private static final int REQUEST_PERMISSION_CODE = 100; // 请求码
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
    };
    private static final String LANGUAGE = "zh"; // 默认中文
    private static final String modeBinFileName = "meglivepe_model.bin"; // 模型名称
    private static final String FLASH_TYPE = "flash"; // 默认闪光
    private static final String ACTION_TYPE = "meglive";
    private final String type = FLASH_TYPE;

    protected Button btnLogin;

    private MegLivePrivateEngineManager megLiveManager;
    /**
     * Stays empty until startFaceLogin finds the model file; beginDetect hands it to preDetect as
     * the model location.
     */
    private String modelPath = "";


    public KLoginByFaceFragment() {
        this(null);
    }

    public KLoginByFaceFragment(String configKey) {
        super(configKey);
    }

    @Override
    public void initView(Object savedInstanceState, View inflaterView) {
        super.initView(savedInstanceState, inflaterView);
        etAccount = inflaterView.findViewById(R.id.et_account);
        btnLogin = inflaterView.findViewById(R.id.btn_login);
    }


    @Override
    public void initData(View inflaterView) {
        super.initData(inflaterView);
        if (TextUtils.isEmpty(userName)) {
            // Only when the base class left userName empty does it fall back to the name that
            // onMegLiveDetectFinish saved for FACE, so the account is prefilled on a later visit.
            userName = PersistenceBiz.getUsernameBySso(AuthnType.FACE);
        }
        etAccount.setText(userName);


    }

    @Override
    public void initListener(View inflaterView) {
        super.initListener(inflaterView);
        btnLogin.setOnClickListener(v -> startFaceLogin());
    }

    /**
     * 开始人脸登录
     */
    private void startFaceLogin() {
        String accountStr = etAccount.getText().toString().trim();
        // A blank or whitespace-only account stops here with a toast, before any model copy or
        // permission request.
        if (TextUtils.isEmpty(accountStr)) {
            ToastUtils.showLong(getString(R.string.koal_account_not_empty_tip));
            return;
        }

        megLiveManager = MegLivePrivateEngineManager.getInstance();
        // This is the dialog that onMegLivePreStart and the later callbacks show and hide, so it
        // must exist before preDetect is called.
        loadingDialog = new LoadingDialog(context);
        File f = new File(context.getFilesDir().getAbsolutePath(), modeBinFileName);
        // The asset is copied only when missing, and the file is checked again afterwards to learn
        // whether the copy worked. On a first run the file is absent, gets copied, and the second
        // check sets modelPath; if the copy fails no permission is asked.
        if (!f.exists()) {
            FileUtils.copyAssetsFile(context, context.getFilesDir().getAbsolutePath(), modeBinFileName);
        }
        if (f.exists()) {
            modelPath = f.getAbsolutePath();
            requestCameraPerm();
        } else {
            Log.e(TAG, "拷贝人脸失败model文件失败");
            ToastUtils.showLong("拷贝人脸失败model文件失败");
        }
    }

    private void requestCameraPerm() {
        // 有无相机权限校验，无则申请
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            beginDetect(type);
        } else {
            PermissionUtils.requestPermissions(activity, REQUEST_PERMISSION_CODE, permissions);
        }
    }

    private void beginDetect(String type) {
        // The token from getBizNo goes to preDetect, and meta_info tells it the liveness type,
        // here always "flash".
        String bizToken = megLiveManager.getBizNo();
        HashMap<String, Object> meta_info = new HashMap<>();
        meta_info.put("liveness_type", type);
        // Without authTypeConfigBean there is no server URL, so nothing starts and the user gets
        // no message.
        if (null != authTypeConfigBean) {
            String megviiServerUrl = authTypeConfigBean.getMegviiServerUrl();
            MegLivePrivateEngineManager.getInstance().preDetect(context, bizToken, LANGUAGE, megviiServerUrl, modelPath, meta_info, this);
        }

    }


    @Override
    public void onMegLivePreStart() {
        loadingDialog.delayShow();
    }


    @Override
    public void onMegLivePreFinish(String bizTokenString, int resultCode, String actionInfo) {
        Log.e(TAG, "onPreFinish:" + bizTokenString + "-------" + resultCode + "--------" + actionInfo);
        loadingDialog.hideDelayShow();
        // Only a LIVENESS_FINISH pre-check leads to detection, in front vertical mode, with this
        // fragment receiving onMegLiveDetectFinish; any other code shows the failure toast.
        if (resultCode == LivenessError.LIVENESS_FINISH.code) {
            megLiveManager.setVerticalDetectionType(MegLivePrivateEngineManager.DETECT_VERITICAL_FRONT);
            megLiveManager.startDetect(this);
        } else {
            ToastUtils.showLong(getString(R.string.koal_face_live_tips, getString(R.string.koal_fail)));
        }

    }


    @Override
    public void onMegLiveDetectFinish(String bizToken, int resultCode, String errorDetail, byte[] images) {
        Log.w(TAG, "onDetectFinish:" + bizToken + "-------" + resultCode + "--------" + errorDetail);
        if (resultCode == LivenessError.LIVENESS_FINISH.code) {
            // 人脸验证完成
            activity.runOnUiThread(() -> loadingDialog.delayShow());
            try {
                String account = etAccount.getText().toString().trim();
                PersistenceBiz.saveUsernameBySso(AuthnType.FACE, account);
                // The account is saved just before this call, so it is prefilled next time even if
                // login fails; the captured image bytes go in as a String built with new
                // String(images), along with the account and liveness type.
                ResultBean resultBean = uiasMgr.loginByFaceData(authnConfigKey, account, new String(images), type);
                handleLoginResult(resultBean);
                activity.runOnUiThread(() -> loadingDialog.hideDelayShow());
            } catch (Exception e) {
                Log.e(TAG, "loginByFaceData failed", e);
                activity.runOnUiThread(() -> {
                    loadingDialog.hideDelayShow();
                    ToastUtils.showLong(getString(R.string.koal_face_live_tips, getString(R.string.koal_fail)));
                });
            }
        } else {
            ToastUtils.showLong(getString(R.string.koal_face_live_tips, getString(R.string.koal_fail)));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils with this fragment as the PermissionCallbacks
        // target, whose onPermissionsAllGranted and onPermissionsDenied handle the outcome.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_face;
    }

    @Override
    public void onPermissionsAllGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // The isAllGranted flag is not read; reaching this callback is enough to start detection.
        beginDetect(type);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied: requestCode=" + requestCode + ",perms= " + perms);
        if (PermissionUtils.somePermissionPermanentlyDenied(activity, perms)) {
            PermissionUtils.showDialogGoToAppSettting(activity);
        } else {
            PermissionUtils.showPermissionReason(requestCode, activity, perms.toArray(new String[]{}), "人脸识别必须使用摄像头，请允许使用摄像头");
        }
    }
}
