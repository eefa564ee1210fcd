/*
 * Unencrypted PKCS#8 key structure: a sequence of version, algorithm identifier, key octets and
 * attributes, whose algorithm OID EncryptedPrivateKeyInfo reads to choose how to rebuild a key.
 */
package asn1.pkcs8;

import app.asn1.Asn1Sequence;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.EcAlgorithmIdentifier;

public class PrivateKeyInfo extends Asn1Sequence
{
   public Version version;
   /**
    * Typed as EcAlgorithmIdentifier so EC parameters can be handled, yet exposed as a plain
    * AlgorithmIdentifier by getPrivateKeyAlgorithm.
    */
   public EcAlgorithmIdentifier privateKeyAlgorithm;
   public PrivateKeyOctets privateKey;
   public PrivateKeyAttributes attributes;

   
   public PrivateKeyInfo()
   {
      version = new Version("version");
      addComponent(version);

      privateKeyAlgorithm = new EcAlgorithmIdentifier("privateKeyAlgorithm");
      addComponent(privateKeyAlgorithm);

      privateKey = new PrivateKeyOctets("privateKey");
      addComponent(privateKey);

      attributes = new PrivateKeyAttributes("attributes");
      // Unlike the other three, attributes get their own header settings before being added; the
      // addComponent calls fix the sequence order.
      attributes.encodeHeader(128, 0, 1, true);
      addComponent(attributes);
   }

   /** Constructor
    *
    * @param name the component name */
   public PrivateKeyInfo(String name)
   {
      this();
      setValueFromString(name);
   }

   public PrivateKeyAttributes getAttributes()
   {
      return attributes;
   }

   public AlgorithmIdentifier getPrivateKeyAlgorithm()
   {
      return privateKeyAlgorithm;
   }

   public PrivateKeyOctets getPrivateKey()
   {
      return privateKey;
   }

   public Version getVersion()
   {
      return version;
   }
}
