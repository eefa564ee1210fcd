/*
 * Supplies java.security ECParameterSpec domain parameters for a fixed set of curves chosen by
 * OID. Each spec is built on its first request and kept in a static field, so later requests get
 * the same instance. getCurveSpec tests the OID against each supported constant in turn. On a
 * match it parses the hex constants into field prime, coefficients and order, decodes the
 * generator from its point bytes through EcCodec, and builds the spec with cofactor 1. Unknown
 * OIDs raise CodedException -30002; GbPrivateKey relies on this to get the curve for a scalar.
 */
package ec.gb.keys;

import app.error.CodedException;

import app.asn1.ObjectIdentifier;

import asn1.ec.EcCodec;
import asn1.ec.EcOids;

import asn1.curves.GmjAlgorithmOids;
import asn1.curves.CnOidRegistry;

import app.crypto.cert.HexDecoder;

import java.math.BigInteger;
import java.security.spec.EllipticCurve;

public class NamedCurveParams{

  /**
   * One cache slot per curve, each null until its first lookup; the SM2 OIDs from both registries
   * share smCurve256Params, and both test OIDs share altCurve256Params.
   */
  public static java.security.spec.ECParameterSpec curve192Params,curve256Params,curve384Params,curve521Params,altCurve256Params,smCurve256Params,altCurve192Params;
  /**
   * The signum argument 1 reads the bytes as unsigned, so a leading high bit cannot make the value
   * negative; for example "FF" gives 255 rather than -1.
   */
  public static BigInteger hexToBigInteger(String hexString) {
    // Note: Since this is a positive BigInteger,
    // we don't need to worry about leading zero padding.
    return new BigInteger(1, HexDecoder.decode(hexString));
  }

