package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;
import com.zentafen.kzt.ssologin.bean.RiskUploadLogBean;

/**
 * Strategy service: risk log upload and business data (terminal policy, server time).
 */
public interface IStrategyApi {

    @LogField("bean")
    ResultBean<String> uploadLog(RiskUploadLogBean riskUploadLogBean);

    @LogField({"bizType", "bizKey", "version", "platform"})
    ResultBean<String> getBizData(String bizType, String bizKey, long signTime, String cert);
}
