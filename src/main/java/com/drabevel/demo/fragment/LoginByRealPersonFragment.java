/*
 * Runs a real-person liveness login, and in second-authentication mode a face re-check of the user
 * already signed in. In first-login mode the button first checks the name and ID number. Both
 * modes then make sure the camera permission is held and call beginDetect, and preDetect's
 * callbacks start detection. A finished detection sends the Base64-encoded images on a background
 * thread to loginByRealPerson or to secondLoginByFace. Each server result is posted back to the UI
 * thread, where the loading dialog is hidden and the outcome shown.
 */
package com.drabevel.demo.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.Group;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.PermissionUtils;
import com.zentafen.common.utils.RegexpUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.drabevel.demo.R;
import com.drabevel.uikit.fragment.KLoginBaseFragment;
import com.drabevel.uikit.view.LoadingDialog;
import com.megvii.meglive_pe_sdk.listener.MegLiveDetectCallback;
import com.megvii.meglive_pe_sdk.listener.MegLivePreCallback;
import com.megvii.meglive_pe_sdk.manager.MegLivePrivateEngineManager;
import com.megvii.meglive_pe_sdk.util.LivenessError;

import java.io.File;
import java.util.HashMap;

/**
 * 实人登录
 */
public class LoginByRealPersonFragment extends KLoginBaseFragment implements MegLivePreCallback, MegLiveDetectCallback {
    private static final String TAG = "LoginByRealPerson";
    private static final String LANGUAGE = "zh"; // 默认中文
    private static final String VERIFY_HOST = "";

    protected MegLivePrivateEngineManager megLiveManager;
    private byte[] imageRef;


    protected EditText etName, etId;
    protected TextView tvNameTips, tvIdTips;
    protected Button btnLogin;
    protected Group groupInput;
    protected String modelPath = "";

    /**
     * Fixed at construction; it decides whether the name and ID inputs are shown and checked, and
     * which server call receives the images.
     */
    private boolean isSecondAuth; // 是否二次认证


    public LoginByRealPersonFragment() {
        this(null, false);
    }

    public LoginByRealPersonFragment(String authnConfigKey, boolean isSecondAuth) {
        super(authnConfigKey);
        this.isSecondAuth = isSecondAuth;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_real_person_auth;
    }

