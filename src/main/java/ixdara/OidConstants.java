/*
 * Builds a fixed tree of object identifiers for hash and AES algorithm constants. Each constant is
 * created with only a name. The static block then gives the root a full dotted identifier and
 * attaches every other constant to a parent using a relative arc string. Parents are configured
 * before any child that names them, so the block keeps its top-down order. The first use of any
 * constant, or a call to initOids, runs the block once.
 */
package ixdara;

import app.asn1.ObjectIdentifier;

public class OidConstants {
   public static final ObjectIdentifier idJiitUs = new ObjectIdentifier("id_jiit_us");
   public static final ObjectIdentifier idGovCsor = new ObjectIdentifier("id_gov_csor");
   public static final ObjectIdentifier idNistAlgorithm = new ObjectIdentifier("id_nistalgorithm");
   public static final ObjectIdentifier idSha2 = new ObjectIdentifier("id_sha2");
   public static final ObjectIdentifier idSha256 = new ObjectIdentifier("id_sha256");
   public static final ObjectIdentifier idSha384 = new ObjectIdentifier("id_sha384");
   public static final ObjectIdentifier idSha512 = new ObjectIdentifier("id_sha512");
   public static final ObjectIdentifier idSha224 = new ObjectIdentifier("id_sha224");
   public static final ObjectIdentifier idAes = new ObjectIdentifier("id_aes");
   public static final ObjectIdentifier idAes128Ecb = new ObjectIdentifier("id_aes128ecb");
   public static final ObjectIdentifier idAes128Cbc = new ObjectIdentifier("id_aes128cbc");
   public static final ObjectIdentifier idAes256Ecb = new ObjectIdentifier("id_aes256ecb");
   public static final ObjectIdentifier idAes256Cbc = new ObjectIdentifier("id_aes256cbc");

   static {

      // The root is the only constant given a complete identifier; every later entry hangs beneath
      // it, either directly or through other constants.
      idJiitUs.setIdentifier("2.16.840");
      idGovCsor.setChildOf(idJiitUs,"1.101.3");
      idNistAlgorithm.setChildOf(idGovCsor, "4");
      idSha2.setChildOf(idNistAlgorithm, "2");
      idSha256.setChildOf(idSha2, "1");
      idSha384.setChildOf(idSha2, "2");
      idSha512.setChildOf(idSha2, "3");
      idSha224.setChildOf(idSha2, "4");
      idAes.setChildOf(idNistAlgorithm,"1");
      idAes128Ecb.setChildOf(idAes, "1");
      idAes128Cbc.setChildOf(idAes, "2");
      idAes256Ecb.setChildOf(idAes, "41");
      idAes256Cbc.setChildOf(idAes, "42");
   }

   // 调用此方法即可触发上面的静态初始化。
   public static void initOids() {
   }
}
