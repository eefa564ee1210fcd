/*
 * A choice of four integer alternatives, one per response kind. Decoding picks the alternative
 * from the integer's content byte and reports the chosen kind to a TypeListener, which RespondTbs
 * sets to the response list; encoding goes through setRespondType, which selects the matching
 * alternative and stores the constant as its value.
 */
package ca.renvatec;

import app.asn1.Asn1Tag;
import app.asn1.Asn1InputStream;
import app.asn1.ChoiceBase;
import app.asn1.Asn1Element;
import app.asn1.Asn1Integer;

import dortevel.TypeListener;

import messages.MessageHelper;

import java.math.BigInteger;

public class RespondType extends ChoiceBase {
	
	/**
	 * TYPE_NONE marks an unreadable value byte; the other four serve both as switch labels and as
	 * the integer values written.
	 */
	public static final int TYPE_NONE = -2;
	public static final int TYPE_APPLY = 12;
	public static final int TYPE_RESTORE = 22;
	public static final int TYPE_REVOKE = 32;
	public static final int TYPE_ERROR_PKG = 42;
	
	public RespondType(){
		apply = new Asn1Integer("apply");
		addComponent(apply);
		restore = new Asn1Integer("restore");
		addComponent(restore);
		revoke = new Asn1Integer("revoke");
		addComponent(revoke);
		errorPkg = new Asn1Integer("errorpkg");
		addComponent(errorPkg);
	}
	public RespondType(String str){
		this();
		setValueFromString(str);
	}
	public TypeListener typeSetter;
	public Asn1Integer apply;
	public Asn1Integer restore;
	public Asn1Integer revoke;
	public Asn1Integer errorPkg;
	
	
	// the alternative is picked from the integer value byte that follows the tag and length
	@Override
	public Asn1Element chooseComponent(Asn1Tag tag, Asn1InputStream source) {
		Asn1Element ret = null;
		byte[] buffer = source.getBuffer();
		// Skips one tag byte and one length byte, so this holds only for short-form headers; for
		// 02 01 0C at position p it reads 0x0C, which is 12, TYPE_APPLY.
		int valueIndex = source.getPosition() + 2;
		int dataValue = (buffer != null && valueIndex >= 0 && valueIndex < buffer.length)
				? buffer[valueIndex] : TYPE_NONE;
		int tValue = TYPE_APPLY;
		switch(dataValue){
		case TYPE_APPLY:
			ret = getApply();
			tValue = TYPE_APPLY;
			break;
		// Any other byte, including TYPE_NONE and values above 127 that read as negative bytes,
		// selects the error package.
		default:
			ret = getErrorPkg();
			tValue = TYPE_ERROR_PKG;
			break;
		case TYPE_REVOKE:
			ret = getRevoke();
			tValue = TYPE_REVOKE;
			break;
		case TYPE_RESTORE:
			ret = getRestore();
			tValue = TYPE_RESTORE;
			break;
		}
		// The listener hears the kind even when the fallback was taken, so the list then decodes
		// its items as error packages.
		if(typeSetter != null){
			typeSetter.onValue(tValue);
		}
		return ret;
	}
	public void setTypeSetter(TypeListener c){
		typeSetter = c;
	}
	public void setRespondType(int reqType) throws Exception{
		Asn1Integer ai = null;
		switch(reqType){
		case RespondType.TYPE_APPLY:
			setSelectedComponent(ai = getApply());
			break;
		case RespondType.TYPE_RESTORE:
			setSelectedComponent(ai = getRestore());
			break;
		case RespondType.TYPE_REVOKE:
			setSelectedComponent(ai = getRevoke());
			break;
		case RespondType.TYPE_ERROR_PKG:
			setSelectedComponent(ai = getErrorPkg());
			break;
		default:
			throw new Exception(MessageHelper.translate("the.unsupported.respontype"));
		}
		// ai is set by each case that does not throw, so it is not null here.
		ai.setValue(BigInteger.valueOf(reqType));
	}

	public Asn1Integer getErrorPkg() {
		return errorPkg;
	}

	public Asn1Integer getApply() {
		return apply;
	}

	/**
	 * Returns the stored integer, which setRespondType makes equal to the constant that selected
	 * the alternative.
	 */
	public int getTypeValue(){
		Asn1Integer ai = (Asn1Integer)getChoice();
		return ai.intValue();
	}
	public Asn1Integer getRevoke() {
		return revoke;
	}

	public Asn1Integer getRestore() {
		return restore;
	}

	
}
