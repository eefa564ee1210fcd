/*
 * Picks the login fragment for an authentication type key. Each branch checks whether the key
 * starts with an AuthnType type string, in a fixed order, and the first match wins. Keys matching
 * none of them go to the parent class's handleFragment.
 */
package com.drabevel.demo.activity;

import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.ssl_cert.fragment.KLoginBySslCertFragment;
import com.drabevel.demo.fragment.KLoginByFaceFragment;
import com.drabevel.demo.fragment.KLoginByOneKeyFragment;
import com.drabevel.demo.fragment.LoginByRealPersonFragment;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.drabevel.uikit.fragment.KLoginBaseFragment;

/**
 * 登录方式
 */
public class LoginActivity extends KLoginActivity {

    @Override
    protected KLoginBaseFragment handleFragment(String authnTypeKey) {
        if (authnTypeKey.startsWith(AuthnType.FACE.getType())) {
            return new KLoginByFaceFragment(authnTypeKey);//人脸识别登录
        } else if (authnTypeKey.startsWith(AuthnType.REAL_PERSON_ONLY_FACE.getType())) {
            // Both real-person types use the same fragment and also pass isSecondAuth, which the
            // other fragments do not receive.
            return new LoginByRealPersonFragment(authnTypeKey, isSecondAuth);
        } else if (authnTypeKey.startsWith(AuthnType.REAL_PERSON.getType())) {
            return new LoginByRealPersonFragment(authnTypeKey, isSecondAuth);
        } else if (authnTypeKey.startsWith(AuthnType.MOBILE_AUTO_LOGIN.getType())) {//一键登录
            return new KLoginByOneKeyFragment(authnTypeKey);
        } else if (authnTypeKey.startsWith(AuthnType.SSL_CERT.getType())) {//ssl证书
            return new KLoginBySslCertFragment(authnTypeKey);
        } else {
            return super.handleFragment(authnTypeKey);
        }
    }

}
