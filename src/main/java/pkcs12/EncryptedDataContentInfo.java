package pkcs12;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.CertificateReader;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Integer;
import app.asn1.ClassLookup;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;
import pkcs.structures.EncryptedContentInfo;
import pkcs.structures.ContentInfo;
import pkcs.structures.ContentTypeAttr;
import pkcs.structures.EncryptedData;
import pkcs.structures.PbeAlgorithmChecker;
import crypto.cms.CmsOids;
import pkcs9.attr.ExtensionSetAttr;
import pkcs9.attr.Pkcs9Oids;
import pkcs9.attr.SubjectKeyIdentifier;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Builds and reads PKCS#12 {@link ContentInfo ContentInfos} that wrap
 * {@link EncryptedData} messages.
 *
 * @see ClassLookup
 */
public class EncryptedDataContentInfo {
    
    /**
     * The default number of iterations used in key derivation.
     */
    public static final int ITERATIONS = 2000;
    
    /**
     * The default PBE algorithm OID used in key derivation and encryption.
     */
    public static final ObjectIdentifier DEFAULT_PBE_ALGORITHM = 
        Pkcs12Oids.pbeWithShaAnd3KeyDes;
    
    /**
     * The {@link ContentInfo} decoded from the byte array representation.
     */
    public ContentInfo contentInfo;
    
    /**
     * The {@link EncryptedData} bag within the {@link #contentInfo} object.
     */
    public EncryptedData encryptedData;
    
    /**
     * Initializes a PFX with an empty {@link EncryptedData} wrapped in a {@link ContentInfo}.
     */
    public EncryptedDataContentInfo() {
        super();
        
        encryptedData = new EncryptedData("encryptedData");
        encryptedData.getVersion().setValue(Asn1Integer.fromInt(0));
        encryptedData.getEncryptedContentInfo().getContentType().setValue(
                CmsOids.data.getValue());
        
        contentInfo = new ContentInfo("contentInfo");
        contentInfo.getContentType().copyFrom(CmsOids.encryptedData);
        contentInfo.getContentData().setActual2(encryptedData);
    }
    
    /**
     * Initializes a PFX with the given {@link ContentInfo authSafe} (this is the root
     * {@link ContentInfo} in the PKCS#12 implementation).
     * 
     * @param contentInfo the root {@link ContentInfo} authSafe.
     */
    public EncryptedDataContentInfo(ContentInfo contentInfo) {
        super();
        
        this.contentInfo = contentInfo;
        this.encryptedData = (EncryptedData)contentInfo.getContentData().getActual();
    }
    
    /**
     * Adds a {@link CertificateReader} to the PKCS#12 message.
     * 
     * @param cert the {@link CertificateReader} to add.
     * @param password the password to use to encrypt the bag.
     * @param iterations the PBE iteration count.
     * @param macSalt the PBE salt.
     * @param friendlyName the value of the friendlyName attribute.
     * 
     * @throws Pkcs12Exception for unexpected exceptions and problems constructing the bag
     * that wraps the {@link CertificateReader}.
     * @throws Asn1EncodeException for encoding problems.
     */
    public void addCertificate(CertificateReader cert, char[] password, int iterations, byte[] macSalt, String friendlyName) 
    throws Pkcs12Exception, Asn1EncodeException {
        ObjectIdentifier digestOid = Pkcs12Oids.pbeWithShaAnd40BitRc2;
        
        try {
            // Create the certBag for the SafeContents.
            DataValue certOctets = new DataValue("certOctetString");
            certOctets.setValue(cert.getEncoded());
            
            CertBag certBag = new CertBag("certBag");
            certBag.getCertId().copyFrom(Pkcs12Oids.x509Certificate);
            certBag.getCertValue().setActual(certOctets);
            
            // Create a SafeBag for the SafeContents.
            SafeBag safeBag = new SafeBag("safeBag");
            safeBag.getBagIdField().copyFrom(Pkcs12Oids.certBag);
            safeBag.getBagValueField().setActual(certBag);
            
            // Add the friendlyName attribute to the SafeBag.
            ExtensionSetAttr cname = new ExtensionSetAttr("friendlyName");
            cname.setValue(friendlyName);
            safeBag.addAttribute(Pkcs9Oids.FRIENDLY_NAME, cname);
            
            // Add the localKeyId attribute to the SafeBag.
            SubjectKeyIdentifier localKeyId = new SubjectKeyIdentifier(cert);
            safeBag.addAttribute(Pkcs9Oids.LOCAL_KEY_ID, localKeyId);
            
            // Add all of those bags to the SafeContents.
            SafeContents safeContents = new SafeContents("safeContents");
            safeContents.addComponent(safeBag);
            
            // Encrypt SafeContents with supplied password and key derivation parameters.
            encrypt(safeContents.getEncoded(), password, iterations, macSalt, digestOid);
            
        } catch (Exception e) {
            throw new Pkcs12Exception("Unable to encode the certificate: " + e.getMessage(), e);
        }
    }
    
