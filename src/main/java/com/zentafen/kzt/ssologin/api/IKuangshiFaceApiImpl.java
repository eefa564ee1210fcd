/*
 * Sends face gathering, face check and face deletion requests for a user id through
 * IKuangshiFaceService. Each returned call goes straight to the shared RetrofitManager's
 * parseResponse, with the operation name as the label.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.api.retrofit.IKuangshiFaceService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.bean.FaceGatherReqBean;

public class IKuangshiFaceApiImpl implements IKuangshiFaceApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();
    private final IKuangshiFaceService service=RetrofitManager.getInstance().getKuangshiFaceService();
    @Override
    public ResultBean<String> gatherFace(String userId, FaceGatherReqBean faceGatherReqBean) {
        // Only gatherFace sends a request bean besides the user id; checkFace and deleteFace pass
        // the id alone.
        return retrofitManager.parseResponse("gatherFace",
                service.gatherFace(userId,faceGatherReqBean));
    }

    @Override
    public ResultBean<String> checkFace(String userId) {
        return retrofitManager.parseResponse("checkFace",
                service.checkFace(userId));
    }

    @Override
    public ResultBean<String> deleteFace(String userId) {
        return retrofitManager.parseResponse("deleteFace",
                service.deleteFace(userId));
    }
}
