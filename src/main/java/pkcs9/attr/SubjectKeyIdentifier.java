/*
 * Holds a key identifier; the certificate constructor derives it as the SHA-1 digest of the
 * certificate's subject public key bits.
 */
package pkcs9.attr;

import java.security.MessageDigest;

import app.asn1.DataValue;
import app.asn.pki.CertificateReader;
import app.asn.pki.SubjectPublicKeyInfo;

public class SubjectKeyIdentifier extends DataValue {

    public SubjectKeyIdentifier() {
        super();
    }

    public SubjectKeyIdentifier(String text) {
        this();
        setValueFromString(text);
    }

    public SubjectKeyIdentifier(CertificateReader cert) {
        // The value is first set from the text "mLocalId" and is replaced by the digest only if
        // every step below succeeds.
        this("mLocalId");

        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo("pub key info");

        try {
            byte[] data = cert.getPublicKey().getEncoded();

            spki.setEncoded(data);

            MessageDigest md = MessageDigest.getInstance("SHA1");

            // Hashes only the key bit string taken from the re-parsed SubjectPublicKeyInfo, not
            // the whole encoding, so the result is the 20-byte SHA-1 of the key itself.
            md.update((byte[]) spki.getSubjectPublicKeyValue());
            data = md.digest();

            setValue((Object) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
