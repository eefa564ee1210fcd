/*
 * Models an X.509 certificate as an ASN.1 tree. The outer signed wrapper holds a TbsCertificate as
 * its identifier, and the reader's getters reach into that inner sequence by casting the
 * identifier and calling its static accessors. main shows the intended order of calls: setEncoded
 * with the certificate bytes first, then getters such as getPublicKey. setAlgorithm keeps the
 * wrapper and the inner signature field in step. getCertificate hands the bytes to the JDK X.509
 * parser instead of using the tree.
 */
package app.asn.pki;

import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;
import app.crypto.cert.Base64Codec;
import app.x500.X500NameAttributes;
import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

public class CertificateReader extends SignedWrapper{
    /**
     * The to-be-signed body of the certificate. Its ten components are added in the constructor in
     * the order the sequence is encoded and read, so that order must not change.
     */
    public class TbsCertificate extends  Asn1Sequence {
        public CertVersion version;
        public IntegerValueNode serialNumber;
        public AlgorithmIdentifierNode signature;
        public SimpleStringWrapper issuer;
        public CertificateValidity validity;
        public SimpleStringWrapper subject;
        public SubjectPublicKeyInfo subjectPublicKeyInfo;
        public DisplayText issuerUniqueId;
        public DisplayText subjectUniqueId;
        public Extensions extensions;
        
        /**
         * These static accessors take the instance as an argument; the outer class's getters call
         * them after casting the wrapper's identifier.
         */
        public static DisplayText getSubjectUniqueId(TbsCertificate tbs) {
        	return tbs.subjectUniqueId;
        }
        
        public static CertVersion getVersion(TbsCertificate tbs) {
        	return tbs.version;
        }
        
        public static IntegerValueNode getSerialNumber(TbsCertificate tbs) {
        	return tbs.serialNumber;
        }          
        
        public static AlgorithmIdentifierNode getSignature(TbsCertificate tbs) {
        	return tbs.signature;
        }          

        public static SimpleStringWrapper getIssuer(TbsCertificate tbs) {
        	return tbs.issuer;
        }

        public static SimpleStringWrapper getSubject(TbsCertificate tbs) {
        	return tbs.subject;
        }

        public static CertificateValidity getValidity(TbsCertificate tbs) {
        	return tbs.validity;
        }

        public static SubjectPublicKeyInfo getSubjectPublicKeyInfo(TbsCertificate tbs) {
        	return tbs.subjectPublicKeyInfo;
        }

        public static DisplayText getIssuerUniqueId(TbsCertificate tbs) {
        	return tbs.issuerUniqueId;
        }

        public static Extensions getExtensions(TbsCertificate tbs) {
        	return tbs.extensions;
        }

        public TbsCertificate() {
            super();
            // Only version gets a default, V1. Version and the last three components are the only
            // ones given an encodeHeader call, with second arguments 0, 1, 2 and 3 in turn.
            this.version = new CertVersion("version");
            this.version.encodeHeader(128, 0, 2, false);
            this.version.setDefaultValue2(CertVersion.V1);
            this.addComponent(this.version);
            this.serialNumber = new IntegerValueNode("serialNumber");
            this.addComponent(this.serialNumber);
            this.signature = new AlgorithmIdentifierNode("signature");
            this.addComponent(this.signature);
            this.issuer = new SimpleStringWrapper("issuer");
            this.addComponent(this.issuer);
            this.validity = new CertificateValidity("validity");
            this.addComponent(this.validity);
            this.subject = new SimpleStringWrapper("subject");
            this.addComponent(this.subject);
            this.subjectPublicKeyInfo = new SubjectPublicKeyInfo("subjectPublicKeyInfo");
            this.addComponent(this.subjectPublicKeyInfo);
            this.issuerUniqueId = new DisplayText("issuerUniqueID");
            this.issuerUniqueId.encodeHeader(128, 1, 1, true);
            this.addComponent(this.issuerUniqueId);
            this.subjectUniqueId = new DisplayText("subjectUniqueID");
            this.subjectUniqueId.encodeHeader(128, 2, 1, true);
            this.addComponent(this.subjectUniqueId);
            this.extensions = new Extensions("extensions");
            this.extensions.encodeHeader(128, 3, 2, true);
            this.addComponent(this.extensions);
        }        
        