  public static java.security.spec.ECParameterSpec getCurveSpec(ObjectIdentifier oid) throws CodedException {

    // Branches are tested in order and the first OID match wins; each branch either returns its
    // cached spec or builds it once.
    if( oid.equals(EcOids.secp192r1Oid) ){
      if(curve192Params==null){
        // q is the prime modulus of the ECFieldFp, and a and b are the coefficients of y^2 = x^3 +
        // ax + b that EllipticCurve takes.
        BigInteger q = hexToBigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF");
        BigInteger a = hexToBigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC");
        BigInteger b = hexToBigInteger("64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1");
        // The seed is only stored by EllipticCurve and plays no part in point arithmetic.
        byte[] Seed = HexDecoder.decode("3045AE6FC8422F64ED579528D38120EAE12196D5");
        BigInteger n = hexToBigInteger("FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831");
        java.security.spec.ECFieldFp field=new java.security.spec.ECFieldFp(q);
        EllipticCurve curve = new EllipticCurve(field,a,b,Seed);
        // The generator is given as an uncompressed point: a 04 byte followed by x and then y,
        // which EcCodec.decodePoint splits using the field.
        java.security.spec.ECPoint G = EcCodec.decodePoint(field,HexDecoder.decode(
          "04188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012" +
            "07192B95FFC8DA78631011ED6B24CDD573F977A11E794811"));
        int h = 1;
        // Assigning the static field only after every value is built means a failure partway
        // through leaves the slot null, so the next call retries.
        curve192Params= new java.security.spec.ECParameterSpec(curve, G, n, h);
      }
      return curve192Params;
    }else if(oid.equals(EcOids.secp256r1Oid)){
      if(curve256Params==null){
        BigInteger q = hexToBigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF");
        BigInteger a = hexToBigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFC");
        BigInteger b = hexToBigInteger("5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B");
        byte[] Seed = HexDecoder.decode("C49D360886E704936A6678E1139D26B7819F7E90");
        // n is the order of the generator G, and it becomes the order field of the spec.
        BigInteger n = hexToBigInteger("FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551");
        java.security.spec.ECFieldFp field=new java.security.spec.ECFieldFp(q);
        EllipticCurve curve = new EllipticCurve(field,a,b,Seed);
        java.security.spec.ECPoint G = EcCodec.decodePoint(field,HexDecoder.decode(
          "046B17D1F2E12C4247F8BCE6E563A440F277037D812DEB33A0F4A13945D898C2" +
            "964FE342E2FE1A7F9B8EE7EB4A7C0F9E162BCE33576B315ECECBB6406837BF51F5"));
        int h = 1;
        curve256Params= new java.security.spec.ECParameterSpec(curve, G, n, h);
      }
      return curve256Params;
    }else if(oid.equals(EcOids.secp384r1Oid)){
      if(curve384Params==null){
        BigInteger q = hexToBigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFF");
        BigInteger a = hexToBigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFC");
        BigInteger b = hexToBigInteger("B3312FA7E23EE7E4988E056BE3F82D19181D9C6EFE8141120314088F5013875AC" +
          "656398D8A2ED19D2A85C8EDD3EC2AEF");
        byte[] Seed = HexDecoder.decode("A335926AA319A27A1D00896A6773A4827ACDAC73");
        BigInteger n = hexToBigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC7634D81F4372DDF581A0DB248B0A77AECEC196ACCC52973");
        java.security.spec.ECFieldFp field=new java.security.spec.ECFieldFp(q);
        EllipticCurve curve = new EllipticCurve(field,a,b,Seed);
        java.security.spec.ECPoint G = EcCodec.decodePoint(field,HexDecoder.decode(
          "04AA87CA22BE8B05378EB1C71EF320AD746E1D3B628BA79B9859F741E082542A385502F25DBF55296C3A545E3872760" +
            "AB73617DE4A96262C6F5D9E98BF9292DC29F8F41DBD289A147CE9DA3113B5F0B8C00A60B1CE1D7E819D7A431D7C90EA0E5F"));
        int h = 1;
        curve384Params= new java.security.spec.ECParameterSpec(curve, G, n, h);
      }
      return curve384Params;
    }else if(oid.equals(EcOids.secp521r1Oid)){
      if(curve521Params==null) {
        // The 521-bit values need a leading 01 or 00 byte to fill whole bytes; the unsigned parse
        // ignores such leading zero bits.
        BigInteger q = hexToBigInteger("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        BigInteger a = hexToBigInteger("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC");
        BigInteger b = hexToBigInteger("0051953EB9618E1C9A1F929A21A0B68540EEA2DA725B99B315F3B8B489918EF109E156193951EC7E937B1652C0BD3BB1BF073573DF883D2C34F1EF451FD46B503F00");
        byte[] Seed = HexDecoder.decode("D09E8800291CB85396CC6717393284AAA0DA64BA");
        BigInteger n = hexToBigInteger("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFA51868783BF2F966B7FCC0148F709A5D03BB5C9B8899C47AEBB6FB71E91386409");
        java.security.spec.ECFieldFp field=new java.security.spec.ECFieldFp(q);
        EllipticCurve curve = new EllipticCurve(field,a,b,Seed);
        // The generator encoding is split across three literals, and concatenation yields the
        // single point string that is decoded.
        java.security.spec.ECPoint G = EcCodec.decodePoint(field,HexDecoder.decode(
          "0400C6858E06B70404E9CD9E3ECB662395B4429C648139053FB521F828AF606B4D3DBAA14B5E77EFE75928FE1DC127A2FFA8DE3348B3C1856A429B" +
            "F97E7E31C2E5BD66011839296A789A3BC0045C8A5FB42C7D1BD998F54449579B446817AFBD17273E662C97EE72995EF42640C550B9013FAD07613" +
            "53C7086A272C24088BE94769FD16650"));
        int h = 1;
        curve521Params= new java.security.spec.ECParameterSpec(curve, G, n, h);
      }
      return curve521Params;
    }else if(oid.equals(CnOidRegistry.algoSm2Oid)||oid.equals(GmjAlgorithmOids.algoSm2Oid)){
      if(smCurve256Params==null){
        BigInteger xp= hexToBigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF");

        BigInteger a=hexToBigInteger("FFFFFFFE FFFFFFFF FFFFFFFF FFFFFFFF FFFFFFFF 00000000 FFFFFFFF FFFFFFFC");

        BigInteger b=hexToBigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93");

        BigInteger xg=hexToBigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123");
        // The order n is the value parsed into xg; G itself comes from the point bytes below and
        // not from xg.
        BigInteger n=xg;
        java.security.spec.ECFieldFp field=new java.security.spec.ECFieldFp(xp);
        // This curve, like the two after it, is built without a seed, so the EllipticCurve
        // three-argument constructor leaves getSeed returning null.
        EllipticCurve curve = new EllipticCurve(field,a,b);
        java.security.spec.ECPoint G = EcCodec.decodePoint(field,HexDecoder.decode(
          "0432C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"
        ));
        int h = 1;
        smCurve256Params= new java.security.spec.ECParameterSpec(curve, G, n, h);
      }
      return smCurve256Params;
    }else if(oid.equals(CnOidRegistry.algoSm2TestOid)||oid.equals(GmjAlgorithmOids.algoSm2TestOid)){
      if(altCurve256Params==null){
        BigInteger xp = hexToBigInteger("8542D69E 4C044F18 E8B92435 BF6FF7DE 45728391 5C45517D 722EDB8B 08F1DFC3");
        BigInteger a = hexToBigInteger("787968B4 FA32C3FD 2417842E 73BBFEFF 2F3C848B 6831D7E0 EC65228B 3937E498");
        BigInteger b = hexToBigInteger("63E4C6D3 B23B0C84 9CF84241 484BFE48 F61D59A5 B16BA06E 6E12D1DA 27C5249A");
        BigInteger n = hexToBigInteger("8542D69E 4C044F18 E8B92435 BF6FF7DD 29772063 0485628D 5AE74EE7 C32E79B7");
        java.security.spec.ECFieldFp field=new java.security.spec.ECFieldFp(xp);
        EllipticCurve curve = new EllipticCurve(field,a,b);
        java.security.spec.ECPoint G = EcCodec.decodePoint(field,HexDecoder.decode(
          "04421DEBD6 1B62EAB6 746434EB C3CC315E 32220B3B ADD50BDC 4C4E6C14 7FEDD43D0680512B CBB42C07 D47349D2 153B70C4 E5D7FDFC BFA36EA1 A85841B9 E46E09A2"
        ));
        // The cofactor is passed directly as 1 here instead of through a local h.
        altCurve256Params = new java.security.spec.ECParameterSpec(curve, G, n, 1);
      }
      return altCurve256Params;
    }else if(oid.equals(CnOidRegistry.bwipsCryptoCurveCurveOid)){
      if(altCurve192Params==null){
        BigInteger q = hexToBigInteger("BDB6F4FE3E8B1D9E0DA8C0D46F4C318CEFE4AFE3B6B8551F");
        BigInteger a = hexToBigInteger("BB8E5E8FBC115E139FE6A814FE48AAA6F0ADA1AA5DF91985");
        BigInteger b = hexToBigInteger("1854BEBDC31B21B7AEFC80AB0ECD10D5B1B3308E6DBF11C1");
        BigInteger n = hexToBigInteger("BDB6F4FE3E8B1D9E0DA8C0D40FC962195DFAE76F56564677");
        java.security.spec.ECFieldFp field=new java.security.spec.ECFieldFp(q);
        EllipticCurve curve = new EllipticCurve(field,a,b);
        java.security.spec.ECPoint G = EcCodec.decodePoint(field,HexDecoder.decode(
          "044AD5F7048DE709AD51236DE65E4D4B482C836DC6E410664002BB3A02D4AAADACAE24817A4CA3A1B014B5270432DB27D2"
        ));
        altCurve192Params = new java.security.spec.ECParameterSpec(curve, G, n, 1);
      }
      return altCurve192Params;
    }else{
      // Code -30002 marks an unsupported OID, and callers such as GbPrivateKey(BigInteger,
      // ObjectIdentifier) pass it on without catching it.
      throw new CodedException("Not Support the oid:"+oid,-30002);
    }
  }
}
