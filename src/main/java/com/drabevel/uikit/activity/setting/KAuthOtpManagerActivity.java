/*
 * Enables OTP login through a bind flow. Turning the switch on first asks the server whether the
 * user is already bound. If so, the enabled state is just saved. If not, a key is generated, and
 * the user picks between opening a token client with the account and secret or scanning a QR
 * image. Either path starts a verify screen for a result, and only a successful result with
 * BIND_REQ_CODE persists the enabled state. Every failure, cancel or close unchecks the switch.
 */
package com.drabevel.uikit.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.OtpCreateKeyResBean;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.activity.KOtpBindVerifyActivity;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.OtpBinderSelectorDialog;
import com.drabevel.uikit.view.QrDialog;
import com.drabevel.uikit.view.RemindDialog;
import com.drabevel.uikit.view.SwitchButton;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class KAuthOtpManagerActivity extends KBaseActivity {
    private static final String TAG = "KAuthOtpManagerActivity";
    /**
     * Tags launches of the verify screen so onActivityResult can tell its result apart.
     */
    private static final int BIND_REQ_CODE = 100;
    private SwitchButton switchButton;
    /**
     * Set by genKey before showBindSelectDialog opens; both dialog handlers read the user name,
     * secret and QR image from it.
     */
    private OtpCreateKeyResBean otpCreateKeyResBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, KAuthOtpManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_auth_opt_manager;
    }

    @Override
    public void initView() {
        setToolbar(getString(R.string.koal_otp_login_setting));
        switchButton = findViewById(R.id.sb_default_state);
        // Created up front because checkBind and genKey call delayShow without a null check.
        loadingDialog = new LoadingDialog(context);
        boolean loginState = PersistenceBiz.getOtpLoginState();
        switchButton.setChecked(loginState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View view, boolean CheckState) {
                // Turning the switch on runs the server check. Turning it off only clears the
                // local flag, with no server call made here.
                if(CheckState) {

                    checkBind();

                }else {
                    PersistenceBiz.saveOtpLoginState(false);
                }
            }
        });
    }

    /**
     * 提示用户确认进行绑定
     */
    private void showBindPromptDialog(){

        remindDialog = new RemindDialog(context);
        remindDialog.show();
        remindDialog.setTitle("提示");
        remindDialog.setContent("确定进行绑定吗？");
        remindDialog.setLeftBtn("取消",(v)->{
            switchButton.setChecked(false);
        });
        remindDialog.setRightBtn("确定",(v)->{
            loadingDialog = new LoadingDialog(context);
            loadingDialog.delayShow();
            genKey();

        });

    }

    //检测用户是否已经绑定过了
    private void checkBind(){
        // The server calls run off the UI thread; the result is handled back on the UI thread,
        // where the loading dialog is hidden and the views are updated.
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(()->{
            String userId = uiasMgr.getUserInfo().getId();
            ResultBean checkBindBean = uiasMgr.checkOtpHasBind(userId);
            runOnUiThread(()->{
                loadingDialog.hideDelayShow();
                // There are three outcomes. Success with true saves the enabled state, and success
                // with false generates a key. Anything else shows a toast and unchecks the switch.
                // The result object is cast and unboxed as a Boolean.
                if(checkBindBean.isSuccess() &&(boolean)checkBindBean.getResultObj()){
                    //已经绑定过了,保存OTP登录状态
                    PersistenceBiz.saveOtpLoginState(true);

                }else if(checkBindBean.isSuccess() && !((boolean)checkBindBean.getResultObj())){
                    //尚未绑定，生成密钥进行绑定
                    genKey();

                } else{
                    ToastUtils.showLong(context,getString(R.string.koal_check_otp_fail));
                    switchButton.setChecked(false);
                }

            });

        });

    }

    //生成密钥
    private void genKey(){

        // The loading dialog is shown again for key generation, after checkBind has already hidden
        // it.
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(()->{
            String userId = uiasMgr.getUserInfo().getId();
            ResultBean otpGenKeyBean = uiasMgr.otpGenKey(userId);
            runOnUiThread(()->{
                loadingDialog.hideDelayShow();
                // On success the response is stored so the selector's handlers can use it. On
                // failure the switch goes back off.
                if(otpGenKeyBean.isSuccess()){
                    otpCreateKeyResBean = ((OtpCreateKeyResBean)otpGenKeyBean.getResultObj());
                    showBindSelectDialog();

                }else {
                    ToastUtils.showLong("生成秘钥key失败");
                    switchButton.setChecked(false);
                }

            });

        });

    }

    //选择绑定对话框
    private void showBindSelectDialog(){
        OtpBinderSelectorDialog dialog = new OtpBinderSelectorDialog(this);
        dialog.setOtpBinderItemClickListener(new OtpBinderSelectorDialog.OtpBinderItemClickListener() {
            @Override
            public void onCancel(View view) {
                switchButton.setChecked(false);
            }

            @Override
            public void onStartToken(View view) {
                // The verify screen is started first and the token client on top of it, so leaving
                // the client returns to the verify screen, whose result reaches onActivityResult.
                KOtpBindVerifyActivity.start(((Activity) context),BIND_REQ_CODE);

                //打开令牌客户端
                Intent intent = new Intent();
                // Builds a custom-scheme URI with URL-encoded values; for example, an account of
                // "a b" is encoded as "a+b".
                StringBuffer buffer = new StringBuffer("com.zentafen.otp://token?");
                try {
                    buffer.append("account=")
                            .append(URLEncoder.encode(otpCreateKeyResBean.getUserName(), StandardCharsets.UTF_8.name()))
                            .append("&secret=")
                            .append(URLEncoder.encode(otpCreateKeyResBean.getOtpSecret(), StandardCharsets.UTF_8.name()));
                    intent.setData(Uri.parse(buffer.toString()));
                    intent.setAction("android.intent.action.VIEW");
                    // If no app handles this VIEW intent, startActivity throws, and the catch
                    // shows a toast; the verify screen has already been started by then.
                    startActivity(intent);


                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showShort("打开手机令牌客户端失败");
                }
            }

            @Override
            public void onStartScan(View view) {
                // The QR image arrives as Base64 text and is decoded to bytes here, then to a
                // bitmap in showQrDialog.
                ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(otpCreateKeyResBean.getOtpQrImage(), Base64.DEFAULT));
                showQrDialog(in);
            }
        });
        dialog.show();

    }

    private void showQrDialog(InputStream inputStream){

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        QrDialog dialog = new QrDialog(this,bitmap);
        dialog.setQrListener(new QrDialog.QrListener() {
            @Override
            public void onNext(View view) {
                // Opening the verify screen here uses the same request code, so the scan path ends
                // in the same onActivityResult check as the token path.
                KOtpBindVerifyActivity.start(((Activity) context),BIND_REQ_CODE);
            }

            @Override
            public void onClose(View view) {
                switchButton.setChecked(false);
            }
        });
        dialog.show();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with BIND_REQ_CODE saves the enabled state; any other result code or
        // request code unchecks the switch.
        if(resultCode == Activity.RESULT_OK && requestCode == BIND_REQ_CODE){
            //保存当前OPT认证设置为启用状态
            PersistenceBiz.saveOtpLoginState(true);
        }else {
            //取消绑定
            switchButton.setChecked(false);

        }
    }
}
