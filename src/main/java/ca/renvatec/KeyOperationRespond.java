/*
 * A choice among four response bodies: apply and restore both use KeyCertRespond, revoke uses
 * UserCertNoHolder, and errors use ErrorPackage. Because apply and restore share one type,
 * chooseComponent picks by operationType, which setOperationType must set before decoding;
 * RespondList does this for each item from the value RespondType reports.
 */
package ca.renvatec;

import app.asn1.Asn1Tag;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Sequence;
import app.asn1.ChoiceBase;
import app.asn1.Asn1Element;

import messages.MessageHelper;

public class KeyOperationRespond extends ChoiceBase {

	public KeyCertRespond applyKeyRespond;
	public KeyCertRespond restoreKeyRespond;
	public UserCertNoHolder revokeKeyRespond;
	public ErrorPackage errorPkgRespond;
	/**
	 * Starts at -2, the same value as RespondType.TYPE_NONE, which no case in chooseComponent
	 * handles.
	 */
	public int operationType;
	
	public KeyOperationRespond(){
		operationType = -2;
		applyKeyRespond = new KeyCertRespond("applyKeyRespond");
		addComponent(applyKeyRespond);
		restoreKeyRespond = new KeyCertRespond("restoreKeyRespond");
		addComponent(restoreKeyRespond);
		revokeKeyRespond = new UserCertNoHolder("revokeKeyRespond");
		addComponent(revokeKeyRespond);
		errorPkgRespond = new ErrorPackage("errorPkgRepond");
		addComponent(errorPkgRespond);
	}
	
	
	public KeyOperationRespond(String str){
		this();
		setValueFromString(str);
	}
	
	// the alternative cannot be told from the tag, so it follows the operation type set beforehand
	@Override
	public Asn1Element chooseComponent(Asn1Tag tag, Asn1InputStream source) {
		Asn1Sequence ret = null;
		switch(operationType){
		case RespondType.TYPE_APPLY:
			ret = getApplyKeyRespond();
			break;
		case RespondType.TYPE_ERROR_PKG:
			ret = getErrorPkgRespond();
			break;
		case RespondType.TYPE_RESTORE:
			ret = getRestoreKeyRespond();
			break;
		case RespondType.TYPE_REVOKE:
			ret = getRevokeKeyRespond();
			break;
		// Any unset or unknown type, such as the initial -2, falls back to the error package and
		// prints a translated message instead of throwing.
		default:
			ret = getErrorPkgRespond();
			System.out.print(MessageHelper.translate("pull.because.it.has.the.same.type.must.specify.the.type.for.the.setgbmsgtype.method.to.use"));
		}
		return ret;
	}

	/**
	 * Takes one of the RespondType constants; other values reach the default case when the choice
	 * is decoded.
	 */
	public void setOperationType(int iType){
		operationType = iType;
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
