package app.asn.pki;

import app.asn1.Asn1Sequence;

public class UserNotice extends Asn1Sequence{
    public DirectoryStringChoice explicitText;
    public NoticeReference noticeRef;    
    
    public UserNotice() {
        super();
        // explicitText is added before noticeRef, and that order is the encoding order.
        this.addComponent(this.explicitText = new DirectoryStringChoice("explicitText"));
        this.addComponent(this.noticeRef = new NoticeReference("noticeRef"));
    }
    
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
