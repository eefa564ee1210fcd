/*
 * Retrofit declarations of the face template endpoints, with the user id filling the {userId} path
 * segment of each path.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.zentafen.kzt.ssologin.bean.FaceGatherReqBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Face template endpoints of the authentication centre, keyed by user id.
 */
public interface IKuangshiFaceService {
    String url_gather = "v5/face/{userId}/gather";
    String url_check = "v5/face/{userId}/check";
    String url_delete = "v5/face/{userId}/delete";

    @POST(url_gather)
    Call<ResponseBody> gatherFace(@Path("userId") String userId, @Body FaceGatherReqBean faceGatherReqBean);

    /**
     * Check is a GET and the other two are POSTs. Delete sends no body.
     */
    @GET(url_check)
    Call<ResponseBody> checkFace(@Path("userId") String userId);

    @POST(url_delete)
    Call<ResponseBody> deleteFace(@Path("userId") String userId);
}
