/*
 * Builds and edits X.509 extension structures and picks the time encoding for validity dates.
 * authorityKeyId and subjectKeyId each parse a PublicKey's encoding into a SubjectPublicKeyInfo
 * and pass it to an overload. That overload uses the SHA-1 digest of the subject public key value
 * as the key identifier and wraps it in a non-critical Extension. The overloads print any failure
 * and then return null instead of an extension. removeEmptyExtensions and removeExtension rebuild
 * an Extensions list in place, and setValidity chooses UTCTime or GeneralizedTime by comparing
 * with expiryDate.
 */
package app.crypto.cert;

import app.asn.pki.AuthorityKeyIdentifier;
import app.asn.pki.Extension;
import app.asn.pki.ExtensionValue;
import app.asn.pki.Extensions;
import app.asn.pki.OidConstants;
import app.asn.pki.SubjectPublicKeyInfo;
import app.asn.pki.TimeChoice;
import app.asn1.Asn1Exception;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;
import messages.MessageHelper;

import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CertificateUtils
{
  /**
   * Cut-off read by setValidity, set once by the static block below.
   */
  public static Date expiryDate;
  
  /**
   * c.clear() resets every field, so expiryDate is midnight on the first of January of the set
   * year in UTC.
   */
  static
  {
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.clear();
    c.set(Calendar.YEAR, 2050);
    expiryDate = c.getTime();
  }
  
  public static Extension authorityKeyId(PublicKey pPublic)
  {
    // A null or unparsable key is rejected at once; later failures are only printed.
    if(pPublic == null)
      throw new RuntimeException(MessageHelper.translate("the.public.key.parameter.cannot.be.empty.when.calculating.the.user.key.identity"));
    SubjectPublicKeyInfo lSpki = new SubjectPublicKeyInfo("publicKeyInfo");
    try
    {
      // A parse failure is rethrown, so no key identifier is computed from an incomplete lSpki.
      lSpki.setEncoded(pPublic.getEncoded());
    }
    catch(Asn1Exception e)
    {
      throw new RuntimeException(e);
    }
    return authorityKeyId(lSpki);
  }
  
  /**
   * Any exception in the try block is printed and null is returned. This includes a subject key
   * value that is not a byte array.
   */
  public static Extension authorityKeyId(SubjectPublicKeyInfo pPublicKeyInfo)
  {
    if(pPublicKeyInfo == null)
      throw new RuntimeException(MessageHelper.translate("public.key.parameter.cannot.be.empty.when.calculating.issuer.key.id"));
    Extension lExtension = null;
    try
    {
      // Create the AuthorityKeyIdentifier
      AuthorityKeyIdentifier x = new AuthorityKeyIdentifier("AuthorityKeyIdentifier");
      // "SHA1" is a JDK algorithm alias; its 20-byte digest of the key bits becomes the key
      // identifier.
      MessageDigest md = MessageDigest.getInstance("SHA1");
      byte[] lKeyId = md.digest((byte[])pPublicKeyInfo.getSubjectPublicKeyValue());
      x.getKeyIdentifier().setValue2((Object)lKeyId);
      // Encode it
      byte[] lEncoded = x.getContents();
      // Now create the Extension itself
      lExtension = new Extension("Extension");
      lExtension.getExtnId().copyFrom(OidConstants.authorityKeyIdentifierExtension);
      lExtension.getCritical().setValue2(Boolean.FALSE);
      // The encoded AuthorityKeyIdentifier becomes the extension's value octets.
      lExtension.setExtnValue(lEncoded);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return lExtension;
  }
  
  /**
   * Keeps, in order, the extensions whose value is non-null and non-empty. Unlike the other
   * helpers, this is an instance method.
   */
  public void removeEmptyExtensions(Extensions pExtensions)
  {
    Extensions lCheckedExtensions = new Extensions();
    
    for(int lCount = 0; lCount < pExtensions.getComponentCount(); lCount++)
    {
      Extension lExtension = (Extension)pExtensions.getComponent(lCount);
      if(lExtension.getExtnValue().getValue() == null || ((byte[])lExtension.getExtnValue().getValue()).length == 0)
        continue;
      lCheckedExtensions.addComponent(lExtension);
    }
    // The list is cleared before the kept extensions are copied back into it.
    pExtensions.clearComponents();
    pExtensions.copyFrom(lCheckedExtensions);
  }
  
  /**
   * Removes every extension whose id equals pContent, not only the first, and keeps the rest in
   * order. The list is copied into lExts first because pExtensions is cleared before it is
   * refilled.
   */
  public static void removeExtension(Extensions pExtensions, ObjectIdentifier pContent)
  {
    
    Extensions lExts = new Extensions();
    lExts.copyFrom(pExtensions);
    
    pExtensions.clearComponents();
    
    for(int i = 0; i < lExts.getComponentCount(); i++)
    {
      Extension lExt = lExts.getExtension(i);
      if(lExt.getExtnId().equals(pContent))
        continue;
      pExtensions.addComponent(lExt);
    }
  }
  
  // Dates from the year 2050 on use GeneralizedTime, earlier ones UTCTime
  public static void setValidity(TimeChoice pChoice, Date pDate)
  {
    // A date exactly equal to expiryDate is not before it, so it is encoded as GeneralizedTime.
    if(!pDate.before(expiryDate))
    {
      // The alternative is chosen first and then given the date; the other branch does the same.
      pChoice.setChosen(pChoice.getGeneralTime());
      pChoice.getGeneralTime().setDate(pDate);
    } else
    {
      pChoice.setChosen(pChoice.getUtcTime());
      pChoice.getUtcTime().setDate(pDate);
    }
  }
  
  public static Extension subjectKeyId(PublicKey pPublic)
  {
    if(pPublic == null)
      throw new RuntimeException(MessageHelper.translate("the.public.key.parameter.cannot.be.empty.when.calculating.the.user.key.identity"));
    SubjectPublicKeyInfo lSpki = new SubjectPublicKeyInfo("publicKeyInfo");
    try
    {
      lSpki.setEncoded(pPublic.getEncoded());
    }
    catch(Asn1Exception e)
    {
      throw new RuntimeException(e);
    }
    return subjectKeyId(lSpki);
  }
  
  /**
   * Unlike authorityKeyId, the digest goes into a DataValue copied into an ExtensionValue rather
   * than into an AuthorityKeyIdentifier. Failures are likewise printed and give null.
   */
  public static Extension subjectKeyId(SubjectPublicKeyInfo pPublicKeyInfo)
  {
    if(pPublicKeyInfo == null)
      throw new RuntimeException(MessageHelper.translate("when.calculating.the.user.key.identifier.the.public.key.parameter.can.not.be.empty"));
    Extension lExtension = null;
    try
    {
      // Create the SubjectKeyIdentifier
      ExtensionValue lExtensionValue = new ExtensionValue("SubjectKeyIdentifier");
      MessageDigest md = MessageDigest.getInstance("SHA1");
      
      DataValue lValue = new DataValue();
      byte[] lKeyId = md.digest((byte[])pPublicKeyInfo.getSubjectPublicKeyValue());
      
      // The identifier is the 20-byte SHA-1 digest of the subject public key bits, the same input
      // as for authorityKeyId.
      lValue.setValue2((Object)lKeyId);
      
      lExtensionValue.copyFrom(lValue);
      
      // Encode it
      byte[] lEncoded = lExtensionValue.getContents();
      // Now create the Extension itself
      lExtension = new Extension("Extension");
      lExtension.getExtnId().copyFrom(OidConstants.subjectKeyIdentifierExtension);
      lExtension.getCritical().setValue2(Boolean.FALSE);
      lExtension.setExtnValue(lEncoded);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return lExtension;
  }
}
