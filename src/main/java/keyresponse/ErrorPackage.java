/*
 * Carries an error reply as an integer error number followed by a free-text description.
 */
package keyresponse;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

import cmp.FreeText;

/**
* 数据结构的定义。
*/
public class ErrorPackage extends Asn1Sequence {
	public Asn1Integer errNo;//错误代码
	public FreeText errDesc;//错误描述

	/**
	 * 构造函数。
	 */
	public ErrorPackage() {
		super();
		//下面构造该结构的组件。
		//1．errNo
		errNo = new Asn1Integer("errNo");
		addComponent(errNo);
		//2．errDesc
		errDesc = new FreeText("errDesc");
		// Only the description gets a header, using 0x80, 0 and 2; the error number keeps its
		// default encoding.
		errDesc.encodeHeader(0x80, 0, 2, true);
		addComponent(errDesc);

	}
	/**
	 * 构造函数。
	 */
	public ErrorPackage(String s) {
		this();
		setValueFromString(s);
	}

	public FreeText getErrDesc() {
		return errDesc;
	}

	public Asn1Integer getErrNo() {
		return errNo;
	}
}
