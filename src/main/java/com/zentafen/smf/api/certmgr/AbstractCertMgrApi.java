package com.zentafen.smf.api.certmgr;

import com.zentafen.smf.api.AbstractSmfApi;
import com.zentafen.smf.api.SmfApi;
import com.zentafen.smf.constant.CertOption;
import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.constant.CertType;
import com.zentafen.smf.constant.DigestType;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.constant.LocalOnly;
import com.zentafen.smf.constant.ProxyProtocolType;
import com.zentafen.smf.constant.PubkeyType;
import com.zentafen.smf.constant.SignDataItem;
import com.zentafen.smf.constant.SignFlag;
import com.zentafen.smf.constant.SpeedTestFlag;
import com.zentafen.smf.constant.SymmetricAlgorithmType;
import com.zentafen.smf.constant.UserInfo;
import com.zentafen.smf.constant.UserOption;
import com.zentafen.smf.model.SmfApiResult;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.BaseResponse;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

/***
 * SMF-C 高级功能抽象类，提供一些基于基础功能的高级功能
 *
 */
public abstract class AbstractCertMgrApi extends AbstractSmfApi<CertMgrResponse> {

	/**
	 * Almost every public method replaces this field with a new response. getResponse therefore
	 * returns the result of the most recent call only.
	 */
	protected CertMgrResponse response = new CertMgrResponse();
	protected UserConfig userConfig = null;

	public CertMgrResponse getResponse() {
		return this.response;
	}


	/***
	 * 根据用户信息进行初始化， 初始化数据库，以及services，根据证书状态进行显示
	 */
	public CertMgrResponse initSmf(UserConfig userConfig) {
		// A fresh response is created on every init. userConfig is kept for later calls such as
		// RegisteUser, which read it.
		response = new CertMgrResponse();
		this.userConfig = userConfig;

		// The config must be applied before initClient. The status query only runs if platform
		// init succeeded.
		smfApi.initConfig(userConfig);

		initClient(userConfig, this.response);
		if (!this.response.isSuccessful())
		{
			return this.response;
		}

		certState(this.response);
		return this.response;
	}


	/***
	 * 证书管理
	 * 证书手机端主入口，对应 “证书前期状态”界面
	 *
	 *
	 * @param certMgrConfig 手机端参数
	 * @return response
	 *
	 */
	public CertMgrResponse certMgr(CertMgrConfig certMgrConfig) {
		response = new CertMgrResponse();
		// prepareJob must run before the option is read. Its returned response is ignored; it only
		// prepares platform state.
		prepareJob(certMgrConfig);

		CertOption certOption = certMgrConfig.getCertOption();
		if(certOption == CertOption.CERTMGR_CERT_ENROLL) {
			certEnroll(certMgrConfig, this.response);
		}
		else if (certOption == CertOption.CERTMGR_CERT_DELAY) {
			// On success the PIN check also refreshes the certificate status before the delay
			// runs.
			verifyPin(certMgrConfig.getPin(), this.response);
			if (!response.isSuccessful()) {
				return response;
			}

			certDelay(certMgrConfig, this.response);
		} else if (certOption == CertOption.CERTMGR_CERT_REVOKE) {
			 // The public verifyPin replaces this.response with a new object and returns it, so
			 // this assignment leaves the field and the local reference pointing at the same
			 // object. certRevoke then writes into that PIN-check response.
			 response = verifyPin(certMgrConfig.getPin());
			if (response.isSuccessful())
			{
				certRevoke(certMgrConfig, this.response);
			}
			else if (response.getCode() ==  ErrorCode.ERROR_APP_NEED_RESET.getCode())
			{
				// getCid also replaces this.response, so tmpRes is the current field. When the
				// lookup succeeds, the revoke-by-cid result is written into the same object that
				// already holds the cid.
				CertMgrResponse tmpRes = (CertMgrResponse)getCid();
				if (tmpRes.isSuccessful())
				{
					certMgrConfig.setCertId(tmpRes.getCertCid());
					certRevokeByCid(certMgrConfig, this.response);
				}
				else
				{
					// A failed cid lookup returns here without the final certState refresh.
					return tmpRes;
				}

			}
			else
			{
				// A failed PIN check returns here. verifyPin has already set the retry count, and
				// the locked status when no retries are left.
				return this.response;
			}


		}else if (certOption == CertOption.CERTMGR_CERT_REVOKE_BY_CID) {//只支持按airkey注销

			certRevokeByCid(certMgrConfig, this.response);
		}else if (certOption == CertOption.CERTMGR_CERT_REVOKE_BY_CIDS) {//只支持按airkey注销

			certRevokeByCids(certMgrConfig, this.response);
		}else if (certOption == CertOption.CERTMGR_CERT_UNLOCK) {

			certUnlock(certMgrConfig, this.response);
		} else if (certOption == CertOption.CERTMGR_QUERY_CERT_ALLENDPOINT) {

			certQueryAllEndpoint(certMgrConfig, this.response);
		} else if (certOption == CertOption.CERTMGR_QUERY_CERT_ALLLOCAL) {

			certQueryAllLocal(certMgrConfig, this.response);
		} else if (certOption == CertOption.CERTMGR_UPDATE_CERTALIAS_BY_CID) {

			certUpdateAlias(certMgrConfig, this.response);
		} else if (certOption == CertOption.CERTMGR_CERT_FASTAUTH) {

			fastAuth(certMgrConfig, this.response);
		}
		else {
			// An unrecognised option becomes an error response and skips the status refresh below.
			this.response.setCode(ErrorCode.ERR_WRONG_CERT_OPTION.getCode());
			this.response.setMsg(ErrorCode.ERR_WRONG_CERT_OPTION.getMessage());
		}

		// Failed operations and unknown options return here, so certState only runs after a
		// success. Any successful option ends with the current local certificate status in the
		// response.
		if (!this.response.isSuccessful())
		{
			return this.response;
		}

		certState(this.response);

		return this.response;

	}