    @Override
    public void initView(Object savedInstanceState, View inflaterView) {
        super.initView(savedInstanceState, inflaterView);
        etName = inflaterView.findViewById(R.id.et_name);
        etId = inflaterView.findViewById(R.id.et_identity);
        tvNameTips = inflaterView.findViewById(R.id.tv_name_tips);
        tvIdTips = inflaterView.findViewById(R.id.tv_id_tips);
        btnLogin = inflaterView.findViewById(R.id.btn_login);
        groupInput = inflaterView.findViewById(R.id.group_input);

        // In second-auth mode the user comes from getUserInfo, so the inputs are hidden and the
        // button only starts verification.
        if (isSecondAuth) {
            // 二次认证，不显示输入框
            groupInput.setVisibility(View.GONE);
            btnLogin.setText("验证");
        } else {
            groupInput.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData(View inflaterView) {
        super.initData(inflaterView);
        File target = new File(context.getExternalFilesDir("megvii"), "model");
        // The model asset is copied under the external files directory on every initData, and
        // modelPath takes whatever path copyAssetsFile returns, for beginDetect to use.
        modelPath = FileUtils.copyAssetsFile(context, target.getPath(), "meglivepe_model.bin");
        megLiveManager = MegLivePrivateEngineManager.getInstance();

    }

    @Override
    public void initListener(View inflaterView) {
        super.initListener(inflaterView);
        btnLogin.setOnClickListener(v -> {
            // Checks run in order and stop at the first failure, showing its tip: empty name, name
            // failing verifyChinese, empty ID, then ID failing verifyIdNum. In second-auth mode
            // they are skipped.
            if (!isSecondAuth) {
                etName.clearFocus();
                etId.clearFocus();

                String userName = etName.getText().toString();
                String idNum = etId.getText().toString();

                // 校验姓名
                if (TextUtils.isEmpty(userName)) {
                    tvNameTips.setText("* 姓名不能为空");
                    tvNameTips.setVisibility(View.VISIBLE);
                    return;
                } else {
                    if (!RegexpUtils.verifyChinese(userName)) {
                        tvNameTips.setText("* 请正确输入姓名");
                        tvNameTips.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                // 校验身份证号
                if (TextUtils.isEmpty(idNum)) {
                    tvIdTips.setText("* 身份证号不能为空");
                    tvIdTips.setVisibility(View.VISIBLE);
                    return;
                } else {
                    if (!RegexpUtils.verifyIdNum(idNum)) {
                        tvIdTips.setText("* 请正确输入身份证号");
                        tvIdTips.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            // 相机权限
            if (PermissionUtils.hasPermissions(context, Manifest.permission.CAMERA)) {
                beginDetect();
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA);
            }


        });
    }


    /**
     * 检测相机权限
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // Registered in a field initializer, so registration happens during construction,
                // before the fragment is created, as the Activity Result API requires; a denial
                // goes straight to the app settings dialog with no rationale.
                if (isGranted) {
                    beginDetect();
                } else {
                    PermissionUtils.showDialogGoToAppSettting(activity);
                }
            });

    public void beginDetect() {
        String bizToken = megLiveManager.getBizNo();
        HashMap<String, Object> meta_info = new HashMap<>();
        // Unlike the face login fragment, this one always requests the "meglive" liveness type.
        meta_info.put("liveness_type", "meglive");
        // With no authTypeConfigBean there is no server URL, so the click has no visible effect.
        if (null != authTypeConfigBean) {
            String megviiServerUrl = authTypeConfigBean.getMegviiServerUrl();
            MegLivePrivateEngineManager.getInstance().preDetect(context, bizToken, LANGUAGE, megviiServerUrl, modelPath, meta_info, this);
        }

    }


    @Override
    public void onMegLiveDetectFinish(String bizToken, int resultCode, String errorDetail, byte[] images) {
        Log.w(TAG, "onDetectFinish:" + bizToken + "-------" + resultCode + "--------" + errorDetail);
        if (resultCode == LivenessError.LIVENESS_FINISH.code) {
            //人脸验证完成
            loadingDialog = new LoadingDialog(context);
            loadingDialog.delayShow();
            // The uiasMgr calls return their result directly, so they run on a background thread,
            // picked by isSecondAuth.
            ThreadUtils.runInBackGroundThread(() -> {
                // 将用户图片上传到服务器
                if (isSecondAuth) {
                    // 二次认证
                    loginBySecondAuth(images);
                } else {
                    login(images);
                }
            });
        } else {
            ToastUtils.showLong(getString(R.string.koal_face_live_tips, getString(R.string.koal_fail)));
        }

    }

    /**
     * 登录
     */
    private void login(byte[] images) {
        // The name and ID are read from the fields at upload time, and the images are sent as
        // Base64 with the default flags.
        String userName = etName.getText().toString();
        String idNum = etId.getText().toString();

        ResultBean<NextAuthBean> resultBean = uiasMgr.loginByRealPerson(authnConfigKey, userName, idNum, Base64.encodeToString(images, Base64.DEFAULT));
        ThreadUtils.runInUiThread(() -> {
            loadingDialog.hideDelayShow();
            // Only a successful result goes to handleLoginResult, which gets the NextAuthBean; a
            // failure shows the server's error text.
            if (resultBean.isSuccess()) {
                handleLoginResult(resultBean);
            } else {
                ToastUtils.showLong(resultBean.getError());
            }
        });
    }

    /**
     * 二次认证登录
     */
    private void loginBySecondAuth(byte[] images) {
        UserInfoBean userInfoBean = uiasMgr.getUserInfo();
        // Without user info there is no id to verify against, so the dialog is hidden and nothing
        // else happens.
        if (userInfoBean == null) {
            loadingDialog.hideDelayShow();
            return;
        }
        // The re-check uses the signed-in user's id rather than a typed name and ID number.
        ResultBean resultBean = uiasMgr.secondLoginByFace(authnConfigKey, userInfoBean.getId(), Base64.encodeToString(images, Base64.DEFAULT));
        Log.d(TAG, "loginBySecondAuth: " + resultBean);
        ThreadUtils.runInUiThread(() -> {
            loadingDialog.hideDelayShow();
            // the answer holds a ticket, not a next step: the verified user goes back
            if (resultBean.isSuccess()) {
                activity.finish();
            } else {
                ToastUtils.showLong(resultBean.getError());
            }
        });
    }

    @Override
    public void onMegLivePreStart() {
        // This dialog covers the pre-check only; onMegLivePreFinish hides it before detection
        // starts.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
    }


    @Override
    public void onMegLivePreFinish(String bizToken, int resultCode, String errorDetail) {
        Log.e(TAG, "onPreFinish:" + bizToken + "-------" + resultCode + "--------" + errorDetail);
        loadingDialog.hideDelayShow();
        // Only LIVENESS_FINISH starts front vertical detection with this fragment as the detect
        // callback; any other code shows an error toast.
        if (resultCode == LivenessError.LIVENESS_FINISH.code) {
            megLiveManager.setVerticalDetectionType(MegLivePrivateEngineManager.DETECT_VERITICAL_FRONT);
            megLiveManager.startDetect(this);
        } else {
            ToastUtils.showError(getString(R.string.koal_face_live_tips, getString(R.string.koal_fail)));
        }
    }

}
