/*
 * Models an X.509 CRL on top of SignedWrapper, with a TbsCertList installed as its identifier
 * element. The outer getters cast getIdentifier() to TbsCertList and delegate to it. setAlgorithm
 * writes the same algorithm into both the outer wrapper and the inner signature field, so the two
 * stay in step. The inner list has these components in order: signature, issuer, lastUpdate,
 * nextUpdate and an optional sequence of CrlEntry items.
 */
package x509.crl;

import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;
import app.asn1.TimeValue;
import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;
import app.asn.pki.SignedWrapper;
import app.asn.pki.SimpleStringWrapper;

/*
 * CertificateList  ::=  SEQUENCE  {
 *        tbsCertList          TbsCertList,
 *        signatureAlgorithm   AlgorithmIdentifier,
 *        signature            BIT STRING  }  
 */
@SuppressWarnings({
"serial"
})
public class CertificateList extends SignedWrapper {

	public CertificateList() {
		// Every getter below casts getIdentifier() to TbsCertList. Replacing this identifier with
		// another type would make those casts throw ClassCastException.
		setIdentifier(new TbsCertList("tbs"));
	}
	
	public CertificateList(String tag) {
		this();
		setValueFromString(tag);
	}
	
	@Override
	public void setAlgorithm(ObjectIdentifier algorithmId, Asn1Element params) {
		super.setAlgorithm(algorithmId,params);

		getTbsSignature().getAlgorithm().copyFrom((Asn1Element) algorithmId);
		getTbsSignature().getParameters().setActual2(params);
	}

	
	// Appends to revokedCertificates, whose items are built as CrlEntry.
	public void addCrlEntry(CrlEntry entry) {
		getRevokedCertificates().addComponent(entry);	
	}
	
    public SimpleStringWrapper getIssuer() {
		return ((TbsCertList)getIdentifier()).getIssuer();
    }
    
	
    /*
     * TbsCertList  ::=  SEQUENCE  {
        version             Version OPTIONAL,
                                  -- if present, shall be v2
        signature           AlgorithmIdentifier,
        issuer              Name,
        thisUpdate          Time,
        nextUpdate          Time OPTIONAL,
        revokedCertificates SEQUENCE OF SEQUENCE  {
                userCertificate  CertificateSerialNumber,
                revocationDate   Time,
                crlEntryExtensions   Extensions OPTIONAL
                                   -- if present, version shall be v2
             }  OPTIONAL,
        crlExtensions       [0]  EXPLICIT  Extensions OPTIONAL
                                   -- if present, version shall be v2
        }       

     */
	public class TbsCertList extends Asn1Sequence {
		public AlgorithmIdentifierNode signature;
		public SimpleStringWrapper issuer;
		/**
		 * Occupies the thisUpdate position of the definition above.
		 */
		public TimeValue lastUpdate;
		public TimeValue nextUpdate;
		public SequenceOf revokedCertificates;

		
		public TbsCertList() {
			this.signature = new AlgorithmIdentifierNode("signature");
			addComponent(this.signature);

			this.issuer = new SimpleStringWrapper("issuer");
			addComponent(this.issuer);

			this.lastUpdate = new TimeValue("lastUpdate");
			addComponent(this.lastUpdate);

			this.nextUpdate = new TimeValue("nextUpdate");
			addComponent(this.nextUpdate);
			
			
			this.revokedCertificates = new SequenceOf("revokedCertificates");
			// Items decoded into this sequence are built as CrlEntry.
			this.revokedCertificates.setComponentType(CrlEntry.class);
			// Optional, so a CRL with no revoked entries can leave this sequence out.
			this.revokedCertificates.setOptional(true);
			addComponent(this.revokedCertificates);
		}
		
		public TbsCertList(String tag) {
			this();
			setValueFromString(tag);
		}

		public SimpleStringWrapper getIssuer() {
			return this.issuer;
		}

		public TimeValue getNextUpdate() {
			return this.nextUpdate;
		}

		public TimeValue getLastUpdate() {
			return this.lastUpdate;
		}

		public SequenceOf getRevokedCertificates() {
			return this.revokedCertificates;
		}

		public AlgorithmIdentifier getSignature() {
			return this.signature;
		}

	}

	public TimeValue getNextUpdate() {
		return ((TbsCertList)getIdentifier()).getNextUpdate();
	}

	public TimeValue getLastUpdate() {
		return ((TbsCertList)getIdentifier()).getLastUpdate();
	}

	public SequenceOf getRevokedCertificates() {
		return ((TbsCertList)getIdentifier()).getRevokedCertificates();
	}

	// Returns the algorithm inside the signed body, which setAlgorithm keeps equal to the
	// wrapper's.
	public AlgorithmIdentifier getTbsSignature() {
		return ((TbsCertList)getIdentifier()).getSignature();
	}
}
