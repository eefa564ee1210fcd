package com.zentafen.smf.api;

import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.response.BaseResponse;

/**
 * Base of the SMF client APIs: holds the binding of the SMF library and the certificate status
 * last read, and copies each library result into the API's response type.
 */
public abstract class AbstractSmfApi<T extends BaseResponse> {

    protected SmfApi smfApi = new SmfApi();
    protected CertStatus certStatus = CertStatus.NOT_FOUND;

    /**
     * Copies the result's code and message into response and returns response for chaining.
     */
    protected T updateResponse(SmfApiResult result, T response) {
        response.setCode(result.getCode());
        response.setMsg(result.getMessage());
        return response;
    }

    protected void setCertStatus(CertStatus certStatus) {
        this.certStatus = certStatus;
    }
}
