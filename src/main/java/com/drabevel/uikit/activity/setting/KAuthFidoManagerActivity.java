/*
 * Lets the user turn FIDO login on or off with a switch. The switch starts from a locally
 * persisted flag. Toggling it calls the FIDO manager's register or unregister on a background
 * thread. The callback then sets the switch and the persisted flag to match the outcome, so the
 * flag follows the manager's result rather than the tap. The user info and manager fetched in
 * initData are shared with those calls.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.zentafen.sdk.fido.FidoManager;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.SwitchButton;

public class KAuthFidoManagerActivity extends KBaseActivity {
    private static final String TAG = "KAuthFidoManager";
    private SwitchButton scFido;
    private FidoManager fidoManager;
    private UserInfoBean userInfoBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, KAuthFidoManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_auth_fido_manager;
    }

    @Override
    public void initView() {
        setToolbar(getString(R.string.koal_fido_login));
        scFido = findViewById(R.id.sb_default_state);


        // The initial state comes from local storage, not from asking the FIDO manager, so it
        // reflects the last outcome this screen saved.
        boolean fidoLoginState = PersistenceBiz.getFidoState();
        scFido.setChecked(fidoLoginState);
    }

    @Override
    public void initData() {
        // Only the id of this bean is used, as the account id passed to register.
        userInfoBean = uiasMgr.getUserInfo();//获取个人信息
        fidoManager = drabeVel.getFidoManager();
    }

    @Override
    public void initListener() {
        // A check starts registration and an uncheck starts unregistration. Both paths then set
        // the switch again from their callback.
        scFido.setOnChangedListener((v, checkState) -> {
            if (checkState) {
                registerFido(userInfoBean.getId());
            } else {
                unRegisterFido();
            }
        });
    }


    private void registerFido(String id) {
        // The loading dialog is created on first use and reused by later register and unregister
        // calls.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {
            try {
                fidoManager.register(activity, id, new FidoManager.FidoCallback<String>() {
                    @Override
                    public void onSuccess(ResultBean<String> fidoString) {
                        loadingDialog.hideDelayShow();
                        // On success the switch and flag become true. On failure the error text is
                        // shown and both are reset to false, undoing the tap that turned the
                        // switch on.
                        if (fidoString.isSuccess()) {
                            scFido.setChecked(true);
                            ToastUtils.showShort("fido认证注册成功");
                            PersistenceBiz.saveFidoState(true);// 设置为选中状态
                        } else {
                            ToastUtils.showShort(fidoString.getError());
                            scFido.setChecked(false);
                            PersistenceBiz.saveFidoState(false);// 设置为未选中状态
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Sets the switch to the opposite of what isChoose reports, reverting the
                        // toggle that started the request. For example, a switch just turned on is
                        // turned back off.
                        scFido.setChecked(!scFido.isChoose());
                        loadingDialog.hideDelayShow();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    private void unRegisterFido() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {
            try {
                fidoManager.unregister(activity, new FidoManager.FidoCallback() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        loadingDialog.hideDelayShow();
                        // Mirror of registration: success saves false and leaves the switch off,
                        // while failure shows the error and restores true in both the switch and
                        // the flag.
                        if (resultBean.isSuccess()) {
                            scFido.setChecked(false);
                            ToastUtils.showShort("fido认证关闭成功");
                            PersistenceBiz.saveFidoState(false);// 设置为未选中状态
                        } else {
                            ToastUtils.showShort(resultBean.getError());
                            scFido.setChecked(true);
                            PersistenceBiz.saveFidoState(true);// 设置为选中状态
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Same revert as in registration: the switch is flipped back to undo the
                        // user's toggle.
                        scFido.setChecked(!scFido.isChoose());
                        loadingDialog.hideDelayShow();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
