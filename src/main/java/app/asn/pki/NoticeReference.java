/*
 * Models a sequence of an organization name, held as a DirectoryStringChoice, followed by a
 * NoticeNumbers list. Both are added in that order and exposed through public fields and getters.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class NoticeReference extends Asn1Sequence
{
    public NoticeReference ()
    {
        organization = new DirectoryStringChoice ("organization");
        addComponent (organization);

        noticeNumbers = new NoticeNumbers ("noticeNumbers");
        addComponent (noticeNumbers);
    }

    public NoticeReference (String value)
    {
        this();
        setValueFromString (value);
    }

    public NoticeNumbers getNoticeNumbers ()
    {
        return (noticeNumbers);
    }

    public DirectoryStringChoice getOrganization ()
    {
        return (organization);
    }

    public NoticeNumbers noticeNumbers;
    public DirectoryStringChoice organization;
}
