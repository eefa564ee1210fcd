/*
 * Shared state of the login fragments: the constructor takes the SDK's DrabeVel and its UIAS
 * manager, initData reads the user name and auth type config that AuthUtils stored under
 * authnConfigKey, and initListener wires the picker link. Subclasses pass their login results to
 * handleLoginResult, which forwards a success to AuthUtils.parseLoginResult. The picker reads the
 * host KLoginActivity's list of next auth types and asks it to swap fragments, so it needs that
 * activity as host.
 */
package com.drabevel.uikit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.bean.AuthTypeConfigBean;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.sdk.DrabeVel;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.drabevel.uikit.bean.AuthTypeBean;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.view.PickAuthTypeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the login fragments, one per auth type (authnConfigKey). The optional
 * tv_pick_auth_type link opens the picker of the other auth types the login step offers.
 */
public abstract class KLoginBaseFragment extends KBaseFragment {
    protected String authnConfigKey;
    protected EditText etAccount;
    protected String userName;
    protected AuthTypeConfigBean authTypeConfigBean;
    protected IKztUiasMgr uiasMgr;
    protected DrabeVel drabeVel;
    protected Dialog dialog;

    public KLoginBaseFragment(String authnConfigKey) {
        this.authnConfigKey = authnConfigKey;
        // Read once at construction; uiasMgr stays null when the SDK has no DrabeVel yet.
        drabeVel = KztUikitSdk.getInstance().getDrabeVel();
        if (drabeVel != null) {
            uiasMgr = drabeVel.getKZTUiasMgr();
        }
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
    }

    @Override
    public void initData(View rootView) {
        // Both maps are filled by AuthUtils.parseLoginResult from the last server answer; either
        // value is null when the key has no entry.
        userName = AuthUtils.getNextAuthUserName(authnConfigKey);
        authTypeConfigBean = AuthUtils.getAllNextAuthTypeConfigMap().get(authnConfigKey);
    }

    @Override
    public void initListener(View rootView) {
        View pickAuthType = rootView.findViewById(R.id.tv_pick_auth_type);
        if (pickAuthType != null) {
            List<String> authTypes = activity instanceof KLoginActivity ? ((KLoginActivity) activity).getNextAuthTypeList() : null;
            // Shown only when the host lists at least two auth types. Outside KLoginActivity the
            // list is null and the link is hidden, although its click listener is still set.
            pickAuthType.setVisibility(authTypes != null && authTypes.size() > 1 ? View.VISIBLE : View.GONE);
            pickAuthType.setOnClickListener(v -> {
                // Kept in the dialog field so subclasses can reach the picker while it is open.
                dialog = pickAuthType(activity);
                dialog.show();
            });
        }
    }

    /**
     * A successful answer goes to the next step (AuthUtils.parseLoginResult), a failed one shows
     * the server's message.
     */
    protected void handleLoginResult(ResultBean resultBean) {
        if (resultBean.isSuccess()) {
            // The cast relies on a successful result carrying a NextAuthBean; parseLoginResult
            // itself handles a null bean.
            AuthUtils.parseLoginResult(context, (NextAuthBean) resultBean.getResultObj());
        } else {
            ToastUtils.showShort(resultBean.getError());
        }
    }

    /**
     * The picker of the login step's other auth types; picking one swaps the login fragment.
     */
    protected Dialog pickAuthType(Activity activity) {
        KLoginActivity loginActivity = (KLoginActivity) activity;
        List<String> authKeys = new ArrayList<>();
        List<AuthTypeBean> authTypeBeans = new ArrayList<>();
        for (String key : loginActivity.getNextAuthTypeList()) {
            // Skips the type already on screen, so the picker lists only the alternatives.
            if (key.equals(authnConfigKey)) {
                continue;
            }
            // The key is the type's instance id; its config names the type.
            AuthTypeConfigBean configBean = AuthUtils.getAllNextAuthTypeConfigMap().get(key);
            // A key with a config is named by its config's type; a key without one is parsed as a
            // type itself. When AuthnType does not know the type, the raw key becomes the label.
            AuthnType authnType = AuthnType.build(configBean != null ? configBean.getAuthnType() : key);
            String label = authnType != AuthnType.UNKNOWN ? authnType.getDesc() : key;
            // authKeys and authTypeBeans grow in step, so an item's index in the dialog is also
            // its key's index in authKeys.
            authKeys.add(key);
            authTypeBeans.add(new AuthTypeBean(label, R.mipmap.icon_icon));
        }
        PickAuthTypeDialog pickAuthTypeDialog = new PickAuthTypeDialog(activity);
        pickAuthTypeDialog.setData(authTypeBeans);
        pickAuthTypeDialog.setItemClick((index, authTypeBean) -> {
            pickAuthTypeDialog.dismiss();
            // Index 0 is the first listed alternative, not the first entry in the host's list,
            // because the current type was skipped.
            loginActivity.replaceFragment(authKeys.get(index));
        });
        return pickAuthTypeDialog;
    }
}
