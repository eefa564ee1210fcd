/*
 * Settings screen for face login: a switch turns it on or off, and a row deletes the face data
 * stored on the server. Turning the switch on first asks the server, in the background, whether a
 * face is already stored; if not, it offers to capture one. Capture runs as a chain: copy the
 * model file, get camera permission, then storage permission, then Megvii pre-detection, then
 * detection, then upload. Any failure along the chain sets the switch back to off. startGatherFace
 * must set megLiveManager and modelPath before beginDetect reads them.
 */
package com.drabevel.demo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.bean.AuthTypeConfigBean;
import com.zentafen.kzt.ssologin.bean.FaceGatherReqBean;
import com.drabevel.demo.R;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RemindDialog;
import com.drabevel.uikit.view.SwitchButton;
import com.megvii.meglive_pe_sdk.listener.MegLiveDetectCallback;
import com.megvii.meglive_pe_sdk.listener.MegLivePreCallback;
import com.megvii.meglive_pe_sdk.manager.MegLivePrivateEngineManager;
import com.megvii.meglive_pe_sdk.util.LivenessError;

import java.io.File;
import java.util.HashMap;

/**
 * About Login by Face
 */
public class KAuthFaceManagerActivity extends KBaseActivity implements View.OnClickListener, MegLivePreCallback, MegLiveDetectCallback {

    private static final String TAG = "FaceManagerActivity";

