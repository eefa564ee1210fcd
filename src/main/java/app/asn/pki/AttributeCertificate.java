/*
 * Models a signed attribute certificate: the constructor installs an AttributeCertificateInfo
 * sequence as the signed wrapper's content, and every field getter casts getIdentifier() back to
 * that type and reads the field through the inner class's static accessors. The getters return the
 * live component objects, so setting a value on one changes the certificate itself. setAlgorithm
 * keeps the wrapper's algorithm and the inner signature field in step. getExtensionValue searches
 * the extensions list. main builds a sample certificate field by field, then decodes a Base64
 * certificate and reads and adds role names on it.
 */
package app.asn.pki;

import app.asn1.Asn1Element;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Object;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Utf8String;
import app.asn1.DataValue;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;
import app.crypto.cert.Base64Codec;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import message.request.RoleAttributeList;

/**
 * An attribute certificate: a signed AttributeCertificateInfo.
 */
public class AttributeCertificate extends SignedWrapper {
	/**
	 * Create an empty AttributeCertificate instance.
	 */
	public AttributeCertificate() {
		// Every getter below casts getIdentifier() to AttributeCertificateInfo, so this content
		// must stay of that type or the getters throw ClassCastException.
		this.setIdentifier(new AttributeCertificateInfo("AttributeCertificateInfo"));
	}

	public AttributeCertificate(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}

