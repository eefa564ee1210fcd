/*
 * Holds object identifiers as shared static constants, all assigned once in the static
 * initializer, several of them derived from a parent with setOidUnder and an extra arc. Each
 * parent is assigned above every child that names it, as the compiler requires when a blank final
 * is read inside the static block. TypedValue calls init() and then compares incoming type OIDs
 * against four of these constants.
 */
package crypto.cmp;

import app.asn1.ObjectIdentifier;

public class CmpOids {
	
	public static final ObjectIdentifier pkix;
	public static final ObjectIdentifier pkip;
	
	public static final ObjectIdentifier regCtrl;
	public static final ObjectIdentifier regCtrlEntityType;
	public static final ObjectIdentifier regCtrlEntityTypeTwo;
	
	public static final ObjectIdentifier vendor;
	public static final ObjectIdentifier vendorCa;
	public static final ObjectIdentifier vendorCaCertReq;
	public static final ObjectIdentifier vendorCaKeyNotBefore;
	public static final ObjectIdentifier vendorCaKeyNotAfter;
	
	public static final ObjectIdentifier vendorCaEscrowReq;
	public static final ObjectIdentifier vendorCaCertRevReq;
	public static final ObjectIdentifier vendorCaUserInfo;
	public static final ObjectIdentifier vendorPki3Des;
	public static final ObjectIdentifier vendorPkiSsf33;
	public static final ObjectIdentifier cardSn;
	public static final ObjectIdentifier raSn;
	

	static {
		
		pkix = new ObjectIdentifier("id-pkix");
		pkix.setOid("1.3.6.1.5.5.7");
		
		pkip = new ObjectIdentifier("id-pkip");
		// Derived from pkix rather than given as a full string, so it follows whatever pkix holds;
		// regCtrl and the entity-type OIDs chain on from here in the same way.
		pkip.setOidUnder(pkix, "5");
		
		regCtrl = new ObjectIdentifier("id-regCtrl");
		regCtrl.setOidUnder(pkip, "1");
		
		regCtrlEntityType = new ObjectIdentifier("id-regCtrl-entityType");
		regCtrlEntityType.setOidUnder(regCtrl, "100");
		
		// shares its name with regCtrlEntityType, under arc 200
		regCtrlEntityTypeTwo = new ObjectIdentifier("id-regCtrl-entityType");
		// TypedValue's content-type dispatch tests regCtrlEntityType but not this constant.
		regCtrlEntityTypeTwo.setOidUnder(regCtrl, "200");
		
		vendor = new ObjectIdentifier("id-koal");
		vendor.setOid("2.16.156.1.11000");
		
		vendorCa = new ObjectIdentifier("id-koal-ca");
		vendorCa.setOidUnder(vendor, "10");
		
		vendorCaCertReq = new ObjectIdentifier("id-koal-ca-certreq");
		vendorCaCertReq.setOidUnder(vendorCa, "1");
		
		vendorCaKeyNotBefore = new ObjectIdentifier("id-koal-ca-keynotbefore");
		vendorCaKeyNotBefore.setOidUnder(vendorCa, "21");
		
		vendorCaKeyNotAfter = new ObjectIdentifier("id-koal-ca-keynotafter");
		vendorCaKeyNotAfter.setOidUnder(vendorCa, "22");
		
		// The escrow, revocation, user-info, card and RA serial OIDs are written as full strings
		// under 2.16.156.1.11000.2 (arcs 1, 2, 20, 21 and 22) rather than derived from vendor with
		// setOidUnder.
		vendorCaEscrowReq = new ObjectIdentifier("id-koal-ca-escrowReq");
		vendorCaEscrowReq.setOid("2.16.156.1.11000.2.1");
		
		vendorCaCertRevReq = new ObjectIdentifier("id-koal-ca-certRevReq");
		vendorCaCertRevReq.setOid("2.16.156.1.11000.2.2");
		
		vendorCaUserInfo = new ObjectIdentifier("id-koal-ca-userInfo");
		vendorCaUserInfo.setOid("2.16.156.1.11000.2.20");
		
		cardSn = new ObjectIdentifier("id_sheca_card_sn");
		cardSn.setOid("2.16.156.1.11000.2.21");
		
		raSn = new ObjectIdentifier("id_ra_sn");
		raSn.setOid("2.16.156.1.11000.2.22");
		
		vendorPki3Des = new ObjectIdentifier("id_koal_pki_3des");
		// The same dotted string as desCbc in CmsOids.
		vendorPki3Des.setOid("1.3.14.3.2.7");	
		
		vendorPkiSsf33 = new ObjectIdentifier("id_koal_pki_SSF33");
		vendorPkiSsf33.setOid("2.16.156.1.11000.3.33");	
	}
	
	/** Calling this makes sure the static OIDs above are initialized. */
	public static void init() {
		
	}
	

}