	/***
	 * 设置用户选项
	 *
	 * @param option 选项
	 * @param value 选项值
	 * @return response
	 */
	public CertMgrResponse setOption(UserOption option, Object value) {
		response = new CertMgrResponse();
		return updateResponse(smfApi.setOption(option, value), response);
	}

	/***
	 * 获取用户信息
	 *
	 * @param info 信息类型
	 * @return response
	 */
	public CertMgrResponse getInfo(UserInfo info) {
		response = new CertMgrResponse();
		return updateResponse(smfApi.getInfo(info), response);
	}

	/****
	 * 各个操作完成之后，再次根据当前证书库状态进行一次返回，提供客户端效率
	 * 
	 * @param response 写入证书状态的应答
	 */
	protected void certState( CertMgrResponse response) {
		SmfApiResult rsp = null;

		// Only the local certificate store is queried here, never the server.
		rsp = smfApi.certState(LocalOnly.LOCAL);

		// The cached status and the response status are both set from the same result, so they
		// stay in step.
		setCertStatus(rsp.getCertStatus());
		updateResponse(rsp, response).setCertStatus(rsp.getCertStatus());
		return ;

	}

	/***
	 * 查询本地证书状态
	 * 
	 * @return response
	 */
	public CertMgrResponse certLocalState() {

		// This uses a local response, so the field and getResponse keep the previous call's
		// result.
		CertMgrResponse response = new CertMgrResponse();
		SmfApiResult rsp = null;

		LocalOnly localOnly = LocalOnly.LOCAL;//只查询本地

		rsp = smfApi.certState(localOnly);

		setCertStatus(rsp.getCertStatus());
		updateResponse(rsp, response).setCertStatus(rsp.getCertStatus());

		return response;

	}
	
	public CertMgrResponse certServerCert() {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = null;
		
		// This is the only method here that queries server-side status. It also replaces the
		// field.
		LocalOnly localOnly = LocalOnly.SERVER;//查询服务端证书
		
		rsp = smfApi.certState(localOnly);	
		
		setCertStatus(rsp.getCertStatus());
		return updateResponse(rsp, response).setCertStatus(rsp.getCertStatus());
		
	}
	
	/***
	 * 校验PIN码
	 * 
	 * @return response
	 */
	public CertMgrResponse verifyPin(String pin) {

		response = new CertMgrResponse();
		verifyPin(pin, this.response);

		return response;
	}
	/***
	 * 校验PIN码
	 *
	 */
	protected void verifyPin(String pin, CertMgrResponse response) {
		SmfApiResult rsp = null;
		rsp =  smfApi.verifyPin(pin);

		// The retry count is copied on both success and failure, so callers can show the remaining
		// attempts.
		updateResponse(rsp, response).setRetryCount(rsp.getRetryCount());// 这里不需要返回lockcode

		if (response.isSuccessful())
		{
			certState(response);
		}
		else if (rsp.getRetryCount() <= 0)
		{
			// 重试次数用尽，证书被锁定
			response.setCertStatus(CertStatus.CERT_ST_LOCKED);
			setCertStatus(CertStatus.CERT_ST_LOCKED);
		}

	}

