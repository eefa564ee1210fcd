/*
 * Issues and revokes certificates through the shared RetrofitManager. Each method passes the
 * bean's subject id as text, plus the whole bean serialized by GsonUtils.toJsonObj, to
 * ICertService. The resulting Call goes to parseResponse under a label equal to the method name,
 * and that yields the returned ResultBean.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.kzt.ssologin.api.retrofit.ICertService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.bean.CertIssueRequestBean;
import com.zentafen.kzt.ssologin.bean.CertRevokeBean;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CertImpl implements ICertApi {

    private RetrofitManager retrofitManager = RetrofitManager.getInstance();
    /**
     * Read from the singleton while the instance is being constructed, so RetrofitManager must
     * already be usable when a CertImpl is created.
     */
    private ICertService service = retrofitManager.getCertService();


    @Override
    public ResultBean<String> issueCert(CertIssueRequestBean certIssueRequestBean) {
        // String.valueOf turns the subject id into the text argument, whatever its declared type;
        // the same bean is also sent whole as the JSON body.
        Call<ResponseBody> call = service.issueCert(String.valueOf(certIssueRequestBean.getSubjectId()), GsonUtils.toJsonObj(certIssueRequestBean));
        return retrofitManager.parseResponse("issueCert", call);
    }

    @Override
    public ResultBean<String> revokeCert(CertRevokeBean certIssueRequestBean) {
        Call<ResponseBody> call = service.revokeCert(String.valueOf(certIssueRequestBean.getSubjectId()), GsonUtils.toJsonObj(certIssueRequestBean));
        return retrofitManager.parseResponse("revokeCert", call);
    }
}
