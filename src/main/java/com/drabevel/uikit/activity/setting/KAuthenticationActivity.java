/*
 * Hub for choosing which login method to manage. initView shows the FIDO, face, certificate and
 * OTP cards only when the supported-type set from AuthUtils contains their type. The PIN and
 * gesture cards' visibility is never changed here. initListener wires each row to its manager
 * screen, and face management is opened through an implicit action rather than a class.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.util.AuthUtils;

import java.util.Set;

public class KAuthenticationActivity extends KBaseActivity {
    private static final String TAG = "KAuthenticationActivity";

    /**
     * The rows are the click targets wired in initListener.
     */
    private RelativeLayout rlPinCode;
    private RelativeLayout rlGesture;
    private RelativeLayout rlFido;
    private RelativeLayout rlFace;
    private RelativeLayout rlCert;
    private RelativeLayout rlOpt;

    /**
     * The cards wrap the rows, and visibility is toggled on them so that a hidden card also
     * removes its row.
     */
    private CardView cvPinCode;
    private CardView cvGesture;
    private CardView cvFido;
    private CardView cvFace;
    private CardView cvCert;
    private CardView cvOtp;

    public static void start(Context context) {
        Intent intent = new Intent(context, KAuthenticationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_authentication;
    }

    @Override
    public void initView() {
        setToolbar(getString(R.string.koal_title_login_type_manager));

        cvPinCode = findViewById(R.id.cv_auth_pin);
        cvGesture = findViewById(R.id.cv_auth_gesture);
        cvFido = findViewById(R.id.cv_auth_fido);
        cvFace = findViewById(R.id.cv_auth_face);
        cvCert = findViewById(R.id.cv_auth_cert);
        cvOtp = findViewById(R.id.cv_auth_otp);

        rlPinCode = findViewById(R.id.rl_auth_pin);
        rlGesture = findViewById(R.id.rl_auth_gesture);
        rlFido = findViewById(R.id.rl_auth_fido);
        rlFace = findViewById(R.id.rl_auth_face);
        rlCert = findViewById(R.id.rl_auth_cert);
        rlOpt = findViewById(R.id.rl_auth_otp);

        // 初始化界面显示内容
        Set<String> authTypeSet = AuthUtils.getAuthTypeSet();
        // FIDO
        boolean isSupportFido = authTypeSet != null && authTypeSet.contains(AuthnType.FIDO_UAF.getType());
        cvFido.setVisibility(isSupportFido ? View.VISIBLE : View.GONE);
        // Face
        boolean isSupportFace = authTypeSet != null && authTypeSet.contains(AuthnType.FACE.getType());
        cvFace.setVisibility(isSupportFace ? View.VISIBLE : View.GONE);
        // PKI 证书
        boolean isSupportCert = authTypeSet != null && authTypeSet.contains(AuthnType.PKI_CERT.getType());
        cvCert.setVisibility(isSupportCert ? View.VISIBLE : View.GONE);
        // OTP 令牌
        boolean isSupportOtp = authTypeSet != null && authTypeSet.contains(AuthnType.OTP.getType());
        cvOtp.setVisibility(isSupportOtp ? View.VISIBLE : View.GONE);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Listeners are attached to every row, but rows inside a GONE card are not shown and
        // cannot be tapped.
        rlPinCode.setOnClickListener(v -> KAuthPinManagerActivity.start(context));
        rlGesture.setOnClickListener(v -> KAuthGestureManagerActivity.start(context));
        rlFido.setOnClickListener(v -> KAuthFidoManagerActivity.start(context));
        rlFace.setOnClickListener(v -> {
            try {
                //通过action打开人脸管理界面
                Intent intent = new Intent();
                // This action resolves to whatever activity declares it. If none does,
                // startActivity throws, and the catch shows an error toast.
                intent.setAction("com.drabevel.demo.activity.face_manager");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showError("界面不存在，打开失败");
            }

        });
        rlCert.setOnClickListener(v -> KAuthPkiCertManagerActivity.start(context));
        rlOpt.setOnClickListener(v -> KAuthOtpManagerActivity.start(context));
    }
}
