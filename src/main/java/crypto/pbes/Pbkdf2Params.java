/*
 * Models the PBKDF2 parameter sequence and derives a key from a password with it. The constructor
 * adds the salt, the iteration count, an optional key length and the PRF in sequence order, with
 * the PRF preset to HMAC-SHA1. deriveKey computes PBKDF2 directly on a javax.crypto Mac. For each
 * output block it chains HMACs that start from the salt plus the block index, XORs them together,
 * and copies the blocks into the result.
 */
package crypto.pbes;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.asn.pki.AlgorithmIdentifier;

/**
PBKDF2-params ::= SEQUENCE {
      salt CHOICE {
        specified OCTET STRING,
        otherSource AlgorithmIdentifier {{PBKDF2-SaltSources}}
      },
      iterationCount INTEGER (1..MAX),
      keyLength INTEGER (1..MAX) OPTIONAL,
      prf AlgorithmIdentifier {{PBKDF2-PRFs}} DEFAULT algid-hmacWithSHA1 }
 */
public class Pbkdf2Params extends Asn1Sequence {
    
    public SaltChoice salt;
    
    public Asn1Integer iterationCount;
    
    public Asn1Integer keyLength;
    
    public AlgorithmIdentifier prf;

    public Pbkdf2Params() {
        addComponent(salt = new SaltChoice("salt"));
        addComponent(iterationCount = new Asn1Integer("iterationCount"));
        keyLength = new Asn1Integer("keyLength");
        keyLength.setDefaultValue(true);
        addComponent(keyLength);
        prf = new AlgorithmIdentifier("prf");
        prf.getAlgorithm().setValue(PkcsObjectIds.hmacWithSha1.getValue());
        addComponent(prf);
    }
    
    public Pbkdf2Params(String context) {
        this();
        setName(context);
    }
    
    public byte[] deriveKey(byte[] password) throws Exception {
		byte[] salt1 = (byte[]) this.salt.getSpecified().getValue();
        // The output length is fixed at 64 bytes; the keyLength component is not read.
        int derivedKeyLen = 64;
        byte[] derivedKey = new byte[derivedKeyLen];
		
		String alg = null;
        if (prf.getAlgorithm().equals(PkcsObjectIds.hmacWithSha1)) {
			alg = "HMacSHA1";
		} else if (prf.getAlgorithm().equals(PkcsObjectIds.hmacWithSha256)) {
			alg = "HMacSHA256";
		}

		// A PRF other than HMAC-SHA1 or HMAC-SHA256 leaves alg null, and the lookup fails.
		Mac mac = Mac.getInstance(alg);

		int hlen = mac.getMacLength();

		SecretKeySpec keySpec = new SecretKeySpec(password, alg);

		// Number of blocks, rounded up: for 64 bytes with HMAC-SHA1 (20 bytes) this is 3 + 1 = 4,
		// and with HMAC-SHA256 (32 bytes) it is exactly 2.
		int l = derivedKeyLen / hlen + ((derivedKeyLen % hlen == 0) ? 0 : 1);

		for (int i = 0; i < l; i++) {
			byte T[] = new byte[hlen];
			byte U[] = null;
			for (int iterCount = 0; iterCount < iterationCount.intValue(); iterCount++) {
				// The first round hashes the salt followed by the 1-based block index as a 4-byte
				// big-endian integer; later rounds hash the previous output.
				if (iterCount == 0) {
					U = new byte[salt1.length + 4];
					// concatenate salt and counter into U
					System.arraycopy(salt1, 0, U, 0, salt1.length);
					U[salt1.length + 0] = (byte) ((i + 1) >> 24);
					U[salt1.length + 1] = (byte) ((i + 1) >> 16);
					U[salt1.length + 2] = (byte) ((i + 1) >> 8);
					U[salt1.length + 3] = (byte) ((i + 1) >> 0);
				}
				mac.init(keySpec);
				U = mac.doFinal(U);
				// XOR output
				for (int k = 0; k < T.length; k++) {
					T[k] ^= U[k];
				}
			}
			// Only the last block can be partial: with HMAC-SHA1, block 4 copies 64 − 60 = 4
			// bytes.
			int numCpyBytes = (i == l - 1 && (derivedKeyLen % hlen) != 0) ? derivedKeyLen - (i*hlen) : hlen;
			System.arraycopy(T, 0, derivedKey, i*hlen, numCpyBytes);
		}
		
		return derivedKey;
    }

    /** Returns the iterationCount */
    public Asn1Integer getIterationCount() {
        return iterationCount;
    }

    /** Returns the prf */
    public AlgorithmIdentifier getPrf() {
        return prf;
    }

    /** Returns the keyLength */
    public Asn1Integer getKeyLength() {
        return keyLength;
    }

    /** Returns the salt */
    public SaltChoice getSalt() {
        return salt;
    }

}
