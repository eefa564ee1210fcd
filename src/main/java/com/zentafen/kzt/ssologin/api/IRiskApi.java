package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;

/**
 * Risk service: the user's risk list and handling one risk.
 */
public interface IRiskApi {

    @LogField({"pageNo", "pageSize"})
    ResultBean<String> getUserRiskList(int pageNo, int pageSize);

    @LogField("ruleCode")
    ResultBean<String> handleRisk(String ruleCode);
}
