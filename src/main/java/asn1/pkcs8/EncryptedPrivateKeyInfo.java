/*
 * Builds and opens PKCS#8 encrypted private keys as a two-part ASN.1 sequence: an algorithm
 * identifier and the encrypted octets. The encrypting constructor derives a PBE key from the
 * password with the fixed pbeOid algorithm. It then encrypts the contents of a PrivateKeyInfo
 * parsed from the key's encoding, and records the salt, iteration count and OID in the identifier.
 * decrypt reads that OID and those parameters back, decrypts, and parses the plaintext to learn
 * the key algorithm. It then rebuilds the key through the RSA KeyFactory or the EC decoder. Every
 * checked failure is rethrown as Pkcs12Exception.
 */
package asn1.pkcs8;

import app.asn1.Asn1Object;
import app.asn1.Asn1Exception;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Element;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;

import ec.keydecode.EcKeyDecoder;

import app.asn.pki.AlgorithmIdentifier;

import crypto.rsa.RsaOids;

import pkcs12.Pkcs12Oids;
import pkcs12.Pkcs12Exception;
import pkcs12.PbeParameters;

import crypto.pbes.KeyDerivationFunc;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptedPrivateKeyInfo extends Asn1Sequence
{

   /**
    * Fixed PBE algorithm for the encrypting constructor; its string form names both the
    * SecretKeyFactory and the Cipher, so the provider must accept it for both.
    */
   public static final ObjectIdentifier pbeOid = 
      Pkcs12Oids.pbeWithShaAnd3KeyDes;
   
   /**
    * Declared as KeyDerivationFunc but handed out by getEncryptionAlgorithm as an
    * AlgorithmIdentifier; holds the algorithm OID plus the salt and iteration parameters.
    */
   public KeyDerivationFunc encryptionAlgorithm;
   public EncryptedData encryptedData;

   
   /**
    * Components are added in sequence order, algorithm first and encrypted bytes second, and keep
    * that order when encoded or parsed.
    */
   public EncryptedPrivateKeyInfo()
   {
      encryptionAlgorithm = new KeyDerivationFunc("encryptionAlgorithm");
      addComponent(encryptionAlgorithm);

      encryptedData = new EncryptedData("encryptedData");
      addComponent(encryptedData);
   }

   /** Constructor
    *
    * @param name the component name */
   public EncryptedPrivateKeyInfo(String name)
   {
      this();
      setValueFromString(name);
   }

   public EncryptedPrivateKeyInfo( PrivateKey mPrivateKey,
                                   char[] mPassword,
                                   byte[] mSalt,
                                   int mIterations)
      throws Pkcs12Exception
   {
      // The empty two-part structure is built first so the getters below return the live
      // components that get filled in.
      this("mEncryptedPrivateKeyInfo");
      try
      {
         SecretKeyFactory mFactory =
            SecretKeyFactory.getInstance(pbeOid.toString());
         // Only the password goes into PBEKeySpec; salt and iteration count travel separately in
         // the PBEParameterSpec, and decryption needs the same pair.
         PBEKeySpec mKeySpec =
            new PBEKeySpec(mPassword);
         SecretKey mSecretKey =
            mFactory.generateSecret(mKeySpec);
            
         PBEParameterSpec mPBEParameter =
            new PBEParameterSpec( mSalt,
                                  mIterations);

         Cipher mCipher =
            Cipher.getInstance(pbeOid.toString());
         mCipher.init(Cipher.ENCRYPT_MODE,
                        mSecretKey,
                        mPBEParameter);

         // Only what getContents returns is encrypted; decrypt treats the recovered plaintext as a
         // full PrivateKeyInfo encoding, both for setEncoded and for PKCS8EncodedKeySpec.
         Asn1Object mPrivateKeyInfo =
            new PrivateKeyInfo("privateKeyInfo");
         mPrivateKeyInfo.setEncoded(mPrivateKey.getEncoded());
         
         byte[] mEncryptedData =
            mCipher.doFinal(mPrivateKeyInfo.getContents());

         // Salt and iterations are written into the identifier's parameters so decrypt can rebuild
         // the same spec from the structure alone, e.g. salt S with 2048 iterations here becomes
         // PBEParameterSpec(S, 2048) there.
         PbeParameters mPbeParameters =
            new PbeParameters("pkcs12PBEParams");

         mPbeParameters.getSalt()
            .setValue((Object) mSalt);
         mPbeParameters.getIterations()
            .setValue(Asn1Integer.fromInt(mIterations));

         getEncryptionAlgorithm()
            .getParameters().setElement(mPbeParameters);

         // The OID stored here is what decrypt reads back to pick the factory and cipher.
         getEncryptionAlgorithm()
            .getAlgorithm()
            .copyFrom((Asn1Element) pbeOid);
         
         getEncryptedData()
            .setValue((Object) mEncryptedData);
      }
      catch(NoSuchAlgorithmException e)
      {
         // Each catch keeps the cause, so callers deal with one exception type.
         throw new Pkcs12Exception("Can't find PBE algorithm", e);
      }
      catch(InvalidKeySpecException e)
      {
         throw new Pkcs12Exception("SecretKeyFactory doesn't like the PBEKeySpec", e);
      }
      catch(InvalidKeyException e)
      {
         throw new Pkcs12Exception("Cipher doesn't like the key from the SecretKeyFactory", e);
      }
      catch(IllegalBlockSizeException e)
      {
         throw new Pkcs12Exception("Wrong block size", e);
      }
      catch(NoSuchPaddingException e)
      {
         throw new Pkcs12Exception("Can't find PKCS5Padding", e);
      }
      catch(InvalidAlgorithmParameterException e)
      {
         throw new Pkcs12Exception("Cipher doesn't like PBEParameterSpec", e);
      }
      catch(BadPaddingException e)
      {
         throw new Pkcs12Exception("Problem with padding, this shouldn't be happening on encrypt", e);
      }
      catch(Asn1Exception e)
      {
         throw new Pkcs12Exception("Can't decode encoded bytes of PrivateKey", e);
      }
      catch (Asn1EncodeException e)
      {
         throw new Pkcs12Exception("Can't encode PrivateKeyInfo", e);
      }    
      catch(Exception e)
      {
		System.out.println(e.getMessage());
         throw new Pkcs12Exception(e);
      }    
      
   }
   
   /**
    * decrypt the private key.
    */
   public PrivateKey decrypt( char[] password)
      throws Pkcs12Exception
   {
      PrivateKey privateKey = null;
      try
      {
         // The algorithm comes from the stored OID rather than pbeOid, so data from another PBE
         // algorithm can be read if the provider knows it.
         String algorithm =
            getEncryptionAlgorithm()
               .getAlgorithm().toString();

         SecretKey secretKey =
            SecretKeyFactory.getInstance(algorithm)
               .generateSecret(new PBEKeySpec(password));

         // The parameters must parse as PbeParameters; any other type fails this cast with a
         // ClassCastException, which is not wrapped.
         PbeParameters pkcs12PbeParams =
            (PbeParameters)getEncryptionAlgorithm()
               .getParameters().getParsed();
            
         PBEParameterSpec pbeSpec =
            new PBEParameterSpec( (byte[]) pkcs12PbeParams
                                       .getSalt().getValue(),
                                  (pkcs12PbeParams
                                       .getIterations()).intValue());
         
         Cipher cipher = Cipher.getInstance(algorithm);
         
         cipher.init(Cipher.DECRYPT_MODE, secretKey, pbeSpec);
         
         // A wrong password usually shows up here as BadPaddingException, or later as an ASN.1
         // parse failure if the padding happens to check out.
         byte[] encodedPrivateKey =
            cipher.doFinal((byte[]) getEncryptedData().getValue());
         PrivateKeyInfo privateKeyInfo =
            new PrivateKeyInfo("privateKeyInfo");
         privateKeyInfo.setEncoded(encodedPrivateKey);

         // The PrivateKeyInfo is parsed only to read the algorithm OID; the key itself is rebuilt
         // from the full decrypted bytes.
         if (RsaOids.rsaEncryption.equals(
               privateKeyInfo.getPrivateKeyAlgorithm().getAlgorithm()))
         { 
            // RSA Key
            KeySpec kspec =
               new PKCS8EncodedKeySpec(encodedPrivateKey);

            privateKey = KeyFactory.getInstance("RSA").generatePrivate(kspec);
         }
         else
         {
            // Every algorithm other than rsaEncryption goes to the EC decoder, and any exception
            // from it is wrapped here.
            try
            {
               privateKey = EcKeyDecoder.decodePrivateKey(encodedPrivateKey);
            }
            catch (Exception e)
            {
               throw new Pkcs12Exception("KeySpec invalid", e);
            }
         }

      }
      catch(NoSuchAlgorithmException e)
      {
         throw new Pkcs12Exception("Unable to find algorithm", e);
      }
      catch(InvalidKeySpecException e)
      {
         throw new Pkcs12Exception("KeySpec invalid", e);
      }
      catch(NoSuchPaddingException e)
      {
         throw new Pkcs12Exception("Can't find PKCS5Padding", e);
      }
      catch(InvalidKeyException e)
      {
         throw new Pkcs12Exception("Cipher not happy with PBE key", e);
      }
      catch(IllegalBlockSizeException e)
      {
         throw new Pkcs12Exception("Encrypted data not of multiple of block length", e);
      }
      catch(InvalidAlgorithmParameterException e)
      {
         throw new Pkcs12Exception("Cipher not happy with PBEParameterSpec", e);
      }
      catch(BadPaddingException e)
      {
         throw new Pkcs12Exception("Encrypted data not padded correctly, the password is most likely incorrect", e);
      }
      catch(Asn1Exception e)
      {
         throw new Pkcs12Exception("Unable to ASN.1 decode plaintext, the password is most likely incorrect", e);
      }

      return privateKey;

   }
   
   public EncryptedData getEncryptedData()
   {
      return encryptedData;
   }
   
   public AlgorithmIdentifier getEncryptionAlgorithm()
   {
      return encryptionAlgorithm;
   }   


}
