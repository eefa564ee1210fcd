/*
 * An ASN.1 sequence holding a request type, an error number and a free-text description, added as
 * components in that order, which fixes their encoding order.
 */
package ca.renvatec;

import app.asn1.Asn1Sequence;
import app.asn1.Asn1Integer;

import cmp.FreeText;

import app.certreq.KeyReqType;

public class ErrorPackage extends Asn1Sequence {

	public KeyReqType reqType;
	public Asn1Integer errNo;
	public FreeText errDesc;
	
	public ErrorPackage(){
		reqType = new KeyReqType("reqType");
		addComponent(reqType);
		errNo = new Asn1Integer("errNo");
		addComponent(errNo);
		errDesc = new FreeText("errDesc");
		// The description gets its own header settings before it is added to the sequence.
		errDesc.encodeHeader(128, 0, 2, true);
		addComponent(errDesc);
	}
	public ErrorPackage(String str){
		this();
		setValueFromString(str);
	}
	public FreeText getErrDesc() {
		return errDesc;
	}
	public KeyReqType getReqType() {
		return reqType;
	}
	public Asn1Integer getErrNo() {
		return errNo;
	}
}