	/***
	 * 导出证书
	 *
	 * @param certOption 证书选项
	 * @return response
	 */
	public BaseResponse exportCertificate(CertType certOption) {

		SmfApiResult rsp = null;
		// The native call runs before the response is reset. Any type other than SIGN is stored as
		// the encryption certificate.
		rsp =   smfApi.exportCertificate(certOption);
		response = new CertMgrResponse();
		updateResponse(rsp, response);
		if (response.isSuccessful()) {
			if (certOption.equals(CertType.SIGN)) {
				response.setSignCert(rsp.getB64Cert());
			} else {
				response.setEncCert(rsp.getB64Cert());
			}
		}
		return response;

	}


	/***
	 * 导出证书公钥
	 *
	 * @param certOption
	 *            证书选项
	 * @param pubkeyType
	 *            公钥类型
	 * @return response
	 */
	public BaseResponse exportPublicKey(CertType certOption, PubkeyType pubkeyType) {
		SmfApiResult rsp = null;
		
		rsp =  smfApi.exportPublicKey(certOption, pubkeyType);

		// This uses a local response, so getResponse is unaffected by this call.
		CertMgrResponse response = new CertMgrResponse();
		updateResponse(rsp, response);
			if(response.isSuccessful()) {
				// Any type other than SIGN is stored as the encryption public key.
				if (certOption.equals(CertType.SIGN)) {
					response.setSignPubkey(rsp.getB64PublicKey());
				} else {
					response.setEncPubkey(rsp.getB64PublicKey());
				}
			}

		return response;
	}

	/**
	 * Implementations write their result into the given response; certMgr checks it afterwards.
	 */
	protected abstract BaseResponse certQueryAllEndpoint(CertMgrConfig certMgrConfig, CertMgrResponse response);
	/***
	 *  查询所有本地证书
	 * @param certMgrConfig 必填
	 * @return response
	 */
	public CertMgrResponse certQueryAllLocal(CertMgrConfig certMgrConfig) {
		response = new CertMgrResponse();
		String certServerUrl = certMgrConfig.getCertDir();
		String a1Filename = certMgrConfig.getDevDfk();
		SmfApiResult rsp = smfApi.certQueryAllLocal(certServerUrl, a1Filename);

		return updateResponse(rsp, response).setCertList(rsp.getCertList());
	}

	/**
	 * This overload writes into the caller's response without resetting it; certMgr uses it
	 * through its dispatch.
	 */
	protected BaseResponse certQueryAllLocal(CertMgrConfig certMgrConfig,CertMgrResponse response) {

		String certServerUrl = certMgrConfig.getCertDir();
		String a1Filename = certMgrConfig.getDevDfk();
		SmfApiResult rsp = smfApi.certQueryAllLocal(certServerUrl, a1Filename);

		return updateResponse(rsp, response).setCertList(rsp.getCertList());
	}

	/***
	 *  修改PIN码
	 * @param oldPin
	 * @param newPin
	 * @return BaseResponse
	 */
	public CertMgrResponse changePin(String oldPin, String newPin) {
		response = new CertMgrResponse();
		
		SmfApiResult rsp = smfApi.changePin(oldPin, newPin);
		return updateResponse(rsp, response);
		
	}
	
	/***
	 * 重置所有状态至初始状态,证书，PIN等信息均被清空
	 * 
	 * @return BaseResponse
	 */
	public CertMgrResponse resetAll() {
		this.response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.resetAll();
		updateResponse(rsp, this.response);
		// After a successful reset, the cleared state is read back so callers see the new status
		// at once.
		if (this.response.isSuccessful())
		{
			certState(this.response);
		}
		
		return this.response;
	}
	
		
	/***
	 *  获取SDK版本号
	 * @return response
	 */
	public BaseResponse getSdkVersion() {
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.getSdkVersion();

		return updateResponse(rsp, response).setSdkVersion(rsp.getSdkVersion());
	}