    /**
     * Opens this screen with a plain explicit intent and no extras, so its state comes from
     * PersistenceBiz and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KAuthFaceManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Request codes let onRequestPermissionsResult tell the camera result from the storage result
     * and continue the chain at the right step.
     */
    private final static int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private final static int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 101;
    private SwitchButton switchButton;
    /**
     * Holds the locally saved face state read in initView; it only sets the switch's starting
     * position.
     */
    private boolean hasFaceData;
    private MegLivePrivateEngineManager megLiveManager;
    /**
     * Stays empty until startGatherFace finds the model file, then holds its absolute path for
     * preDetect.
     */
    private String modelPath = "";
    /**
     * Passed as the liveness type both to pre-detection and to the upload request.
     */
    private String type = ACTION_TYPE;
    private static final String ACTION_TYPE = "meglive";
    private static final String FLASH_TYPE = "flash";
    private static final String LANGUAGE = "zh";
    private static final String modeBinFileName = "meglivepe_model.bin";

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_auth_face_manager;
    }

    @Override
    public void initView() {
        setToolbar(getString(R.string.koal_face_login));
        switchButton = findViewById(R.id.sb_default_state);
        findViewById(R.id.rl_auth_face_delete).setOnClickListener(this);

        // The switch shows the last locally saved state, not a fresh answer from the server.
        hasFaceData = PersistenceBiz.getFaceState();
        switchButton.setChecked(hasFaceData);

    }

    /**
     * Shown when the server reports no stored face. Cancel unchecks the switch because face login
     * cannot work without face data; confirm starts capture.
     */
    private void showFaceGatherDialog() {
        remindDialog = new RemindDialog(context);
        remindDialog.show();
        remindDialog.setTitle("提示");
        remindDialog.setContent("去现在采集人脸数据？");
        remindDialog.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchButton.setChecked(false);
            }
        });
        remindDialog.setRightBtn("确定", view -> {
            startGatherFace();
        });
    }

    /**
     * Loads the engine singleton and makes sure the model file exists in the app files directory,
     * then starts the permission chain.
     */
    public void startGatherFace() {
        loadingDialog = new LoadingDialog(context);

        megLiveManager = MegLivePrivateEngineManager.getInstance();
        // The asset is copied only when the file is missing, so later captures reuse the copy
        // already on disk.
        File modeBinFile = new File(getFilesDir().getAbsolutePath(), modeBinFileName);
        if (!modeBinFile.exists()) {
            FileUtils.copyAssetsFile(this, getFilesDir().getAbsolutePath(), modeBinFileName);
        }
        // Checked again after copying because the copy may fail; if the file is still missing, the
        // switch is reset and capture stops before any permission request.
        if (modeBinFile.exists()) {
            modelPath = modeBinFile.getAbsolutePath();
        } else {
            switchButton.setChecked(false);
            ToastUtils.showLong("拷贝人脸失败model文件失败");
            return;
        }
        requestCameraPerm();
    }


    @Override
    public void initData() {
        // Dialog used by the switch listener; startGatherFace and the delete action each replace
        // it with a new instance.
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public void initListener() {
        switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                // The server check runs on a background thread; dialog and switch updates are
                // posted back with runOnUiThread.
                if (checkState) {
                    loadingDialog.delayShow();
                    ThreadUtils.runInBackGroundThread(() -> {
                        String userId = uiasMgr.getUserInfo().getId();

                        final ResultBean<Boolean> faceExist = uiasMgr.checkFaceExist(userId);
                        // On success, false means no face is stored yet, so the capture dialog
                        // opens; true only saves the local flag and keeps the switch on.
                        if (faceExist.isSuccess()) {
                            final Boolean resultObj = faceExist.getResultObj();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.hideDelayShow();
                                    if (!resultObj) {
                                        showFaceGatherDialog();
                                    } else {
                                        PersistenceBiz.saveFaceState(true);
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(() -> switchButton.setChecked(false));
                            loadingDialog.hideDelayShow();
                            ToastUtils.showLong(getString(R.string.koal_req_server_error));
                        }
                    });


                } else {
                    // Turning the switch off clears only the local flag; server face data stays
                    // until the delete row is used.
                    PersistenceBiz.saveFaceState(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletion asks for confirmation, then calls deleteFace in the background and toasts
            // success or failure; it leaves the local face state and the switch as they are.
            case R.id.rl_auth_face_delete:
                remindDialog = new RemindDialog(context);
                remindDialog.show();
                remindDialog.setTitle("提示");
                remindDialog.setContent("确定要删除吗？");
                remindDialog.setLeftBtn("取消", null);
                remindDialog.setRightBtn("确定", view -> {
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.delayShow();

                    ThreadUtils.runInBackGroundThread(() -> {
                        String userId = uiasMgr.getUserInfo().getId();

                        Boolean success = uiasMgr.deleteFace(userId).isSuccess();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.hideDelayShow();
                                ToastUtils.showLong(getString(R.string.koal_face_delete_tips, getString(success ? R.string.koal_success : R.string.koal_fail)));
                            }
                        });
                    });
                });
                break;
        }

    }


    /**
     * First link of the permission chain: camera, then storage, then detection. Below API 23
     * permissions are granted at install, so it goes straight to beginDetect.
     */
    private void requestCameraPerm() {
// 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                requestWriteExternalPerm();
            }
        } else {
            beginDetect(type);
        }
    }

    /**
     * Second link: reached directly when camera permission is already held, or from
     * onRequestPermissionsResult after it is granted.
     */
    private void requestWriteExternalPerm() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE);
            } else {
                beginDetect(type);
            }
        } else {
            beginDetect(type);
        }
    }

    /**
     * Looks up the face-login config by AuthnType.FACE's type to get the Megvii server URL, then
     * starts pre-detection with the biz number, language, model path and a map holding the
     * liveness type. If there is no config, it returns without starting pre-detection. Passing
     * this routes the results to onMegLivePreStart and onMegLivePreFinish.
     */
    private void beginDetect(String livenessType) {
        String bizNo = megLiveManager.getBizNo();
        HashMap<String, Object> data = new HashMap<>();
        data.put("liveness_type", livenessType);
        AuthTypeConfigBean authTypeConfigBean = (AuthTypeConfigBean) AuthUtils.getAllNextAuthTypeConfigMap().get(AuthnType.FACE.getType());
        if (authTypeConfigBean != null) {
            String megviiServerUrl = authTypeConfigBean.getMegviiServerUrl();
            MegLivePrivateEngineManager.getInstance().preDetect(context, bizNo, LANGUAGE, megviiServerUrl, modelPath, data, this);
        }
    }

    @Override
    public void onMegLivePreStart() {
        // Loading stays visible from pre-detection start until onMegLivePreFinish hides it.
        loadingDialog.delayShow();
    }

    @Override
    public void onMegLivePreFinish(String bizId, int code, String message) {
        loadingDialog.hideDelayShow();
        // Only the LIVENESS_FINISH code starts front-facing detection, with results sent to
        // onMegLiveDetectFinish; any other code ends capture and unchecks the switch.
        if (code == LivenessError.LIVENESS_FINISH.code) {
            // 预检测成功 启动人脸识别
            megLiveManager.setVerticalDetectionType(MegLivePrivateEngineManager.DETECT_VERITICAL_FRONT);
            megLiveManager.startDetect(this);
        } else {
            switchButton.setChecked(false);
        }
    }

    @Override
    public void onMegLiveDetectFinish(String bizId, int code, String message, byte[] data) {
        // On success, the returned bytes are turned into a String with the platform default
        // charset. They are uploaded in the background together with the liveness type under the
        // current user's id.
        if (code == LivenessError.LIVENESS_FINISH.code) {
            // 人脸识别成功 上传人脸数据
            ThreadUtils.runInBackGroundThread(() -> {
                String userId = uiasMgr.getUserInfo().getId();

                FaceGatherReqBean faceGatherReqBean = new FaceGatherReqBean();
                faceGatherReqBean.setLivenessType(type);
                faceGatherReqBean.setFaceData(new String(data));

                ResultBean resultBean = uiasMgr.gatherFace(userId, faceGatherReqBean);
                // A failed upload unchecks the switch; a successful one saves the local face state
                // as on.
                if (!resultBean.isSuccess()) {
                    runOnUiThread(() -> switchButton.setChecked(false));
                } else {
                    PersistenceBiz.saveFaceState(true);
                }

                // The toast reports the same result that picked the branch above.
                runOnUiThread(() -> ToastUtils.showLong(getString(R.string.koal_face_gather_tips, getString(resultBean.isSuccess() ? R.string.koal_success : R.string.koal_fail))));
            });

        } else {
            switchButton.setChecked(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantedResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantedResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty results array, as when the request is cancelled, counts as denied and
            // unchecks the switch.
            if (grantedResults.length < 1 || grantedResults[0] != PackageManager.PERMISSION_GRANTED) {
                switchButton.setChecked(false);
            } else {
                requestWriteExternalPerm();
            }
        } else if (requestCode == EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE) {
            if (grantedResults.length < 1 || grantedResults[0] != PackageManager.PERMISSION_GRANTED) {
                switchButton.setChecked(false);
            } else {
                beginDetect(type);
            }
        }
    }
}