        /**
         * All components are built by this() before setValueFromString applies the name.
         */
        public TbsCertificate(String name) {
            this();
            this.setValueFromString(name);
        }          
    }
  
    /**
     * At construction the identifier is a TbsCertificate named tbs. Every getter below casts it
     * back, so setting an identifier of another type would make them throw ClassCastException.
     */
    public CertificateReader() {
        super();
        setIdentifier(new TbsCertificate("tbs"));
    }
    
    public CertificateReader(String name) {
        this();
        this.setValueFromString(name);
    }

    /**
     * Decodes the embedded Base64 certificate and passes the bytes to setEncoded. It prints a line
     * only if a public key can be read; any failure is printed as a stack trace.
     */
    static public void main(String[] args) {

        CertificateReader cert;
    
        cert = new CertificateReader();

        try {
            cert.setEncoded(Base64Codec.decode(("MIICjjCCAfegAwIBAgIMFRwT3giuL5YpM4tNMA0GCSqGSIb3DQEBBQUAMDsxCzAJ"
                    +"BgNVBAYTAkNOMQwwCgYDVQQKEwNQS0kxDTALBgNVBAsTBEtPQUwxDzANBgNVBAMT"
                    +"BlRFU1RDQTAeFw0wMzEwMjAxMDE0MzBaFw0wNTEwMTkxMDE0MzBaMF4xGDAWBgNV"
                    +"BAMTDzY2MDIwOTg3NjU0MzIxMDENMAsGA1UEKhMEa2luZzEXMBUGA1UEARMONjYw"
                    +"MjY2NjYwOTg3MDMxCzAJBgNVBAYTAkNOMQ0wCwYDVQQUEwQzMjM0MIGfMA0GCSqG"
                    +"SIb3DQEBAQUAA4GNADCBiQKBgQDMgyyzSjfD+MG6plBsYV0GWgzt/abUG1Qb+NNw"
                    +"rsdBlnt7GJT1mhiT/Qf31itJR5kGojbTssrvxgu6BH8QqU613P9QB05VISUvmOCh"
                    +"1YYGXW6YHJQgKGW++pxsfryIlcn4o2wILLoZxjoeue6NAIJ+kx6gkAecy3I4U1rj"
                    +"YeHXGQIDAQABo3QwcjBwBgNVHR8EaTBnMGWgY6BhpF8wXTEQMA4GA1UEChMHYWJj"
                    +"dGVzdDEcMBoGA1UECxMTQ1JMRGlzdHJpYnV0ZVBvaW50czEPMA0GA1UECxMGVEVT"
                    +"VENBMRowGAYDVQQDExFlbnRpdHlpZDdncm91cGlkMDANBgkqhkiG9w0BAQUFAAOB"
                    +"gQAdNEEq3dv8m0nu96TN6k7ETMa45gf+bdNS4x9p6pvEUHxS7Y3fYl/IszsARhK5"
                    +"Le7ZBxxPanA+J/X/DMNba7JS7io/aOf6xUOJLOvNh5FrryVMAhN0DHofnwbUH4uy"
                    +"Nk0ljLS0x8M0cNAbCzaHI+an6V0YIfm1ekt0a74f537mzQ==").getBytes()));
            if(cert.getPublicKey()!=null) {
                System.out.println("Get Key success");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Scans the extensions in order and returns the value of the first one whose extnId equals
     * oid. It returns null when none matches or the list is empty. Despite the name, it searches
     * only extensions, not name attributes.
     */
    public DataValue findAttribute(ObjectIdentifier oid) {
        Extensions extensions;
        Extension extension;

        extensions = this.getExtensions();
        for(int i=0; i<extensions.getComponentCount(); i++) {
            extension = extensions.getExtension(i);
            if(extension.getExtnId().equals(oid)) {
                return extension.getExtnValue();
            }
        }
        return null;
    }

    /**
     * Stores the algorithm in two places: super records it in the wrapper, then it is copied into
     * the TBS signature field, so the inner and outer identifiers match as X.509 requires. A null
     * parameters argument is replaced by a NullValue.
     */
    @Override
    public void setAlgorithm(ObjectIdentifier algorithm, Asn1Element parameters) {
        super.setAlgorithm(algorithm, parameters);
        this.getAttributeContainer().getAlgorithm().copyFrom((Asn1Element) algorithm);
        this.getAttributeContainer().getParameters().setValue((parameters==null)? new NullValue("null"):parameters);
    }
    
    /**
     * Parses the bytes from getContents with the platform X.509 CertificateFactory. Any exception,
     * including a parse failure, returns null instead of propagating.
     */
    public X509Certificate getCertificate() {
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(this.getContents()));
        } catch (Exception e) {
            return null;
        }
    }
    
    public SimpleStringWrapper getIssuer() {
        return TbsCertificate.getIssuer((TbsCertificate)this.getIdentifier());
    }
    
    public Extensions getExtensions() {
        return TbsCertificate.getExtensions((TbsCertificate)this.getIdentifier());
    }
    
    /**
     * Returns the issuer's common name through getAttributeValue. X500NameAttributes.init() runs
     * on every call, before the attribute constant is read, as in the other name getters.
     */
    public String getIssuerCN() {
        X500NameAttributes.init();
        return this.getIssuer().getAttributeValue(X500NameAttributes.CommonName);
    }
    
    public DisplayText getIssuerUniqueId() {
        return TbsCertificate.getIssuerUniqueId((TbsCertificate)this.getIdentifier());
    }
    
    public CertificateValidity getValidity() {
        return TbsCertificate.getValidity((TbsCertificate)this.getIdentifier());
    }
    
    public String getSubjectCN() {
        X500NameAttributes.init();
        return this.getSubject().getAttributeValue(X500NameAttributes.CommonName);
    }
    
    /**
     * Delegates to the subject public key info; main treats a null result as failure.
     */
    public PublicKey getPublicKey() {
        return this.getSubjectPublicKeyInfo().getPublicKey();
    }
    
    public IntegerValueNode getSerialNumber() {
        return TbsCertificate.getSerialNumber((TbsCertificate)this.getIdentifier());
    }
    
    public SimpleStringWrapper getSubject() {
        return TbsCertificate.getSubject((TbsCertificate)this.getIdentifier());
    }
    
    /**
     * Reads the e-mail attribute from the subject name, not from any extension.
     */
    public String getSubjectEmail() {
        X500NameAttributes.init();
        return this.getSubject().getAttributeValue(X500NameAttributes.RsaEmailAddress);
    }
    
    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return TbsCertificate.getSubjectPublicKeyInfo((TbsCertificate)this.getIdentifier());
    }
    
    /**
     * Returns the TBS signature field, the same node that setAlgorithm writes into.
     */
    public AlgorithmIdentifier getAttributeContainer() {
        return TbsCertificate.getSignature((TbsCertificate)this.getIdentifier());
    }
    
    public DisplayText getSubjectUniqueId() {
        return TbsCertificate.getSubjectUniqueId((TbsCertificate)this.getIdentifier());
    }
    
    /**
     * Casts the validity node's value to Date, so a value of any other type throws
     * ClassCastException. getNotAfter does the same for the end time.
     */
    public Date getNotBefore() {
        return (Date)this.getValidity().getNotBefore().getValue();
    }
    
    public Date getNotAfter() {
        return (Date)this.getValidity().getNotAfter().getValue();
    }
    
    public CertVersion getVersion() {
    	return TbsCertificate.getVersion((TbsCertificate)this.getIdentifier());
    }
}
