/*
 * Declares identity operations that each return a ResultBean<String>: password change and set,
 * dynamic and static report uploads, flow status, activation, SMS sending, device listing and
 * removal, a version check and two sso81t calls. Each method carries @LogField naming the
 * arguments listed for it. IdentityApiImpl implements it on top of RetrofitManager.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;
import com.zentafen.kzt.ssologin.bean.ActivationProcessBean;
import com.zentafen.kzt.ssologin.bean.ReportDynamicBean;
import com.zentafen.kzt.ssologin.bean.ReportStaticBean;

import java.util.List;

public interface IIdentityApi {


    //修改密码
    @LogField({"userId"})
    ResultBean<String> changePwd(String userId, String oldPwd, String newPwd);

    //设置密码
    @LogField({"userId"})
    ResultBean<String> setPwd(String userId, String newPwd);

    /**
     * In IdentityApiImpl every element of the list is serialized into one JSON array; a null list
     * fails there.
     */
    @LogField("bean")
    ResultBean<String> reportDynamic(List<ReportDynamicBean> reportDynamicBean);

    @LogField("bean")
    ResultBean<String> reportStatic(List<ReportStaticBean> reportStaticBeanList);

    @LogField("flowType")
    ResultBean<String> getFlowStatus(String flowType);

    @LogField("bean")
    ResultBean<String> activationProcess(ActivationProcessBean activationProcessBean);

    @LogField("sessionId")
    ResultBean<String> activationCommit(String sessionId);

    @LogField("mobile")
    ResultBean<String> sendSms(String mobile);

    @LogField("userId")
    ResultBean<String> queryDeviceList(String userId);

    @LogField({"userId", "deviceId"})
    ResultBean<String> removeDevice(String userId, String deviceId);

    /**
     * The version code is an int and goes to the service unchanged together with userId.
     */
    @LogField({"userId", "versionCode"})
    ResultBean<String> checkVersion(String userId, int versionCode);
    @LogField({"name", "personId"})
    ResultBean<String> sso81tbind(String name, String personId,String face);
    @LogField({"name", "personId"})
    ResultBean<String> sso81tRegister(String name, String personId,String face);

}
