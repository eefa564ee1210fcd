/*
 * Policy user notice holding a notice reference and explicit display text. Its getters return the
 * live component nodes.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class UserNotice extends Asn1Sequence{
    public DirectoryStringChoice explicitText;
    public NoticeReference noticeRef;    
    
    public UserNotice() {
        super();
        // noticeRef is added before explicitText, and that order is the encoding order. Both are
        // optional.
        (this.noticeRef = new NoticeReference("noticeRef")).setValueFromBoolean(true);
        this.addComponent(this.noticeRef);
        (this.explicitText = new DirectoryStringChoice("explicitText")).setValueFromBoolean(true);
        this.addComponent(this.explicitText);
    }
    
    /**
     * Both components are built by this() before setValueFromString applies the name.
     */
    public UserNotice(String name) {
        this();
        this.setValueFromString(name);
    }

    public DirectoryStringChoice getExplicitText() {
        return this.explicitText;
    }

    public NoticeReference getNoticeRef() {
        return this.noticeRef;
    }
}
