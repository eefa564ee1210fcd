/*
 * Builds a CMS SignedData inside a ContentInfo around a certificate and an encrypted digest, both
 * given as embedded Base64 strings, then prints the Base64 of the result. main loads the
 * certificate and puts it in the certificate set. It then sets SHA-1 as the digest algorithm and
 * adds an inner data content holding a fixed message. One SignerInfo is built from the issuer and
 * serial number of the loaded certificate. The signed data is encoded into the outer ContentInfo
 * only after every part is filled, and any exception is printed.
 */
package app.crypto.cert;

import crypto.rsa.RsaOids;
import app.asn.pki.AttributeTypeAndValue;
import app.asn.pki.CertificateReader;
import app.asn1.Asn1Element;
import app.asn1.DataValue;
import app.asn1.NullValue;

import pkcs.structures.CertificateAttribute;
import pkcs.structures.ContentInfo;
import pkcs.structures.DigestAlgorithmId;
import pkcs.structures.IssuerSerial;
import crypto.cms.CmsOids;
import pkcs.structures.SignedDataStructure;
import pkcs.structures.SignerInfo;

import java.math.BigInteger;

public class CertRequestDemo
{
  public CertRequestDemo()
  {
   
    
  }
  public static void main(String[] args)
  {
	  CertificateReader lMyReader = new CertificateReader();
	  
	  try {
		  String lBase64Certificate = "MIIDOzCCAqSgAwIBAgIMEqjtEZawiDj76WDrMA0GCSqGSIb3DQEBBQUAMFsxDTALBgNVBAYeBABDAE4xDzANBgNVBAgeBk4KbXdeAjEPMA0GA1UEBx4GTgptd14CMREwDwYDVQQKHggAawBvAGEAbDEVMBMGA1UEAx4MAHQAZQBzAHQAQwBhMB4XDTA0MDQwNzA1MzIyMFoXDTA3MDEwMjA1MzIyMFowgaExGTAXBgNVBAoeEABzAGgAYQBuAGcAaABhAGkxDTALBgNVBAceBABzAGgxFzAVBgNVBAMeDgB0AGUAcwB0AGkAbgBnMRUwEwYDVQQLHgwAawBvAGEAbABvAG4xIzAhBgkqhkiG9w0BCQEeFABlAGUAZQBAAGMAbwBtAC4AYwBuMREwDwYDVQQIHggAbQBvAG8AbjENMAsGA1UEBh4EAEMATjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAueSOqDeuDhDp53v5y6Lsl1lHOEPIzs+nWZQYvUCUN/DiJwaS/A3u+s6HXJfzMYVUDUHCPuc1BV4cFwJo5R2tF7BFOhG1UOntoXkb7NQaE+VeHGd2CgJ01I/DHqXowbOAnT4uQSsz2skTptoJp6piGw3jLFoRNIcmFI5GxSH/cOECAwEAAaOBvDCBuTAPBgNVHRMBAQAEBTADAQEAMCAGA1UdJQEBAAQWMBQGCCsGAQUFBwMCBggrBgEFBQcDAzAOBgNVHQ8BAQAEBAMCAPAwdAYDVR0fAQEABGowaDBmoGSgYqRgMF4xDzANBgNVBAoTBmtvYWxjYTEcMBoGA1UECxMTQ1JMRGlzdHJpYnV0ZVBvaW50czEPMA0GA1UECxMGdGVzdENhMRwwGgYDVQQDExNlbnRpdHlpZDEwZ3JvdXBpZDEwMA0GCSqGSIb3DQEBBQUAA4GBAGx8c5AwOtR6X7zKhlDsB9GJ/yflleQMgakVNFUWpIIUZn2SFIoYUMcnGrLD2TF+9pVu9kfphIpTmB7VFhi2pksJdJt0Zq93x3R5Io4Gp+qebTrRX6mX3U4js1tupT/sEuF0DLZ7Q3jO6zlSoxcFdx9iOLYXBLyZegf1VrW0AJZj";
		  // The certificate is parsed first because its issuer and serial number feed the
		  // SignerInfo below.
		  lMyReader.load(Base64Codec.decode(lBase64Certificate.getBytes()));

		  ContentInfo lInfo = new ContentInfo(); 
		  SignedDataStructure lData = new SignedDataStructure();
		  
		  lInfo.getContentType().copyFrom((Asn1Element)CmsOids.signedData);
		  CertificateAttribute lAttr = new CertificateAttribute();
		  // The loaded certificate is placed in the attribute, which is then set as the
		  // attribute's element before it joins the certificate set.
		  lAttr.getCertificate().copyFrom(lMyReader);
		  lAttr.setElement(lAttr.getCertificate());
		  lData.getCertificates().addComponent(lAttr);
		  
		  lData.getVersion().setValue2(BigInteger.valueOf(1));
		  
		  DigestAlgorithmId lDigestAlg = new DigestAlgorithmId();
		  lDigestAlg.getAlgorithm().copyFrom(RsaOids.sha1);
		  // An explicit NULL value is given as algorithm parameters, here and for both SignerInfo
		  // algorithms.
		  lDigestAlg.setParameters(new NullValue());
		  lData.getDigestAlgorithms().copyFrom(lDigestAlg);
		  
		  lData.getContentInfo().getContentType().copyFrom((Asn1Element)CmsOids.data);
		  
		  new AttributeTypeAndValue("TypeAndValue");
		  
		  // The inner content gets a DataValue first and is then set to the message bytes.
		  lData.getContentInfo().getContentData().encodeContent(new DataValue());
		  String lMessageToSign = "12345678";
		  lData.getContentInfo().getContentData().setValue2((Object)lMessageToSign.getBytes());
		  
		  
		  SignerInfo lSignerInfo = new SignerInfo();
		  lSignerInfo.getVersion().setValue2(BigInteger.valueOf(2));
		  IssuerSerial lIssuer = new IssuerSerial();
		  // Issuer and serial number must come from the same certificate that is placed in the
		  // certificate set.
		  lIssuer.getIssuer().copyFrom(lMyReader.getIssuer());
		  lIssuer.getSerialNumber().copyFrom(lMyReader.getSerialNumber());
		  lSignerInfo.getIssuerAndSerialNumber().copyFrom(lIssuer);
		  
		  lSignerInfo.getDigestAlgorithm().getAlgorithm().copyFrom((Asn1Element)RsaOids.sha1);
		  lSignerInfo.getDigestAlgorithm().setParameters(new NullValue());
		  
		  lSignerInfo.getDigestEncryptionAlgorithm().getAlgorithm().copyFrom((Asn1Element)RsaOids.rsaEncryption);
		  lSignerInfo.getDigestEncryptionAlgorithm().setParameters(new NullValue());
		  
		  // The encrypted digest is used as given. Nothing here computes it from the message or
		  // checks it against the certificate's key.
		  String lSignature = "MSD95JDQV8ZMnRUhenoCMta+i5qWNhWAcxz/GLuT5WlLokD+yMgNM4s/41s1VpUzdp5J8YVdnM1g5pADJPoS6sFjmRKnSHTA8VcFNg9YbqIF4LqIW6iHH4Fopo6QQE0QFMj+eTimpPhVTA3+qS99AnQSdJSA1fWizLSPnOtL428=";
		  lSignerInfo.getEncryptedDigest().setValue2((Object)Base64Codec.decode(lSignature.getBytes()));
		  
		  lData.getSignerInfos().addComponent(lSignerInfo);
			  
		  // Encoded only after the SignerInfo is added, so the outer content holds the complete
		  // signed data.
		  lInfo.getContentData().encodeContent(lData);
		  
		  // The output has no line breaks; the String constructor uses the platform default
		  // charset.
		  String lEncSigned = new String(Base64Codec.encode(lInfo.getContents()));
          System.out.println(lEncSigned);
		  
	  } catch (Exception e) {
          	e.printStackTrace();
          }
  }
}
