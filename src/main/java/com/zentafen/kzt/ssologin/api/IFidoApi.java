/*
 * Declares the FIDO UAF server calls, each returning a result with a string value. The request
 * bodies are passed as Gson JsonObjects.
 */
package com.zentafen.kzt.ssologin.api;

import com.google.gson.JsonObject;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;

/**
 * FIDO UAF calls: registration request and response, authentication request and response,
 * deregistration.
 */
public interface IFidoApi {

    /**
     * The LogField list is empty because this call takes no arguments.
     */
    @LogField({})
    ResultBean<String> getAuthRequest();

    @LogField("object")
    ResultBean<String> authResponse(JsonObject request);

    @LogField("object")
    ResultBean<String> deregRequest(JsonObject request);

    /**
     * The login token is sent as the userName query parameter; see IFidoService.
     */
    @LogField("userName")
    ResultBean<String> getRegRequest(String loginToken);

    @LogField("object")
    ResultBean<String> regResponse(JsonObject request);
}
