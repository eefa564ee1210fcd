/*
 * Wraps a service reply as a code, an error text and a result, plus a trace ID, a timestamp and
 * user fields. A reply counts as a success only when the code is the string "0". The result can
 * come from two fields: getResult returns the untyped result when it is set and the typed
 * resultObj otherwise. toJSONObject writes the code, the error and that result into an org.json
 * object for callers that need JSON.
 */
package com.zentafen.common.bean;

import com.zentafen.common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultBean<T> {
    private static final String TAG = "ResultBean";
	private String code;
	private String error;

	private String extUserAttrs;//外部用户(动态)属性
	private Object result;//其他结果
	private T resultObj;//结果对象
	private Integer timestamp;//标识响应时间
	private String traceId;//链路追踪ID
	private String userUnique;//唯一ID

	public ResultBean() {
	}
	public ResultBean(String code, String error) {
		this.code = code;
		this.error = error;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns false for a null code or any text other than exactly "0", such as "00" or " 0".
	 */
	public Boolean isSuccess() {
		return "0".equals(code);
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getExtUserAttrs() {
		return extUserAttrs;
	}

	public void setExtUserAttrs(String extUserAttrs) {
		this.extUserAttrs = extUserAttrs;
	}

	public Object getResult() {
		// For example, with result null and resultObj set to a list, the list is returned. When
		// both are set, result wins.
		return result==null? resultObj : result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * The cast to T is unchecked, so a caller that uses a non-Boolean T with a Boolean stored gets
	 * a ClassCastException at its use site, not here.
	 */
	public T getResultObj() {
		// any Boolean other than the Boolean.TRUE instance is reported as FALSE
		if((resultObj instanceof Boolean)&&(resultObj != Boolean.TRUE)) return (T) Boolean.FALSE;
		return resultObj;
	}

	public void setResultObj(T resultObj) {
		this.resultObj = resultObj;
	}

	public Integer getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Integer timestamp) {
		this.timestamp = timestamp;
	}


	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}


	public String getUserUnique() {
		return userUnique;
	}

	public void setUserUnique(String userUnique) {
		this.userUnique = userUnique;
	}


	/**
	 * Passes the merged result, so when result is null the typed resultObj is written instead.
	 */
	public JSONObject toJSONObject(){
		return toJSONObject(getResult());
	}

	/**
	 * org.json's put with a null value removes the key, so a null code, error or result leaves
	 * that key out instead of writing JSON null.
	 */
	public JSONObject toJSONObject(Object result){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code",code);
			jsonObject.put("error", error);
			// A null argument falls back to getResult, so passing null matches the no-argument
			// overload.
			if(result==null){
				jsonObject.put("result", getResult());
			}else{
			jsonObject.put("result", result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
            LogUtil.d(TAG, "toJSONObject result="+result);
            return jsonObject;
		}
		return jsonObject;
    }

	@Override
	public String toString() {
		return "SsoResultBean{" +
				"code='" + code + '\'' +
				", error='" + error + '\'' +
				", extUserAttrs='" + extUserAttrs + '\'' +
				", result=" + result +
				", resultObj=" + resultObj +
				", timestamp=" + timestamp +
				", traceId='" + traceId + '\'' +
				", userUnique='" + userUnique + '\'' +
				'}';
	}
}