    /**
     * Decodes a {@link ContentInfo} whose content must be {@link EncryptedData}.
     * 
     * @param source the source data set.
     * @throws Asn1Exception if there is a problem decoding the data.
     */
    public void load(byte[] source) 
    throws Asn1Exception {
        this.load(source, false);
    }
    
    /**
     * Decodes a {@link ContentInfo} whose content must be {@link EncryptedData}.
     * 
     * @param source the source data set.
     * @param validate the validate flag.
     * 
     * @throws Asn1Exception if there is a problem decoding the data.
     */
    public void load(byte[] source, boolean validate) 
    throws Asn1Exception {
        this.load(source, null, validate);
    }
    
    /**
     * Decodes a {@link ContentInfo} whose content must be {@link EncryptedData}.
     * 
     * @param source the source data set.
     * @param lookup an optional lookup that provides the Java classes
     * to the ASN.1 decoder when processing Any types.
     * @param validate the validate flag.
     * 
     * @throws Asn1Exception if there is a problem decoding the data or the content
     * type is not encryptedData.
     */
    public void load(byte[] source, ClassLookup lookup, boolean validate) 
    throws Asn1Exception {           
        // Create the lookup class resolver for looking up a class based on the OID.
        ClassResolver resolver = new ClassResolver(lookup);
        
        // Decode the ContentInfo;
        contentInfo = new ContentInfo("contentInfo");
        contentInfo.setContentEncoder(resolver);
        contentInfo.setEncoded(source);
                    
        if (!CmsOids.encryptedData.equals(contentInfo.getContentType())) {
            encryptedData = null;
            
            throw new Asn1Exception("contentType of decoded PKCS#7 message must be " +
                    "encryptedData");
        }
        
        // Grab the encrypted data from the parsed contents.
        encryptedData = (EncryptedData)contentInfo.getContentData().getActual();        
    }
    
    /**
     * Encrypts with the default iteration count and PBE algorithm and a
     * random 20-byte salt.
     * 
     * @param contents the contents to encrypt.
     * @param password the password used for the key derivation function.
     * @throws Asn1EncodeException for any encoding exceptions.
     */
    public void encrypt(byte[] contents, char[] password) 
    throws Asn1EncodeException {        
        this.encrypt(contents, password, ITERATIONS, DEFAULT_PBE_ALGORITHM);
    }
    
    /**
     * Encrypts raw data using the password-based cryptography and associated ASN types 
     * specified in the PKCS#12 specification, with a random 20-byte salt.
     * 
     * @param contents the contents to encrypt.
     * @param password the password used for the key derivation function.
     * @param iterations the PBE iteration count.
     * @param digestOid the PBE algorithm for the cipher implementation
     * 
     * @throws Asn1EncodeException for any encoding exceptions.
     */
    public void encrypt(byte[] contents, char[] password, int iterations, ObjectIdentifier digestOid) 
    throws Asn1EncodeException {
        SecureRandom random = new SecureRandom();
        
        byte[] salt = new byte[20];
        random.nextBytes(salt);
        
        this.encrypt(contents, password, iterations, salt, digestOid);
    }

    /**
     * PKCS12 password encryption uses the PBEParameter form.
     */
    public void encrypt(byte[] contents, char[] password, int iterations,
            byte[] salt, ObjectIdentifier digestOid)
            throws Asn1EncodeException {
        // Set the data-type OID.
        EncryptedContentInfo encryptedContentInfo =  
                encryptedData.getEncryptedContentInfo();
        encryptedContentInfo.getContentType().copyFrom(CmsOids.data);
        
        // Encode PBE parameters.
        PbeParameters parameters = new PbeParameters("PKCS12PBEParams");
        parameters.getSalt().setValue(salt);
        parameters.getIterations().setValue(Asn1Integer.fromInt(iterations));
        
        // Store PBE parameters in algorithm identifier parameters.
        AlgorithmIdentifier algorithmIdentifier = 
            encryptedContentInfo.getAlgorithmIdentifier();
        algorithmIdentifier.getParameters().setActual(parameters);
        
        try {
            String pbeAlgorithm = digestOid.toString();
            
            algorithmIdentifier.getAlgorithm().copyFrom(digestOid);
            
            // Create key from provided password.
            SecretKeyFactory factory = SecretKeyFactory.getInstance(pbeAlgorithm);
            SecretKey key = factory.generateSecret(new PBEKeySpec(password));
            
            // Create PBEParameterSpec + cipher to do the encryption.
            PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, iterations);
            Cipher cipher = Cipher.getInstance(pbeAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);
            
            // Encrypt contents and store in encryptedData.
            byte[] encryptedContent = cipher.doFinal(contents);
            encryptedContentInfo.getEncryptedContent().setValue(encryptedContent);
        } catch (NoSuchAlgorithmException e) {
            throw new Asn1EncodeException("Could not find necessary algorithm - " 
                    + digestOid, e);
        } catch (InvalidKeySpecException e) {
            throw new Asn1EncodeException("Problem with SecretKeyFactory", e);
        } catch (InvalidKeyException e) {
            throw new Asn1EncodeException("Key generated by SecretKeyFactory " 
                    + "is not compatible with Cipher", e);
        } catch (IllegalBlockSizeException e) {
            throw new Asn1EncodeException("Problem with padding in cipher", e);
        } catch (NoSuchPaddingException e) {
            throw new Asn1EncodeException("Unable to find PKCS5Padding", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new Asn1EncodeException("Cipher doesn't want to play " 
                    + "with PBEParameterSpec", e);
        } catch (BadPaddingException e) {
            throw new Asn1EncodeException("Problem with padding in cipher", e);
        } catch (Exception e) {
            throw new Asn1EncodeException(e);
        }
    }
    
