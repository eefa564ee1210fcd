/*
 * Wraps a decoded EC private-key structure and a curve OID as a java.security ECPrivateKey. A key
 * is built from that structure directly, from a scalar together with the curve that
 * NamedCurveParams returns, or by parsing PKCS#8: fromDer decodes the bytes and hands them to
 * fromPrivateKeyInfo, which checks the parameter OID against a fixed set before decoding the inner
 * key bytes. getEncoded rebuilds a PKCS#8 structure from curveOid and privateKeyStructure and
 * keeps the DER in encodedCache, so field changes made after the first successful call do not show
 * in the encoding.
 */
package ec.gb.keys;

import app.asn1.Asn1EncodeException;
import app.asn1.ObjectIdentifier;

import asn1.eckey.EcPublicKeyInfo;

import asn1.ec.EcParameters;
import asn1.ec.EcOids;

import asn1.curves.GmjAlgorithmOids;
import asn1.curves.CnOidRegistry;

import asn1.pkcs8.PrivateKeyInfo;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.EcAlgorithmIdentifier;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;

@SuppressWarnings("unchecked")
public class GbPrivateKey implements ECPrivateKey{
  public static final long serialVersionUID=-6200716006596372505L;
  public String algorithm="EC";
  /**
   * DER bytes built on the first getEncoded call; null until then, and it also stays null after a
   * failed encode.
   */
  public byte[] encodedCache;

  public EcPublicKeyInfo privateKeyStructure;
  public ObjectIdentifier curveOid;

  public GbPrivateKey() {
  }

  public GbPrivateKey(EcPublicKeyInfo privateKeyStructure,ObjectIdentifier curveOid) throws Exception {
    this.privateKeyStructure = privateKeyStructure;
    this.curveOid=curveOid;
  }

  public GbPrivateKey(BigInteger s,ObjectIdentifier curveOid) throws Exception {
    // The scalar is paired with the curve from getCurveSpec; an OID with no branch there throws
    // CodedException before either field is set.
    this.privateKeyStructure=EcPublicKeyInfo.ofPublicKey(NamedCurveParams.getCurveSpec(curveOid).getCurve(),s);
    this.curveOid=curveOid;
  }

  public static GbPrivateKey fromPrivateKeyInfo(PrivateKeyInfo privateKeyInfo) throws Exception{
    // The OID comes from the parameters of the algorithm identifier, not from its algorithm field;
    // a ClassCastException follows if the parameters hold some other type.
    ObjectIdentifier privateKeyOid =(ObjectIdentifier)privateKeyInfo.getPrivateKeyAlgorithm().getParameters().getContent();

    // Only the three SM2 OIDs from each registry plus pmEccOid pass, so seven values in all; any
    // other OID throws before the key bytes are read.
    if(
      !privateKeyOid.equals(CnOidRegistry.algoSm2Oid)&&
        !privateKeyOid.equals(CnOidRegistry.algoSm2SignOid)&&
        !privateKeyOid.equals(CnOidRegistry.algoSm2EncOid)&&

        !privateKeyOid.equals(GmjAlgorithmOids.algoSm2Oid)&&
        !privateKeyOid.equals(GmjAlgorithmOids.algoSm2SignOid)&&
        !privateKeyOid.equals(GmjAlgorithmOids.algoSm2EncOid)&&

        !privateKeyOid.equals(CnOidRegistry.pmEccOid)
    ){
      throw new Exception("only support gb curves and secp192r1, secp256r1, secp384r1, secp521r1,not support '"+privateKeyOid+"'");
    }

    byte[] privateBytes=(byte[])privateKeyInfo.getPrivateKey().getValue();
    EcPublicKeyInfo privateDer=new EcPublicKeyInfo();
    // The raw value of the privateKey field is decoded into the inner structure, and the OID
    // checked above becomes this key's curveOid.
    privateDer.decode(privateBytes);
    return new GbPrivateKey(privateDer, privateKeyOid);
  }

  public static GbPrivateKey fromDer(byte[] privateKeyInfoDer) throws Exception{
    PrivateKeyInfo privateKeyInfo=new PrivateKeyInfo();
    privateKeyInfo.decode(privateKeyInfoDer);
    return fromPrivateKeyInfo(privateKeyInfo);
  }

  @Override
  public BigInteger getS() {
    return null;
  }

  @Override
  public String getAlgorithm() {
    return this.algorithm;
  }

  @Override
  public byte[] getEncoded() {
    if(this.encodedCache==null){
      EcParameters params=new EcParameters();
      // The parameters choice is switched to its curve-OID alternative, and that OID then takes
      // this key's curveOid value.
      params.setContent(params.getCurveOid());
      params.getCurveOid().assign(curveOid);
      AlgorithmIdentifier algid=new EcAlgorithmIdentifier();
      // The algorithm field always names ecPublicKey; the specific curve is carried only in the
      // parameters.
      algid.getAlgorithm().assign(EcOids.ecPublicKey);
      algid.getParameters().<EcParameters>setContent(params);

      PrivateKeyInfo privateKeyInfo=null;
      try {
        privateKeyInfo = new PrivateKeyInfo();
        privateKeyInfo.getVersion().setValue( BigInteger.valueOf(0) );
        privateKeyInfo.getPrivateKeyAlgorithm().assign(algid);
        privateKeyInfo.getPrivateKey().setValue(privateKeyStructure.encode());
        this.encodedCache= privateKeyInfo.encode();
      } catch (Asn1EncodeException e) {
        e.printStackTrace();
      }
    }
    return this.encodedCache;
  }

  @Override
  public String getFormat() {
    return "PKCS#8";
  }

  @Override
  public java.security.spec.ECParameterSpec getParams() {
    return null;
  }
}
