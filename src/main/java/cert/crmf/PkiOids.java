/*
 * Defines object identifiers for registration controls and registration info as a tree of static
 * constants, built once in the static initializer. The root gets its dotted value first. Every
 * child is then linked to its parent with an arc number, so each OID extends its parent's.
 */
package cert.crmf;

import app.asn1.ObjectIdentifier;

public class PkiOids
{
	public static final ObjectIdentifier pkix;
	public static final ObjectIdentifier pkip;
	public static final ObjectIdentifier regCtrl;
	public static final ObjectIdentifier regToken;
	public static final ObjectIdentifier authenticator;
	public static final ObjectIdentifier pkiPublicationInfo;
	public static final ObjectIdentifier pkiArchiveOptions;
	public static final ObjectIdentifier oldCertID; //id-regCtrl-oldCertID
	public static final ObjectIdentifier protocolEncrKey; //id-regCtrl-protocolEncrKey
	public static final ObjectIdentifier regInfo;
	public static final ObjectIdentifier utf8Pairs;

	static
	{
		pkix = new ObjectIdentifier("id-pkix");
		pkip = new ObjectIdentifier("id-pkip");
		regCtrl = new ObjectIdentifier("id-regCtrl");
		regToken = new ObjectIdentifier("id-regCtrl-regToken");
		authenticator = new ObjectIdentifier("id-regCtrl-authenticator");
		pkiPublicationInfo = new ObjectIdentifier("id-regCtrl-pkiPublicationInfo");
		pkiArchiveOptions = new ObjectIdentifier("id-regCtrl-pkiArchiveOptions");
		oldCertID  = new ObjectIdentifier("id-regCtrl-oldCertID");
		protocolEncrKey = new ObjectIdentifier("id-regCtrl-protocolEncrKey");
		regInfo = new ObjectIdentifier("id_regInfo");
        utf8Pairs = new ObjectIdentifier("id_regInfo_utf8Pairs");	

        // Traced through the arcs below: pkip is 1.3.6.1.5.5.7.5, regCtrl is 1.3.6.1.5.5.7.5.1 and
        // oldCertID is 1.3.6.1.5.5.7.5.1.5. regInfo is 1.3.6.1.5.5.7.5.2 and utf8Pairs is
        // 1.3.6.1.5.5.7.5.2.1.
        pkix.setDotted("1.3.6.1.5.5.7");
		pkip.setParentAndArc(pkix, "5");
		regCtrl.setParentAndArc(pkip, "1");
		regToken.setParentAndArc(regCtrl, "1");
		authenticator.setParentAndArc(regCtrl, "2");
		pkiPublicationInfo.setParentAndArc(regCtrl, "3");
		pkiArchiveOptions.setParentAndArc(regCtrl, "4");
		oldCertID.setParentAndArc(regCtrl, "5");
		protocolEncrKey.setParentAndArc(regCtrl,"6");
		regInfo.setParentAndArc(pkip, "2");
        utf8Pairs.setParentAndArc(regInfo, "1");	
	}
	
	/**
	 * Has an empty body, so calling it only triggers class initialization, which runs the static
	 * block above.
	 */
	public static void init()
	{
	}
}