	/***
	 *  获取 airKEY id号
	 * @return response
	 */
	public BaseResponse getCid() {

		response = new CertMgrResponse();

		SmfApiResult rsp = smfApi.getCid();


		return updateResponse(rsp, response).setCertCid(rsp.getCertCid());

	}

	/***
	 *  从airKEY中获取证书信息
	 * @param certType 证书类型,核对指定的证书状态（证书存在｜证书可用）
	 * @param fieldName fieldName, 证书指定的字段， 如果指定该参数，则获取指定字段，否则获取所有字段
	 * @return response
	 */
	public BaseResponse getCertInfo(CertType certType, String fieldName) {

		response = new CertMgrResponse();

		SmfApiResult rsp = smfApi.getCertInfo(certType, fieldName);


		return updateResponse(rsp, response).setCertInfo(rsp.getCertInfo());

	}

	/***
	 *  从airKEY中获取证书信息
	 * @param certType 证书类型,核对指定的证书状态（证书存在｜证书可用）
	 * @param fieldOid fieldOid, 证书指定的字段OID， 如果指定该参数，则获取指定字段，否则获取所有字段
	 * @return response
	 */
	public BaseResponse getCertInfoByOid(CertType certType, String fieldOid) {

		response = new CertMgrResponse();

		SmfApiResult rsp = smfApi.getCertInfoByOid(certType, fieldOid);


		return updateResponse(rsp, response).setCertInfo(rsp.getCertInfo());

	}

	/***
	 *  获取当前状态证书有效期还剩多少天
	 * @return response
	 */
	public BaseResponse getCertExpired() {

		response = new CertMgrResponse();

		SmfApiResult rsp = smfApi.getCertExpired();


		return updateResponse(rsp, response).setLeftDays(rsp.getLeftDays());

	}


	
	
	/***
	 *  设置代理信息
	 * @param  proxyProtocolType 代理协议类型
	 * @param  proxyServerUrl :
	 * 									eg: HTTP协议：http://127.0.0.1:8080
	 * 									SOCKS4协议：127.0.0.1:8080 或 socks4://127.0.0.1:8080
	 * 									SOCKS5协议：socks5://127.0.0.1:8080
	 * @return response
	 */
	public BaseResponse setProxyParam(ProxyProtocolType proxyProtocolType, String proxyServerUrl) {

		response = new CertMgrResponse();
		return updateResponse(smfApi.setProxyParam(proxyProtocolType, proxyServerUrl), response);
	}
	
	/***
	 * 根据 pfx_priv 和 pfx_pass 导入签名证书
	 * 
	 * @param b64Pfxpriv pfx证书
	 * @param b64pfxcert pfx口令
	 * @return response
	 */
	public CertMgrResponse importSignPfx(byte [] b64Pfxpriv, byte []b64pfxcert) {
		
		response = new CertMgrResponse();
		updateResponse(smfApi.importPfx(true, b64Pfxpriv, b64pfxcert), this.response);
		// The certificate status is refreshed only after a successful import.
		if (this.response.isSuccessful())
		{
			certState(this.response);
		}
		
		return this.response;
	}

	
	/***
	 * 根据 pfx_priv 和 pfx_pass 导入加密证书
	 * 
	 * @param b64Pfxpriv pfx证书
	 * @param b64pfxcert pfx口令
	 * @return response
	 */
	public CertMgrResponse importEncPfx(byte [] b64Pfxpriv, byte []b64pfxcert) {
		
		response = new CertMgrResponse();

		 updateResponse(smfApi.importPfx(false, b64Pfxpriv, b64pfxcert), this.response);
		 if (this.response.isSuccessful())
		 {
			certState(this.response);
		 }
		 
		 return this.response;
				
	}
	
	/***
	 * 根据 pfx_priv 和 pfx_pass 导入签名证书和加密证书
	 * 
	 * @param b64SignPfxpriv 签名pfx证书
	 * @param b64EncPfxpriv 加密pfx证书，为空时只导入签名证书
	 * @param b64pfxcert pfx口令
	 * @return response
	 */
	public BaseResponse importSignAndEncPfx(byte [] b64SignPfxpriv, byte [] b64EncPfxpriv,byte []b64pfxcert) {
		
		response = new CertMgrResponse();
		updateResponse(smfApi.importPfx(true, b64SignPfxpriv, b64pfxcert), response);
		// The encryption import runs only after the signing import succeeds and only when the
		// array is non-empty. Pass an empty array to import the signing certificate alone; the
		// array must not be null.
		if (response.isSuccessful() && b64EncPfxpriv.length>0)
		{	
			updateResponse(smfApi.importPfx(false, b64EncPfxpriv, b64pfxcert), response);
		}

		if (response.isSuccessful())
		{
			// Here response and this.response are the same object, so the refreshed status lands
			// in the returned response.
			certState(this.response);
		}
		
		return this.response;
	}
	
