/*
 * Choice between a SET OF and a SEQUENCE OF KeyRecipientInfo, with the set added first. Callers
 * fill one form and then select it with setChoice, as buildEnvelopedData does with the set.
 */
package pkcs.structures;

import app.asn1.ChoiceBase;
import app.asn1.SequenceOf;
import app.asn1.SetOf;

public class RecipientInfos extends ChoiceBase {
    public SequenceOf seqOfRecipientInfos;
    public SetOf setOfRecipientInfos;

    public RecipientInfos() {
        this.setOfRecipientInfos = new SetOf("mSetofRecipientInfos");
        this.setOfRecipientInfos.setComponentClass(KeyRecipientInfo.class);
        addComponent(this.setOfRecipientInfos);
        this.seqOfRecipientInfos = new SequenceOf("mSeqenceofRecipientInfos");
        this.seqOfRecipientInfos.setComponentClass(KeyRecipientInfo.class);
        addComponent(this.seqOfRecipientInfos);
    }

    public SetOf getSetOfRecipientInfos() {
        return this.setOfRecipientInfos;
    }

    public SequenceOf getSeqOfRecipientInfos() {
        return this.seqOfRecipientInfos;
    }
}
