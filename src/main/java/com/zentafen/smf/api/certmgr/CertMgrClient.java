package com.zentafen.smf.api.certmgr;

import android.util.Base64;

import com.zentafen.common.CommonUtils;
import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.constant.CertType;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.config.auth.doauth.PwdDoAuthConfig;
import com.zentafen.smf.model.config.auth.doauth.SmDoAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.SmInitAuthConfig;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.cert.SimpleCertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.BaseResponse;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.io.File;

/**
 * The Android SMF client. CERT_MGR_SIMPLE clients log in to the CDS server (captcha, password or
 * SMS) and enrol, renew, revoke and unlock certificates there; CERT_MGR_OFFLINE clients make
 * their key pair and certificate in the local store. Both keep the certificates in the app's
 * files.
 */
public class CertMgrClient extends AbstractCertMgrApi {

	private final CertMgrType certMgrType;

	public CertMgrClient(CertMgrType certMgrType) {
		this.certMgrType = certMgrType;
	}

	/**
	 * Starts a CDS login for the id: the captcha image (Base64) comes back in data; a mobile also
	 * gets an SMS code.
	 */
	public CertMgrResponse initAuth(SmInitAuthConfig config) {
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.initAuth(config.getId());
		return updateResponse(rsp, response).setData(rsp.getData());
	}

	public CertMgrResponse doAuth(PwdDoAuthConfig config) {
		response = new CertMgrResponse();
		return updateResponse(smfApi.doAuth(config.getUserId(), config.getB64Pwd(), config.getImageVerify()), response);
	}

	public CertMgrResponse doAuth(SmDoAuthConfig config) {
		response = new CertMgrResponse();
		return updateResponse(smfApi.doAuthBySms(config.getMobile(), config.getCode()), response);
	}

	public CertMgrResponse exportSignCert() {
		return exportCertByCertType(CertType.SIGN);
	}

	public CertMgrResponse exportCertByCertType(CertType certType) {
		return (CertMgrResponse) exportCertificate(certType);
	}

	/**
	 * Sets a new PIN of a locked or forgotten container with the administrator PIN, offline.
	 */
	public CertMgrResponse pinResetOffline(String soPin, String newPin) {
		response = new CertMgrResponse();
		updateResponse(smfApi.unlockPin(soPin, newPin), response);
		if (response.isSuccessful()) {
			certState(response);
		}
		return response;
	}

	@Override
	protected BaseResponse initClient(UserConfig userConfig, CertMgrResponse response) {
		File store = new File(CommonUtils.getAppContext().getFilesDir(), "smf");
		return updateResponse(smfApi.initClient(store.getPath()), response);
	}

	@Override
	protected BaseResponse prepareJob(CertMgrConfig certMgrConfig) {
		// Android needs no files or flags prepared per job.
		return response;
	}

	/**
	 * A CDS operation without thirdAuth logs in with its own user, password and captcha first.
	 */
	private boolean login(CertMgrConfig config, CertMgrResponse response) {
		if (config instanceof SimpleCertMgrConfig && !((SimpleCertMgrConfig) config).isThirdAuth()) {
			SimpleCertMgrConfig simple = (SimpleCertMgrConfig) config;
			String b64Pwd = Base64.encodeToString(simple.getPwd().getBytes(), Base64.NO_WRAP);
			updateResponse(smfApi.doAuth(simple.getUserId(), b64Pwd, simple.getImageVerify()), response);
		}
		return response.isSuccessful();
	}

	@Override
	protected BaseResponse certEnroll(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		if (certMgrType == CertMgrType.CERT_MGR_OFFLINE) {
			return updateResponse(smfApi.certGenerate(certMgrConfig.getPin()), response);
		}
		if (!login(certMgrConfig, response)) {
			return response;
		}
		return updateResponse(smfApi.certEnroll(certMgrConfig.getPin()), response);
	}

	@Override
	protected BaseResponse certDelay(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		if (!login(certMgrConfig, response)) {
			return response;
		}
		return updateResponse(smfApi.certDelay(), response);
	}

	/**
	 * Revokes the current container's certificate; certMgr has checked its PIN.
	 */
	@Override
	protected BaseResponse certRevoke(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		if (!login(certMgrConfig, response)) {
			return response;
		}
		return updateResponse(smfApi.certRevoke(null), response);
	}

	@Override
	protected BaseResponse certRevokeByCid(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		if (!login(certMgrConfig, response)) {
			return response;
		}
		return updateResponse(smfApi.certRevoke(certMgrConfig.getCertId()), response);
	}

	/**
	 * The certificate id holds several ids separated by commas; revocation stops at the first
	 * failure.
	 */
	@Override
	protected BaseResponse certRevokeByCids(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		if (!login(certMgrConfig, response)) {
			return response;
		}
		for (String cid : certMgrConfig.getCertId().split(",")) {
			if (!updateResponse(smfApi.certRevoke(cid.trim()), response).isSuccessful()) {
				break;
			}
		}
		return response;
	}

	/**
	 * Unlocks the current container with the CDS login's authority and sets the config's PIN.
	 */
	@Override
	protected BaseResponse certUnlock(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		if (!login(certMgrConfig, response)) {
			return response;
		}
		return updateResponse(smfApi.certUnlock(certMgrConfig.getPin()), response);
	}

	@Override
	protected BaseResponse certUpdateAlias(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		// The config carries no alias to set.
		return response.setCode(ErrorCode.ERROR_NOT_SUPPORTED.getCode()).setMsg(ErrorCode.ERROR_NOT_SUPPORTED.getMessage());
	}

	@Override
	protected BaseResponse certQueryAllEndpoint(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		if (!login(certMgrConfig, response)) {
			return response;
		}
		SmfApiResult rsp = smfApi.certQueryAllEndpoint();
		return updateResponse(rsp, response).setCertList(rsp.getCertList());
	}
}
