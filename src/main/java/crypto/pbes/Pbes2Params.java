/*
 * Models the PBES2 parameter sequence and uses it to encrypt or decrypt data with a password. The
 * constructor adds the key-derivation component and then the encryption-scheme component, matching
 * their order in the sequence. processCipher reads the PBKDF2 parameters from the key-derivation
 * component and derives a key. It cuts that key to 16 or 32 bytes for AES-128-CBC or AES-256-CBC,
 * takes the IV from the scheme's parameters and runs AES/CBC/PKCS5Padding in the requested mode.
 */
package crypto.pbes;

import app.asn1.Asn1Sequence;

import crypto.cms.InitVector;
import crypto.cms.CmsOids;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.CipherParamsSelector;

/**
 PBES2-params ::= SEQUENCE
 {
   keyDerivationFunc   KeyDerivationFunc {{PBES2-KDFs}},
   encryptionScheme    AlgorithmIdentifier {{PBES2-Encs}}
 }
 */
public class Pbes2Params extends Asn1Sequence {
    
    /** PBES2-KDFs ALGORITHM-ID ::= { ... pbkdf2 ... } */
    public KeyDerivationFunc keyDerivationFunc;
    
    /** PBES2-Encs ALGORITHM-ID ::= { ... aes128-CBC, aes256-CBC ... } */
    public CipherParamsSelector encryptionScheme;

    public Pbes2Params() {
        addComponent(keyDerivationFunc = new KeyDerivationFunc("keyDerivationFunc"));
        addComponent(encryptionScheme = new CipherParamsSelector("encryptionScheme"));
    }

    public Pbes2Params(String context) {
        this();
        setName(context);
    }
    
    public byte[] processCipher(byte[] password, byte[] data, int mode) throws Exception {
        // The cast works only when the key-derivation algorithm is PBKDF2; any other algorithm
        // holds a different parameter type and fails here.
        Pbkdf2Params keyParams = (Pbkdf2Params) keyDerivationFunc.getParameters().getActual();
        byte[] key = keyParams.deriveKey(password);
        
        byte[] actualKey = null;
        if (encryptionScheme.getAlgorithm().equals(CmsOids.aes128Cbc)) {
            actualKey = new byte[16];
    		// deriveKey returns 64 bytes, so both key sizes fit and only the leading bytes are
    		// used.
    		System.arraycopy(key, 0, actualKey, 0, 0 + 16);
        } else if (encryptionScheme.getAlgorithm().equals(CmsOids.aes256Cbc)) {
            actualKey = new byte[32];
    		System.arraycopy(key, 0, actualKey, 0, 0 + 32);
        }
        
        byte[] data1 = (byte[]) ((InitVector)encryptionScheme.getParameters().getActual()).getValue();
    	IvParameterSpec iv = new IvParameterSpec(data1);

        Cipher cipher = null;
        SecretKeySpec keySpec = null;
        if (encryptionScheme.getAlgorithm().equals(CmsOids.aes128Cbc) || encryptionScheme.getAlgorithm().equals(CmsOids.aes256Cbc)) { 
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            keySpec = new SecretKeySpec(actualKey, "AES");
        } else {
            throw new java.security.NoSuchAlgorithmException("Unsupported encryption scheme: " + encryptionScheme.getAlgorithm());
        }
        
        // mode is a Cipher mode constant, for example Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
        cipher.init(mode, keySpec, iv);
    	return cipher.doFinal(data);
    }

    /** Returns the encryptionScheme */
    public AlgorithmIdentifier getEncryptionScheme() {
        return encryptionScheme;
    }

    /** Returns the keyDerivationFunc */
    public AlgorithmIdentifier getKeyDerivationFunc() {
        return keyDerivationFunc;
    }
    
}
