/*
 * Declares face template calls keyed by user id, each returning a result with a string value.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;
import com.zentafen.kzt.ssologin.bean.FaceGatherReqBean;

/**
 * Face template calls, keyed by user id: gather, check, delete.
 */
public interface IKuangshiFaceApi {

    /**
     * Gather is the only call here with a second argument, and LogField names both.
     */
    @LogField({"userId", "bean"})
    ResultBean<String> gatherFace(String userId, FaceGatherReqBean faceGatherReqBean);

    @LogField("userId")
    ResultBean<String> checkFace(String userId);

    @LogField("userId")
    ResultBean<String> deleteFace(String userId);
}
