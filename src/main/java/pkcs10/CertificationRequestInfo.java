/*
 * Models a PKCS #10 request as an outer sequence of three components: an inner body, a signature
 * algorithm node and a signature Choice. The inner RequestInfoBody holds the version (preset to
 * 0), the subject, the subject public key info and a context-tagged attribute set. The outer
 * getters reach the body's fields through static helpers that take the body as an argument. Each
 * constructor that takes a tag first builds the full default structure and then applies the tag.
 */
package pkcs10;

import app.asn1.Asn1Sequence;
import app.asn1.Choice;
import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;
import app.asn.pki.CertVersion;
import app.asn.pki.SimpleStringWrapper;
import app.asn.pki.SubjectPublicKeyInfo;
import app.x500.X500NameAttributes;
import asn1.x509.AttributeSet;

import java.math.BigInteger;

/*
 *CertificationRequestInfo ::= SEQUENCE
 *{
 *  version             INTEGER { v1(0) } (v1, ...),
 *  subject             Name,
 *  subjectPKInfo       SubjectPublicKeyInfo{{ PKInfoAlgorithms }},
 *  attributes          [0] Attributes{{ CRIAttributes }}
 *}
 */
public class CertificationRequestInfo extends Asn1Sequence {

	/**
	 * The to-be-signed body, and the one source for the version, subject, key info and attributes
	 * getters below.
	 */
	public  RequestInfoBody certificationRequestInfo;
	public  AlgorithmIdentifierNode signatureAlgorithm;
	public  Choice signature;
	
	/**
	 * The components are registered in the order the sequence lists them: body, algorithm,
	 * signature.
	 */
	public CertificationRequestInfo() {
		this.certificationRequestInfo = new RequestInfoBody("certificationRequestInfo");
		addComponent(this.certificationRequestInfo);
		
		this.signatureAlgorithm = new AlgorithmIdentifierNode("signatureAlgorithm");
		addComponent(this.signatureAlgorithm);

		this.signature = new Choice("signature");
		addComponent(this.signature);
	}
	
	/**
	 * Runs the no-argument constructor first so every component exists before setValueFromString
	 * applies the tag.
	 */
	public CertificationRequestInfo(String tag) {
		this();
		setValueFromString(tag);
	}
	
	public AttributeSet getAttributes() {
		return RequestInfoBody.attributesOf(this.certificationRequestInfo);
	}
	
	public Choice getSignature() {
		return this.signature;
	}
	
	public RequestInfoBody getRequestInfo() {
		return this.certificationRequestInfo;
	}
	
	public AlgorithmIdentifier getSignatureAlgorithm() {
		return this.signatureAlgorithm;
	}
	
	/**
	 * Returns the subject's CommonName attribute value, calling X500NameAttributes.init() on every
	 * call before that constant is used.
	 */
	public String getSubjectName() {
		X500NameAttributes.init();
		return getSubject().getAttributeValue(X500NameAttributes.CommonName);
	}
	
	public SimpleStringWrapper getSubject() {
		return RequestInfoBody.subjectOf(this.certificationRequestInfo);
	}

	public 		SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return RequestInfoBody.subjectPublicKeyInfoOf(this.certificationRequestInfo);
	}
	
	public CertVersion getVersion() {
		return RequestInfoBody.versionOf(this.certificationRequestInfo);
	}
	
	public class RequestInfoBody extends Asn1Sequence {
		public CertVersion version;
		public SimpleStringWrapper subject;
		public SubjectPublicKeyInfo subjectPKInfo;
		public AttributeSet attributes;

		public RequestInfoBody() {
			this.version = new CertVersion("version");
			// 0 is v1, the only version the definition above allows.
			this.version.setValue(BigInteger.valueOf(0L));
			addComponent(this.version);
			
			this.subject = new SimpleStringWrapper("subject");
			addComponent(this.subject);

			this.subjectPKInfo = new SubjectPublicKeyInfo("subjectPKInfo");
			addComponent(this.subjectPKInfo);
			
			this.attributes = new AttributeSet("attributes");
			// 0x80 is the context-specific class bit of an ASN.1 identifier, which matches the [0]
			// tag on attributes in the definition.
			this.attributes.encodeHeader(0x80, 0, 1, false);
			addComponent(this.attributes);
		}
		
		public RequestInfoBody(String tag) {
			this();
			setValueFromString(tag);
		}	

		/**
		 * These static helpers take the body as an explicit argument, and the outer class's
		 * getters go through them.
		 */
		public static CertVersion versionOf(RequestInfoBody body) {
			return body.version;
		}
		
		public static SimpleStringWrapper subjectOf(RequestInfoBody body) {
			return body.subject;
		}
		
		public static SubjectPublicKeyInfo subjectPublicKeyInfoOf(RequestInfoBody body) {
			return body.subjectPKInfo;
		}
		
		public static AttributeSet attributesOf(RequestInfoBody body) {
			return body.attributes;
		}
	
	}
}
