/*
 * Holds a certificate template and its CRL entry extensions, and reads or writes them in one of
 * two layouts chosen by the static parsingVersion, which all instances share. Under V1_0_X, decode
 * and encodeValue go through the older RevDetails2 layout. Otherwise the current layout is used,
 * and decode falls back to RevDetails2 when that fails. addRevDetails and encodeValue convert
 * between the old revocation reason bits and a crlReason extension.
 */
package cmp;

import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn.pki.Extension;
import app.asn.pki.Extensions;
import app.asn.pki.CrlReason;
import app.asn.pki.OidConstants;
import app.asn.pki.ReasonFlags;
import app.error.AsnVersion;
import cert.crmf.CertTemplate;

/**
 * an entry that can also be read from and written in the old RevDetails layout
 */
public class CrlEntryStructure extends Asn1Sequence {

   /**
    * Changing this affects every later decode and encodeValue call on every instance, including
    * ones already built.
    */
   public static AsnVersion parsingVersion = AsnVersion.V1_5_X;
   public CertTemplate certDetails;
   public Extensions crlEntryDetails;

   public CrlEntryStructure() {
      certDetails = new CertTemplate("certDetails");
      addComponent(certDetails);

      crlEntryDetails = new Extensions("crlEntryDetails");
      crlEntryDetails.setValueFromBoolean(true);
      addComponent(crlEntryDetails);
   }

   public CrlEntryStructure(String name) {
      this();
      this.setValueFromString(name);
   }

   public static void setParsingVersion(AsnVersion version) {
      parsingVersion = version;
   }

   @Override
   public void decode(app.asn1.Asn1InputStream input) throws app.asn1.Asn1Exception {
      switch (parsingVersion) {
         case V1_0_X: {
            RevDetails2 details2 = new RevDetails2("old.RevDetails");
            details2.decode(input);
            addRevDetails(details2);
            break;
         }// end of case 1.0.x
         default: {
            // Saved so the fallback can read the entry again from its start after the failed
            // attempt moved the stream.
            int oldpos = input.getPosition();
            try {
               super.decode(input);
               break;
            } catch (Asn1Exception exception) { // try low-version parsing
               byte[] contents = input.getBuffer();
               byte[] oldcontent = new byte[contents.length - oldpos];
               System.arraycopy(contents, oldpos, oldcontent, 0, oldcontent.length);

               RevDetails2 details2 = new RevDetails2("old.RevDetails");
               details2.setEncoded(oldcontent);
               // The length of the re-encoded old entry is taken as the number of bytes it
               // occupied. If the entry starts at 10, re-encodes to 40 bytes and the failed
               // attempt stopped at 25, the skip below moves 25 bytes, to 50.
               byte[] encoded = null;
               try {
                  encoded = details2.getContents();
               } catch (Asn1EncodeException e) {
                  throw exception;
               }
               // move the stream past the bytes consumed by the old layout
               input.skip(oldpos + encoded.length - input.getPosition());

               addRevDetails(details2);
               break;
            }
         } // end of default case
      } // end of version switch
   }

   /**
    * Copies the template, and copies the extensions only when they are non-default. A non-default
    * revocation reason becomes a non-critical crlReason extension, whose code is the first set
    * reason; it is appended after the copied extensions.
    */
   public final void addRevDetails(RevDetails2 details2) {
      certDetails.copyFrom(details2.getCertDetails());
      if (!details2.getCrlEntryDetails().isDefault()) {
         getCrlEntryDetails().copyFrom(details2.getCrlEntryDetails());
      }
      if (!details2.getRevocationReason().isDefault()) {
         ReasonFlags revReason = details2.getRevocationReason();
         Extension ext = new Extension();
         ext.getExtnId().copyFrom((app.asn1.ObjectIdentifier) OidConstants.crlReasonExtension);
         ext.getCritical().setValue(Boolean.FALSE);
         CrlReason reason = new CrlReason("reasonCode");
         reason.setValue(Asn1Integer.fromInt(revReason.getFirstSetReason()));
            try {
               ext.getExtnValue().setValue((Object) reason.getContents());
            } catch (Asn1EncodeException e) {}
         getCrlEntryDetails().addComponent(ext);
      }
   }

   @Override
   public byte[] encodeValue() throws Asn1EncodeException {
      switch (parsingVersion) {
         case V1_0_X: {
            RevDetails2 details2 = new RevDetails2("old.RevDetails");
            details2.getCertDetails().copyFrom(certDetails);
            // The crlReason extension is read back as the reason code; other extensions are kept.
            for (int i = 0; i < crlEntryDetails.getComponentCount(); i++) {
               Extension ext = (Extension) crlEntryDetails.getComponent(i);
               if (!ext.getExtnId().equals(OidConstants.crlReasonExtension)) {
                  details2.getCrlEntryDetails().addComponent(ext);
                  continue;
               }
               CrlReason reason = new CrlReason("reasonCode");
               try {
                  reason.setEncoded(ext.getExtnValueBytes());
                  // The reason code is used as a bit index, so code 1 sets bit 1; a value that
                  // fails to decode is printed to standard error and sets no bit.
                  details2.getRevocationReason().setBit(reason.intValue(), true);
               } catch (Asn1Exception exception) {
                  exception.printStackTrace();
               }
            }
            return details2.encodeValue();
         }// end of case 1.0.x
         default: {
            // Any other version writes the components under this sequence's own header.
            return encodeWithHeader(encodeComponents());
         }
      } // end of version switch
   }

   public CertTemplate getCertDetails() {
      return certDetails;
   }

   public Extensions getCrlEntryDetails() {
      return crlEntryDetails;
   }
}