    /**
     * @return the byte array structure representation of this object.
     * @throws Asn1EncodeException for any problem encoding this object.
     */
    public byte[] getEncoded() 
    throws Asn1EncodeException {
        return this.getEncoded(false);
    }
    
    /**
     * @return the byte array structure representation of this object.
     * @param validate the validate flag.
     * @throws Asn1EncodeException for any problem encoding this object.
     */
    public byte[] getEncoded(boolean validate) 
    throws Asn1EncodeException {
        
        return this.contentInfo.getContents();
    }
    
    /**
     * This method is called when there is an encrypted 
     * {@link pkcs.structures.ContentInfo ContentInfo} with an EncryptedData
     * type being used.
     * 
     * @param password the password to use to decrypt the data.
     * @return the decrypted data within the EncryptedData ContentInfo.
     * 
     * @throws Asn1Exception for any problems decrypting the EncryptedData. 
     */
    public byte[] decrypt(char[] password) 
    throws Asn1Exception {
        // Get EncryptedContentInfo from EncryptedData.
        EncryptedContentInfo encryptedContentInfo = this.encryptedData.getEncryptedContentInfo();
        
        // Get PBE parameters from encryptedAlgorithm parameters element.
        PbeAlgorithmChecker algorithmIdentifier = 
            encryptedContentInfo.getAlgorithmIdentifier();
        PbeParameters parameters = (PbeParameters)algorithmIdentifier.getParameters().getActual();
        
        // Create JCE PBEParameterSpec using PBE parameters.
        byte[] salt = (byte[])parameters.getSalt().getValue();
        int numIterations = parameters.getIterations().intValue();
        PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, numIterations);
        
        // Get encrypted data from the encryptedContent element.
        byte[] encryptedData = (byte[]) encryptedContentInfo.getEncryptedContent().getValue();
        
        try {
            // Get the algorithm to do the decryption.
            String pbeAlgorithm = algorithmIdentifier.getAlgorithm().toString();
            
            // Create key from provided password.
            SecretKeyFactory factory = SecretKeyFactory.getInstance(pbeAlgorithm);
            SecretKey key = factory.generateSecret(new PBEKeySpec(password));
            
            // Create cipher to do the decryption.
            Cipher cipher = Cipher.getInstance(pbeAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);
            
            // Decrypt data.
            byte[] decryptedData = cipher.doFinal(encryptedData);
            
            return decryptedData;
        } catch (NoSuchAlgorithmException e) {
            throw new Asn1Exception("Unable to find algorithm specified in ASN object", e);
        } catch (InvalidKeySpecException e) {
            throw new Asn1Exception("Problem with SecretKeyFactory", e);
        } catch (InvalidKeyException e) {
            throw new Asn1Exception("Key generated by SecretKeyFactory " 
                    + "is not compatible with Cipher", e);
        } catch (IllegalBlockSizeException e) {
            throw new Asn1Exception("Problem with padding in cipher", e);
        } catch (NoSuchPaddingException e) {
            throw new Asn1Exception("Unable to find PKCS5Padding", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new Asn1Exception("Cipher doesn't want to play " 
                    + "with PBEParameterSpec", e);
        } catch (BadPaddingException e) {
            throw new Asn1Exception("Problem with padding in cipher", e);
        } catch (Exception e) {
            throw new Asn1Exception(e);
        } 
    }
    
    /**
     * A class finder for the ANY contents of a ContentInfo.  It first asks an optional
     * delegate ClassLookup and otherwise resolves the PKCS#9 contentType attribute
     * to {@link ContentTypeAttr}.
     */
    public class ClassResolver implements ClassLookup {
        public ClassLookup delegate;
        
        public ClassResolver() {
            this(null);
        }
        
        /**
         * Initializes this ClassResolver with an optional delegate.
         * 
         * @param delegate the delegate ClassLookup asked first to resolve classes.
         */
        public ClassResolver(ClassLookup delegate) {
            this.delegate = delegate;
        }

        @Override
        public Class resolveClass(ObjectIdentifier contentType) {
            // If the delegate is not NULL, then we can get an answer to our inquiry.
            Class bagClass = null;
            if (delegate != null) {
                bagClass = delegate.resolveClass(contentType);
            }
            
            // None of the PKCS#12 contexts define the contentTypeAttr, so provide
            // it here when the delegate does not.
            if ((null == bagClass) && (contentType.equals(Pkcs9Oids.CONTENT_TYPE))) {
        	bagClass = ContentTypeAttr.class;
            }
            
            return bagClass;
        }
    }

    /**
     * @return the contentInfo
     */
    public ContentInfo getContentInfo() {
	return contentInfo;
    }
}