	public static void main(String[] args) {
		// Demo: fills each info field in definition order, then exercises decoding.
		AttributeCertificate attributeCertificate = new AttributeCertificate("attrcert");

		AttCertVersion version = attributeCertificate.getVersion();
		// The version is set from the string "1", which AttCertVersion prints as "v2".
		version.setValue(Asn1Integer.fromString("1"));
		
		
		IntegerValueNode serialNumber = attributeCertificate.getSerialNumber();
		serialNumber.setValue(BigInteger.valueOf(123));
		
		AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier();
		ObjectIdentifier identifier = new ObjectIdentifier("sha1WithRSAEncryption");
		// The dotted OID is set on a standalone object and copied into the new identifier's
		// algorithm field, with an explicit NULL as its parameters.
		identifier.setDottedString("1.2.840.113549.1.1.5");
		algorithmIdentifier.getAlgorithm().copyFrom((Asn1Element) identifier);
		algorithmIdentifier.getParameters().setActual2(new NullValue("null"));
		
		// The finished identifier is copied into the signature field inside the info sequence, not
		// into the outer wrapper.
		attributeCertificate.getSignature2().copyFrom(algorithmIdentifier);
		
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		calendar.setTime(date);
		// Adding 0 days leaves notBefore at the current time; the next add moves the same calendar
		// on, so notAfter is 120 days after notBefore.
		calendar.add(Calendar.DATE, 0);
		Date notBefore = calendar.getTime();
		calendar.add(Calendar.DATE, 120);
		Date notAfter = calendar.getTime();
		OptionalValidity ov = new OptionalValidity("test");
		ov.getNotBefore().setValue(notBefore);
		ov.getNotAfter().setValue(notAfter);
		// The times are copied from a temporary OptionalValidity into the certificate's own
		// validity components.
		attributeCertificate.getValidity().getNotAfter().copyFrom(ov.getNotAfter());
		attributeCertificate.getValidity().getNotBefore().copyFrom(ov.getNotBefore());
		
		GeneralName gn = new GeneralName("gn");
		// The directory-name alternative is chosen before the DN is parsed into it; gn2 below does
		// the same two steps in the opposite order.
		gn.setChoice(gn.getDirectoryName());
		gn.getDirectoryName().parseDNWithDefault("CN=test,O=sample,OU=sample", "PrintableString");
		IssuerSerial issuer = new IssuerSerial("IssuerSerial");
		// The holder is filled through an IssuerSerial carrying the DN
		// "CN=test,O=sample,OU=sample" and serial 123, then copied in.
		issuer.getGeneralNamesField().setValue(gn);
		issuer.getSerialNumber().setValue(BigInteger.valueOf(123));
		
		Holder holder = new Holder("Holder");
		holder.getIssuerSerial().copyFrom(issuer);
		attributeCertificate.getHolder().copyFrom(holder);
		
		GeneralName gn1 = new GeneralName("issuercn");
		gn1.setChoice(gn1.getDirectoryName());
		gn1.getDirectoryName().parseDNWithDefault("CN=test", "PrintableString");
		AttCertIssuer acis = new AttCertIssuer("AttCertIssuer");
		// The issuer uses the v2Form alternative, which AttCertIssuer tags as context [0].
		acis.setChoice(acis.getV2Form());
		acis.getV2Form().getGeneralNames().setValue(gn1);
		
		attributeCertificate.getIssuer().copyFrom(acis);
		
		RoleAttributeList ra = new RoleAttributeList("Attributes");
		Asn1Utf8String role = new Asn1Utf8String();
		role.setValue((Object) "DAU123456789");
		// One UTF8 role is appended to a RoleAttributeList, which is then copied into the
		// certificate's attributes.
		ra.addRole(role);
		attributeCertificate.getAttributes().copyFrom(ra);
		
		
		ExplicitTaggedSequence ets = new ExplicitTaggedSequence("crl");
		DistributionPoint dp = new DistributionPoint("dp");
		GeneralName gn2 = new GeneralName("gn");
		gn2.getDirectoryName().parseDNWithDefault("CN=test,O=sample", "PrintableString");
		gn2.setChoice(gn2.getDirectoryName());
		// The distribution point names itself through its fullName alternative holding gn2; the
		// point is wrapped in an ExplicitTaggedSequence whose encoding becomes the extension
		// value.
		dp.getDistributionPointName().setChoice(dp.getDistributionPointName().getFullName());
		dp.getDistributionPointName().getFullName().setValue(gn2);
		ets.addComponent(dp);
		
		
		SequenceOf extension = new Extensions("sdfsdf");
		// The extension's name and extnId both come from the same OidConstants value, and it is
		// marked non-critical.
		Extension s = new Extension(OidConstants.crlDistributionPointsExtension.toString());
		s.getExtnId().setDottedString(OidConstants.crlDistributionPointsExtension.toString());
		s.getCritical().setValue(new Boolean(false));
		try {
			// getEncoded is called inside a try because it can throw.
			s.setExtnValue(ets.getEncoded());
		} catch (Exception e) {
		}
		
		extension.addComponent(s);
		ExplicitTaggedSequence ii = new ExplicitTaggedSequence("test");
		
		attributeCertificate.getExtensions().copyFrom(extension);

		ObjectIdentifier sha1WithRSAEncryption = new ObjectIdentifier("sha1WithRSAEncryption");
		sha1WithRSAEncryption.setDottedString("1.2.840.113549.1.1.5");
		// Sets the outer algorithm and the inner signature in one call, passing the identifier
		// built earlier.
		attributeCertificate.setAlgorithm(identifier, new NullValue("null"));
		
		// Turns on Asn1Object's debug setting through a static call, so it applies beyond this
		// certificate.
		Asn1Object.setDebug(true);
		
		AttributeCertificate cert2  = new AttributeCertificate("cert2");
		AttCertIssuer aci = new AttCertIssuer("AttCertIssuer2");
		try {
			// The Base64 text is decoded to bytes and setEncoded parses them into cert2, replacing
			// its empty fields.
			cert2.setEncoded(Base64Codec.decode("MIIDeTCCAuICAQIwggF+oHMwY6RhMF8xFTATBgNVBAMeDGg8XBQAQwBBi8FOZjEVMBMGA1UECh4MZXBbV4vBTmZOLV/DMQ8wDQYDVQQHHgZOCm13XgIxDzANBgNVBAgeBk4KbXdeAjENMAsGA1UEBh4EAEMATgIMPKo/XmPLAVAiqq8/oYHbpIHYMIHVMSkwJwYJKoZIhvcNAQkBHhoAdQBzAGUAcgBAAG0AYQBpAGwALgBuAGUAdDEnMCUGA1UEAx4eADEAOQAyAC4AMQA2ADgALgAxADAAMQAuADEAMQAxMQ0wCwYDVQQLHgQASQBUMSswKQYDVQQKHiIAWQBvAHUAcgAgAE8AcgBnAGEAbgBpAHoAYQB0AGkAbwBuMRkwFwYDVQQHHhAAUwBoAGEAbgBnAEgAYQBpMRkwFwYDVQQIHhAAUwBoAGEAbgBnAGgAYQBpMQ0wCwYDVQQGHgQAQwBOoikKAQAwDQYJKoZIhvcNAQEFBQADFQCBPMyCV1J3Gp8tCRqlXtavbmzxiKBhMF+kXTBbMQ0wCwYDVQQGHgQAQwBOMQ8wDQYDVQQIHgZOCm13XgIxDzANBgNVBAceBk4KbXdeAjEPMA0GA1UECh4GAFAASwBJMRcwFQYDVQQDHg4ATgBlAHcAUwBPAEEANTANBgkqhkiG9w0BAQUFAAIMJK7HihXqFSj6bHrXMCIYDzIwMDQwNDE0MDYzNTIzWhgPMjAwNDA4MDMwNjM1MjNaMEAwCwYDVQQDMQQeAgAxMAsGA1UEKjEEHgIAMTALBgNVBAwxBB4CADEwFwYJKoZIhvcNAQkBMQoeCAAxAEAAMQAxMHUwcwYDVR0fAQEABGkwZzBloGOgYaRfMF0xDzANBgNVBAoTBmtvYWxjYTEcMBoGA1UECxMTQ1JMRGlzdHJpYnV0ZVBvaW50czEQMA4GA1UECxMHTmV3U09BNTEaMBgGA1UEAxMRZW50aXR5aWQ4Z3JvdXBpZDAwDQYJKoZIhvcNAQEFBQADgYEAhjULEu0O+GlCRUA+KPGiViAyQaxpa+iKEjPcy2nt7esTHk45ZtQOOe5/as4mvPeVNUXrpNPGFZBaf+kh3FLvvl591Da4q4/wjge28/NpQgCrtAwGCyRCeOfZiVHyJNjqHQERP/Z6vLAA96ch2ztPbTqrJUiAMutSCgZdeNH1zDk=".getBytes()));

			// Index 0 needs at least one role in the decoded attributes; after one more role is
			// added, index 1 is read, which expects at least two.
			System.out.println("the bc is :" + cert2.getAttributes().getRoleNames()[0].toString());
			role = new Asn1Utf8String();
			role.setValue((Object) "TDAU123456789");
			cert2.getAttributes().addRole(role);
			System.out.println("the bc is :" + cert2.getAttributes().getRoleNames()[1].toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		System.out.println("Everything is ok");
	}

	/**
	 * Find the value of the extension with the given identifier.
	 * 
	 * @param identifier
	 *            the extension identifier
	 * @return the extension value, or null if there is no such extension
	 */
	public DataValue getExtensionValue(ObjectIdentifier identifier) {
		// Linear scan in list order: the first extension whose extnId equals the given identifier
		// wins, so with duplicates later ones are never returned; an empty list yields null.
		Extensions extensions = this.getExtensions();
		for (int i = 0; i < extensions.getComponentCount(); i++) {
			Extension ext = extensions.getExtension(i);

			if (ext.getExtnId().equals(identifier)) return ext.getExtnValue();
		}

		return null;
	}

	/**
	 * @see app.asn.pki.SignedWrapper#setAlgorithm(app.asn1.ObjectIdentifier,
	 *      app.asn1.Asn1Element)
	 */
	@Override
	public void setAlgorithm(ObjectIdentifier identifier, Asn1Element parameters) {
		// The superclass call runs first, then the inner signature gets the same OID; a null
		// parameters argument becomes an explicit NULL in the inner copy.
		super.setAlgorithm(identifier, parameters);
		
		this.getSignature2().getAlgorithm().copyFrom((Asn1Element) identifier);
		this.getSignature2().getParameters().setActual2(parameters == null ? new NullValue("null") : parameters);
	}
	
	public AttCertIssuer getIssuer() {
		// Each getter passes the cast content to the matching static accessor, which returns the
		// field object itself rather than a copy.
		return AttributeCertificateInfo.getIssuer((AttributeCertificateInfo) this.getIdentifier());
	}
	
	public AttCertVersion getVersion() {
		return AttributeCertificateInfo.getVersion((AttributeCertificateInfo) this.getIdentifier());
	}
	
	public OptionalValidity getValidity() {
		return AttributeCertificateInfo.getValidity((AttributeCertificateInfo) this.getIdentifier());
	}
	
	public RoleAttributeList getAttributes() {
		return AttributeCertificateInfo.getAttributes((AttributeCertificateInfo) this.getIdentifier());
	}

	public Extensions getExtensions() {
		return AttributeCertificateInfo.getExtensions((AttributeCertificateInfo) this.getIdentifier());
	}

	public AlgorithmIdentifier getSignature2() {
		return AttributeCertificateInfo.getSignature((AttributeCertificateInfo) this.getIdentifier());
	}

	public Holder getHolder() { 
		return AttributeCertificateInfo.getHolder((AttributeCertificateInfo) this.getIdentifier());
	}

	/**
	 * Despite its name, this returns the info's issuerUniqueId component, a DisplayText.
	 */
	public DisplayText getSerialNumberHolder() {
		return AttributeCertificateInfo.getIssuerUniqueId((AttributeCertificateInfo) this.getIdentifier());
	}

	public IntegerValueNode getSerialNumber() {
		return AttributeCertificateInfo.getSerialNumber((AttributeCertificateInfo) this.getIdentifier());
	}

	public Date getNotBefore() {
		// The stored value is cast to Date, so a validity whose time holds another type throws
		// ClassCastException here and in getNotAfter.
		return (Date) this.getValidity().getNotBefore().getValue();
	}

	public Date getNotAfter() {
		return (Date) this.getValidity().getNotAfter().getValue();
	}

	/**
	 * <code>
	     AttributeCertificateInfo ::= SEQUENCE 
	     {
	         version             AttCertVersion,
	         holder              Holder,
	         issuer              AttCertIssuer,
	         signature           AlgorithmIdentifier,
	         serialNumber        CertificateSerialNumber,
	         attCertValidityPeriod   OptionalValidity,
	         attributes              SEQUENCE OF Attribute,
	         issuerUniqueID          DisplayText OPTIONAL,
	         extensions              Extensions OPTIONAL
	     }
	 </code>
	 */
	public class AttributeCertificateInfo extends Asn1Sequence {
		public AttCertVersion version;

		public Holder holder;

		public AttCertIssuer issuer;

		public AlgorithmIdentifierNode signature;

		public IntegerValueNode serialNumber;

		public OptionalValidity validity;

		public RoleAttributeList attributes;

		public DisplayText issuerUniqueId;

		public Extensions extensions;

		/**
		 * Create an empty AttributeCertificateInfo instance.
		 */
		public AttributeCertificateInfo() {
			// addComponent order sets the sequence's field order, matching the definition above;
			// changing it changes how the fields are laid out.
			this.addComponent(this.version = new AttCertVersion("version"));
			this.addComponent(this.holder = new Holder("Holder"));
			this.addComponent(this.issuer = new AttCertIssuer("AttCertIssuer"));
			this.addComponent(this.signature = new AlgorithmIdentifierNode("AlgorithmIdentifier"));
			this.addComponent(this.serialNumber = new IntegerValueNode("CertificateSerialNumber"));
			this.addComponent(this.validity = new OptionalValidity("AttCertValidityPeriod"));
			this.addComponent(this.attributes = new RoleAttributeList("attributes"));
			
			(this.issuerUniqueId = new DisplayText("UniqueIdentifier")).setValueFromBoolean(true);
			// Only the two trailing OPTIONAL fields get setValueFromBoolean(true) before being
			// added, the same call AlgorithmIdentifier makes on its OPTIONAL parameters.
			this.addComponent(this.issuerUniqueId);

			(this.extensions = new Extensions("extensions")).setValueFromBoolean(true);
			this.addComponent(this.extensions);
		}

		/**
		 * Create an AttributeCertificateInfo instance with the specified symbolic
		 * string
		 * 
		 * @param symbolicString
		 */
		public AttributeCertificateInfo(String symbolicString) {
			this();
			this.setValueFromString(symbolicString);
		}

		/**
		 * Static accessors take the instance explicitly; the outer certificate's getters call them
		 * with its cast content.
		 */
		public static Extensions getExtensions(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.extensions;
		}

		public static AlgorithmIdentifierNode getSignature(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.signature;
		}
		
		public static AttCertVersion getVersion(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.version;
		}
		
		public static Holder getHolder(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.holder;
		}
		
		public static AttCertIssuer getIssuer(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.issuer;
		}
		public static OptionalValidity getValidity(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.validity;
		}
		
		public static IntegerValueNode getSerialNumber(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.serialNumber;
		}
		
		public static RoleAttributeList getAttributes(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.attributes;
		}
		
		public static DisplayText getIssuerUniqueId(AttributeCertificateInfo attributeCertificateInfo) {
			return attributeCertificateInfo.issuerUniqueId;
		}
	}
}
