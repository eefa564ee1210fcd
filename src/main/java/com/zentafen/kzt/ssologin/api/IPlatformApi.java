package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;

/**
 * Platform settings: the password policy.
 */
public interface IPlatformApi {

    @LogField({})
    ResultBean<String> getPwdPolicy();
}
