/*
 * tagValue starts at 11, is overwritten by onValue, and is copied into each new element before
 * that element is matched and decoded.
 */
package app.certreq;

import app.asn1.Asn1Object;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Tag;
import app.asn1.Asn1InputStream;
import app.asn1.SequenceOf;

import dortevel.TypeListener;

/**
 * SEQUENCE OF KeyRequest. It listens to KeyReqType through TypeListener so each element picks its
 * CHOICE branch from the request type rather than from raw bytes.
 */
public class RequestList extends SequenceOf implements TypeListener {
    public int tagValue =11;
    
    public RequestList() {
        this.setElementClass(KeyRequest.class);
        setTagMode(1);
    }
    
    public RequestList(String valueName) {
        this();
        setValueFromString(valueName);
    }

    @Override
    public void onValue(int value) {
        this.tagValue = value;
    }
    
    @Override
    public void decodeConstructed(Asn1InputStream ais, int tagID, Class elementClas) throws Asn1Exception {
        try {
            Asn1Tag tmpTag = new Asn1Tag();
            // Loops until the stream reaches the limit of this list's contents, so an empty list
            // decodes no elements.
            while(!ais.isAtLimit(tagID)) {
                // mark, parse and reset peek at the next tag without consuming it, so the
                // element's own decode reads that tag again from the start.
                ais.mark(0);
                tmpTag.parse(ais);
                ais.reset();
                KeyRequest tmpEle=(KeyRequest)elementClas.newInstance();
                // setReqTag must come before decode, because KeyRequest.selectComponent reads
                // reqTag during decoding.
                tmpEle.setReqTag(tagValue);
                if(!tmpEle.matches(tmpTag)) 
                    throw new Asn1Exception(
                    "wrong type for SEQUENCE/SET OF.  expected "+Asn1Object.universalTagName(tmpEle.getTag()) +
                    ", got "+Asn1Object.universalTagName(tmpTag.getTagNumber())
                    );
                addComponent(tmpEle);
                tmpEle.decode(ais);
            }
            ais.checkEnd(tagID); //检查是否到达长度的末尾
        }catch(InstantiationException iExp) {
            // Reflection failures from newInstance are wrapped in Asn1Exception, so callers handle
            // a single exception type.
            throw new Asn1Exception(
            "problem with class passed to AbstractStructuredObject.decodeContentsConstructed()",iExp
            );
        }catch(IllegalAccessException aExp) {
            throw new Asn1Exception(
            "problem with class passed to AbstractStructuredObject.decodeContentsConstructed()",aExp
            );
        }
    }
}