	/***
	 * 签名
	 * 需要输入PIN

	 * @param b64Str 签名原文, Base64String E
	 * @return response
	 */
	public CertMgrResponse signData(String b64Str) {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.signData(b64Str);
		
		return updateResponse(rsp, response).setSignedMsg(rsp.getSignedMsg());


	}

	
	/***
	 * 
	 * 验证签名
	 * 
	 * @param digestType 摘要类型
	 * @param originData 原文/摘要, Base64String
	 * @param detachedMsg 分离式签名, Base64String
	 * @param cert E（证书）, Base64String
	 * @return 失败/成功
	 */
	public CertMgrResponse verifyData(DigestType digestType, String originData, String detachedMsg, String cert) {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.verifyData(digestType, originData, detachedMsg, cert);
		
		return updateResponse(rsp, response);
		
	}
	
	/***
	 * PKCS#7 签名
	 * 
	 * @param originData 原文/摘要, Base64String
	 * @return  response
	 */
	public BaseResponse signMessage(String originData ) {
		
		response = new CertMgrResponse();
		
		SmfApiResult rsp = smfApi.signMessage(originData);

		

		return updateResponse(rsp, response).setSignedMsg(rsp.getSignedMsg());

	}
	
	/***
	 * 扩展PKCS#7 签名设置
	 * 
	 * @param originData 原文/摘要, Base64String
	 * @param digestType 摘要类型
	 * @param signFlag 签名标志
	 * @return response
	 */
	public CertMgrResponse signMessage(String originData , DigestType digestType, SignFlag signFlag){
		
		response = new CertMgrResponse();
		
		SmfApiResult rsp = smfApi.signMessageEx(originData, digestType, signFlag);

		return updateResponse(rsp, response).setSignedMsg(rsp.getSignedMsg());

	}

	/***
	 * PKCS#7 验证
	 * 
	 * @param pkcs7Msg 待验证的PKCS#7消息
	 * @return response
	 */
	public BaseResponse verifyMessage(String pkcs7Msg) {
		
		response = new CertMgrResponse();
		
		SmfApiResult rsp = smfApi.verifyMessage(pkcs7Msg);

		return updateResponse(rsp, response);
		

	}
	
	/***
	 * 扩展PKCS#7 验证
	 * 
	 * @param signedMsg 待验证的PKCS#7消息
	 * @param detached 是否为分离式签名
	 * @return response
	 */
	public BaseResponse verifyMessage(String signedMsg, boolean detached) {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.verifyMessageEx(signedMsg, detached);

		// The original bytes are decoded with the platform default charset. This happens whether
		// or not verification succeeded.
		updateResponse(rsp, this.response).setOriginData(new String(rsp.getOriginal()));

		return this.response;
	}
	
	/***
	 * 扩展PKCS#7 验证
	 * 
	 * @param originData 原文/摘要, Base64String
	 * @param detachedMsg 分离式签名, Base64String
	 * @param cert E（证书）, Base64String
	 * @return response
	 */
	public CertMgrResponse verifyMessage(String originData, String detachedMsg, String cert) {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.verifyMessageEx(originData, detachedMsg, cert);

		return updateResponse(rsp, response);
	
	}
	
	/***
	 * 联网验签
	 * @param originData 原文
	 * @param signature 签名数据
	 * @param cert 签名证书
	 * @return BaseResponse
	 */
	public BaseResponse verifyMessageOnline(String originData, String signature, String cert) {

		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.verifyMessageOnline(originData, signature, cert);

		return updateResponse(rsp, response);
	}
	
	/***
	 * PKCS#7 加密
	 * 

	 * @param pubcert B64加密证书组, Base64String 
	 * @param originData 待加密数据, Base64String
	 * @return response
	 */	
	
	public BaseResponse encryptMessage(String []  pubcert, String originData) {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.encryptMessage(pubcert,originData );

		return updateResponse(rsp, response).setPkcs7Msg(rsp.getPkcs7Msg());

	}
	
