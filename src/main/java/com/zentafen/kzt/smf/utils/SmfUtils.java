package com.zentafen.kzt.smf.utils;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

public class SmfUtils {

    /**
     * The SDK's result for an SMF response: its code as text ("0" is success) and its message.
     */
    public static ResultBean buildResultBean(CertMgrResponse response) {
        return new ResultBean(String.valueOf(response.getCode()), response.getMsg());
    }
}
