/*
 * Chooses among three integer alternatives for the request type and reports the choice to a
 * listener. When decoding, the choice comes from a content byte rather than from the tag; when
 * building a request, setReqType selects the alternative and stores the code in it.
 */
package app.certreq;

import app.asn1.Asn1Tag;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Element;
import app.asn1.Asn1Integer;
import app.asn1.ChoiceBase;

import dortevel.TypeListener;

import messages.MessageHelper;

import java.math.BigInteger;

public class KeyReqType extends ChoiceBase {
    public Asn1Integer apply, restore, revoke;
    /**
     * Receives the decoded type code; CertRequestTbs sets it to the RequestList so the list
     * elements follow the type.
     */
    public TypeListener tagListener;
    public static final int APPLY_TYPE = 11; //申请类型
    public static final int RESTORE_TYPE = 21; // 恢复类型
    public static final int REVOKE_TYPE = 31; // 注销类型
    public static final int NONE = -1;
    
    public KeyReqType() {
        addComponent(apply = new Asn1Integer("apply"));
        addComponent(restore = new Asn1Integer("restore"));
        addComponent(revoke = new Asn1Integer("revoke"));
    }

    public KeyReqType(String valueName) {
        this();
        setValueFromString(valueName);
    }
    
    @Override
    public Asn1Element selectComponent(Asn1Tag tag, Asn1InputStream ais) {
        int requType = APPLY_TYPE;
        Asn1Integer ret = null;
        byte[] buffer = ais.getBuffer();
        // position + 2 skips a one-byte tag and a one-byte length to reach the first content byte;
        // a null buffer or an index outside it falls back to APPLY_TYPE.
        int valPos = ais.getPosition() + 2;
        int tmpVal = (buffer != null && valPos >= 0 && valPos < buffer.length)
            ? buffer[valPos] : APPLY_TYPE;
        // Only 21 and 31 are matched, and any other byte, including 11, selects apply. Example:
        // bytes 02 01 15 give 0x15 = 21, so restore is chosen and 21 is sent to the listener.
        switch(tmpVal) {
            case RESTORE_TYPE:
                requType = RESTORE_TYPE;
                ret=getRestore();
                break;
            case REVOKE_TYPE:
                requType = REVOKE_TYPE;
                ret = getRevoke();
                break;
           default:
                requType = APPLY_TYPE;
                ret =  getApply();
                break;
        }
        if (this.tagListener != null) {
            this.tagListener.onValue(requType);
        }
        return ret;
    }

    public void setTagListener(TypeListener newOne) {
        this.tagListener = newOne;
    }
    
    public void setReqType(int reqTypeVal) throws Exception {
        Asn1Integer theReq = null;
        switch(reqTypeVal) {
            case APPLY_TYPE:
                setChosen(getApply());
                theReq = getApply();
                break;
            case RESTORE_TYPE:
                setChosen(getRestore());
                theReq = getRestore();
                break;
            case REVOKE_TYPE:
                setChosen(getRevoke());
                theReq = getRevoke();
                break;
            default:
            // Any other code throws, and the chosen alternative is left unchanged.
            throw new Exception(MessageHelper.translate("unsupported.reqtype.type"));
        }
        theReq.setValue(BigInteger.valueOf(reqTypeVal));
    } 
    
    public int getReqTypeValue() {
        // Assumes an alternative has already been chosen, either by setReqType or by decoding.
        Asn1Integer theInt = (Asn1Integer) getChosen();
        return theInt.intValue();
    }

    public Asn1Integer getApply() {
        return apply;
    }

    public Asn1Integer getRestore() {
        return restore;
    }

    public Asn1Integer getRevoke() {
        return revoke;
    }
}