	/***
	 * PKCS#7 解密
	 * 
	 * @param pkcs7Msg PKCS#7消息
	 * @return response
	 */	
	
	public BaseResponse decryptMessage(String pkcs7Msg) {
		
		response = new CertMgrResponse();
		
		SmfApiResult rsp = smfApi.decryptMessage(pkcs7Msg);
		
		// Decoding uses the platform default charset, so binary plaintext may not survive the
		// conversion.
		return updateResponse(rsp, response).setOriginData(new String(rsp.getOriginal()));

	}


	
	/***
	 * 用对称密钥加密数据
	 * 
	 * @param plainData 明文数据
	 * @param slaveKeySpec 加密算法
	 * @param slaveKeyIV 对称密钥IV
	 * @return response
	 */	
	public BaseResponse encryptDataBySessionKey(byte[] plainData, SymmetricAlgorithmType slaveKeySpec, byte []slaveKeyIV) {
		
		response = new CertMgrResponse();
		
		SmfApiResult rsp = smfApi.encryptDataBySessionKey(plainData,slaveKeySpec,slaveKeyIV );


		return updateResponse(rsp, response).setCipherText(rsp.getCipherText());

	}
	
	/***
	 * 用对称密钥解密数据
	 * 
	 * @param cipherText 加密数据
	 * @param slaveKeyIV 对称密钥IV
	 * @return response
	 */	
	public BaseResponse decryptDataBySessionKey(byte []cipherText, byte []slaveKeyIV) {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.decryptDataBySessionKey(cipherText,slaveKeyIV );

		return updateResponse(rsp, response).setCipherText(rsp.getCipherText());
		

	}
	
	
	/***
	 * SM2及RSA密钥解密
	 * 

	 * @param cipherText 加密数据
	 * @param keyLen 密钥长度
	 * @return response
	 */	
	public BaseResponse eccDecryptData(String cipherText, int keyLen) {
		
		response = new CertMgrResponse();
		SmfApiResult rsp = smfApi.eccDecryptData(cipherText,keyLen );

		// Decoding uses the platform default charset.
		return updateResponse(rsp, response).setOriginData(new String(rsp.getOriginal()));

	}

	/***
	 * 释放资源（CLOSE链接，RELOAD_DEVICES 等）
	 * 
	 * @return response
	 */	
	public BaseResponse releaseResource() {
		
		response = new CertMgrResponse();
		
		return updateResponse(smfApi.unInitialize(), response);


	}
	
	/***
	 * 测试使用服务端配置的证书与一个服务端地址建立SSL通信并确认通信是可用 tcp连接的建立、握手的时间
	 * @param ip 
	 * @param port
	 * @param timeout
	 * @param num
	 * @param isVerifyPeer
	 * @return response
	 */
	public BaseResponse SSLConnectTest(String ip , int port, int timeout, int num, boolean isVerifyPeer) {
		
		response = new CertMgrResponse();
		
		return updateResponse(smfApi.sslConnectTest(ip, port, timeout, num, isVerifyPeer), response);

		
	}
	
	/***
	 * 测试网络节点的上传带宽
	 * @param ip
	 * @param port
	 * @param timeout
	 * @param flag
	 * @param speedTestFlag
	 * @return response
	 */
	public BaseResponse sslSpeedTest(String ip , int port, int timeout, int flag, SpeedTestFlag speedTestFlag) {
		
		response = new CertMgrResponse();
		
		SmfApiResult rsp = smfApi.sslSpeedTest(ip, port, timeout, flag, speedTestFlag);

		return updateResponse(rsp, response).setSpeedTimes(rsp.getSpendTimes()).setSpeed(rsp.getSpeed());
		
	}

	
	/***
	 * 注册用户, 为某个特定用户申请证书
	 * 用户注册接口，通过此接口可以向服务器注册描述字段和申请客户端证书
	 *
	 *
	 * @param licenseNo 证件号码
	 * @param userName 用户名称
	 * @param userLinkMail 用户邮箱
	 * @param userMobile 用户电话
	 * @return 注册结果
	 */
	
	public BaseResponse RegisteUser( String licenseNo, String userName, String userLinkMail, String userMobile) {
		
		response = new CertMgrResponse();
		 
		// This requires initSmf to have run first; before that userConfig is null and this line
		// throws.
		return updateResponse(smfApi.registerUser(userConfig.getCertServerUrl(), licenseNo, userName, userLinkMail, userMobile), response);
		
	}

