/*
 * Models a choice among three key request kinds (apply, restore and cancel), each built once in
 * the constructor and exposed through public fields and getters.
 */
package keyrequest;

import app.asn1.ChoiceBase;

import app.certreq.AppKeyInfo;
import app.certreq.CancelKeyReq;
import app.certreq.RestoreKeyReq;

/**
* 数据结构的定义。
*/
public class KeyRequestChoice	extends ChoiceBase	{
	public AppKeyInfo applyKeyReq;
	public RestoreKeyReq restoreKeyReq;
	public CancelKeyReq cancelKeyReq;

	/**
	 * 构造函数。
	 */
	public KeyRequestChoice() {
		super();
		//下面构造该结构的组件。
		//1．applyKeyReq申领密钥/证书请求消息。
		applyKeyReq = new AppKeyInfo("applykeyreq");
		// The three headers differ only in their second argument, 0, 1 and 2; keep that value
		// unique for each alternative when adding another.
		applyKeyReq.encodeHeader(0x80, 0, 1, true);
		addComponent(applyKeyReq);

		restoreKeyReq = new RestoreKeyReq("restorekeyreq");
		restoreKeyReq.encodeHeader(0x80, 1, 1, true);
		addComponent(restoreKeyReq);

	 	cancelKeyReq = new CancelKeyReq("cancelkeyreq");
		cancelKeyReq.encodeHeader(0x80, 2, 1, true);
		addComponent(cancelKeyReq);

	}
	/**
	 * 构造函数。
	 */
	public KeyRequestChoice(String s) {
		this();
		// The empty constructor runs first, so all alternatives exist before the string is parsed
		// into the choice.
		setValueFromString(s);
	}


	public RestoreKeyReq getRestoreKeyReq() {
		return restoreKeyReq;
	}

	public AppKeyInfo getApplyKeyReq() {
		return applyKeyReq;
	}

	public CancelKeyReq getCancelKeyReq() {
	  return cancelKeyReq;
	}
}
