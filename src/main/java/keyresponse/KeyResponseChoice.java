/*
 * Models a choice among four key responses: apply, restore, revoke and an error package. Each
 * alternative is built once in the constructor and returned by its own getter. Header indices run
 * 0 to 3 in construction order.
 */
package keyresponse;

import app.asn1.ChoiceBase;

import ca.renvatec.KeyCertRespond;
import ca.renvatec.UserCertNoHolder;

/**
* 数据结构的定义。
*/
public class KeyResponseChoice	extends ChoiceBase	{
	public ErrorPackage errorPkgRespond;
	public KeyCertRespond applyKeyRespond;
	public KeyCertRespond restoreKeyRespond;
	public UserCertNoHolder revokeKeyRespond;

	/**
	 * 构造函数。
	 */
	public KeyResponseChoice() {
		super();
		//下面构造该结构的组件。
		//1．applyKeyRespond申领密钥/证书响应消息。
		applyKeyRespond = new KeyCertRespond("applyKeyRespond");
		// Apply and restore share the KeyCertRespond type, so the header index, 0 versus 1, is the
		// only constructor setting that tells them apart.
		applyKeyRespond.encodeHeader(0x80, 0, 1, true);
		addComponent(applyKeyRespond);

		restoreKeyRespond = new KeyCertRespond("restoreKeyRespond");
		restoreKeyRespond.encodeHeader(0x80, 1, 1, true);
		addComponent(restoreKeyRespond);

		revokeKeyRespond = new UserCertNoHolder("revokeKeyRespond");
		revokeKeyRespond.encodeHeader(0x80, 2, 1, true);
		addComponent(revokeKeyRespond);

		errorPkgRespond = new ErrorPackage("errorPkgRepond");
		// The error alternative takes index 3, after revoke at 2, even though its field is
		// declared first.
		errorPkgRespond.encodeHeader(0x80, 3, 1, true);
		addComponent(errorPkgRespond);
	}

	public KeyResponseChoice(String s) {
		this();
		// Parsing happens after this(), so all four alternatives already exist.
		setValueFromString(s);
	}

	public ErrorPackage getErrorPkgRespond() {
		return errorPkgRespond;
	}

	public KeyCertRespond getApplyKeyRespond() {
		return applyKeyRespond;
	}

	public KeyCertRespond getRestoreKeyRespond() {

		return restoreKeyRespond;
	}

	public UserCertNoHolder getRevokeKeyRespond() {
		return revokeKeyRespond;
	}
}