	/**
	 * 解析签名包，获取签名信息
	 * @param signedMsg 待解析的签名包
	 * @param signerIndex signerIndex
	 * @param signDataItem 获取什么信息
	 * @return response
	 */
	public BaseResponse parseSignedMessage(String signedMsg, int signerIndex, SignDataItem signDataItem) {
		response = new CertMgrResponse();

		SmfApiResult rsp = smfApi.parseSignedMessage(signedMsg, signerIndex, signDataItem);

		return updateResponse(rsp, response).setData(rsp.getData());
	}

	/**
	 * 清理签发信息缓存, 清理成功之后，后续所有的签名操作，需要输入PIN
	 * @return  response
	 */
	public BaseResponse clearAuthToken() {
		response = new CertMgrResponse();
		return updateResponse(smfApi.clearAuthToken(), response);
	}


	public BaseResponse getExtraAuthData() {
		response = new CertMgrResponse();

		SmfApiResult rsp = smfApi.getExtraAuthData();

		return updateResponse(rsp, response).setData(rsp.getData());

	}

	/***
	 *  删除除了误操作，非正常需求一律不调用该接口
	 *
	 * @return response
	 */
	static BaseResponse resetAllData(){

		// This static method uses its own new SmfApi instance rather than the smfApi field. Only
		// the code and message are copied into the response.
		SmfApiResult rsp = new SmfApi().resetAllData();
		CertMgrResponse response = new CertMgrResponse();
		response.setCode(rsp.getCode());
		response.setMsg(rsp.getMessage());
		return response;

	}
	/***
	 *  实现证书的申请和激活过程
	 *  @param certMgrConfig 证书参数
	 * @return response
	 *
	 */
	 protected abstract BaseResponse certEnroll(CertMgrConfig certMgrConfig, CertMgrResponse response);

	/***
	 *   实现证书的推迟业务
	 * @param certMgrConfig 推迟参数
	 * @return response
	 *
	 */
    protected abstract BaseResponse certDelay(CertMgrConfig certMgrConfig, CertMgrResponse response);


	/***
	 *   实现证书的注销业务
	 * @param certMgrConfig 注销参数
	 * @return response
	 *
	 */
	protected abstract BaseResponse certRevoke(CertMgrConfig certMgrConfig, CertMgrResponse response);
	/***
	 *   实现证书的注销业务by cid
	 * @param certMgrConfig 注销参数
	 * @return response
	 *
	 */
	protected abstract BaseResponse certRevokeByCid(CertMgrConfig certMgrConfig, CertMgrResponse response);

	/***
	 *   实现证书的注销业务by cids
	 * @param certMgrConfig 注销参数
	 * @return response
	 *
	 */
	protected abstract BaseResponse certRevokeByCids(CertMgrConfig certMgrConfig, CertMgrResponse response);

	/***
	 *   证书的PIN码解锁
	 * @param certMgrConfig 解锁参数
	 * @return response
	 *
	 */
	protected abstract BaseResponse certUnlock(CertMgrConfig certMgrConfig, CertMgrResponse response);
	/***
	 *   更新auid的别名
	 * @param certMgrConfig 别名参数
	 * @return response
	 *
	 */
	protected abstract BaseResponse certUpdateAlias(CertMgrConfig certMgrConfig, CertMgrResponse response);

	/****
	 * 客户端完成快速认证初始化
	 * @param certMgrConfig
	 * @param response
	 * @return response
	 */
	protected BaseResponse fastAuth(CertMgrConfig certMgrConfig, CertMgrResponse response) {
		// By default this does nothing and leaves the response untouched. certMgr then goes on to
		// certState as if the step had succeeded.
		return response;

	}

    /***
	 *  各个平台个性化初始化，比如ios,java等，smf初始化还需要一些数据库，ip等文件的拷贝，抽象出来各个平台自己实现
	 * @return response
	 *
	 */
    protected abstract BaseResponse initClient(UserConfig userConfig, CertMgrResponse response);


	/***
	 * 各个平台自己准备文件，flag，系统版本等等
	 *
	 * @return BaseResponse
	 */
    protected abstract BaseResponse prepareJob(CertMgrConfig certMgrConfig);


	
}
