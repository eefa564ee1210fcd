/*
 * Holds an EC public key as raw point bytes plus a curve OID and exposes them as a java.security
 * ECPublicKey. fromDer decodes an X.509 SubjectPublicKeyInfo and passes it to
 * fromSubjectPublicKeyInfo, which picks the OID and hands it to the constructor with the key bits.
 * The constructor calls initKeySize, which sets keySize from the OID or throws for any OID outside
 * its list. getEncoded rebuilds a SubjectPublicKeyInfo from publicKeyBytes and curveOid and caches
 * the DER in encodedCache.
 */
package ec.gb.keys;

import app.asn1.Asn1EncodeException;
import app.asn1.ObjectIdentifier;

import asn1.ec.EcParameters;
import asn1.ec.EcOids;

import asn1.curves.GmjAlgorithmOids;
import asn1.curves.CnOidRegistry;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.SubjectPublicKeyInfo;

import java.security.interfaces.ECPublicKey;

@SuppressWarnings("unchecked")
public class GbPublicKey implements ECPublicKey{
  public static final long serialVersionUID=-3970438250155480621L;
  public String algorithm="EC";
  /**
   * The default of 256 holds for the no-argument constructor, because that constructor skips
   * initKeySize.
   */
  public int keySize=256;

  public byte[] encodedCache;

  public byte[] publicKeyBytes;
  public ObjectIdentifier curveOid;

  public GbPublicKey() {
  }

  public GbPublicKey(byte[] publicKey, ObjectIdentifier curveOid) throws Exception {
    this.publicKeyBytes = publicKey;
    this.curveOid=curveOid;
    this.initKeySize(curveOid);
  }

  public static GbPublicKey fromSubjectPublicKeyInfo(SubjectPublicKeyInfo publicKeyInfo) throws Exception{
    EcParameters ecParams=(EcParameters)publicKeyInfo.getAlgorithm().getParameters().getContent();
    // This SM2 OID is used unless the check below replaces it.
    ObjectIdentifier publicKeyOid = CnOidRegistry.algoSm2Oid;
    //priority using EcParameters.getAlgorithm()
    if(ecParams.getAlgorithm()== ecParams.getCurveOid()){
      publicKeyOid = (ObjectIdentifier)ecParams.getAlgorithm();
    }


    byte[] publicBytes=(byte[])publicKeyInfo.getSubjectPublicKeyValue();
    return new GbPublicKey(publicBytes,publicKeyOid);
  }
  
  public static GbPublicKey fromDer(byte[] publicKeyInfoDer) throws Exception{
    SubjectPublicKeyInfo publicKeyInfo=new SubjectPublicKeyInfo();
    publicKeyInfo.decode(publicKeyInfoDer);
    return fromSubjectPublicKeyInfo(publicKeyInfo);
  }

  public int getKeySize() {
    return keySize;
  }

  /**
   * Being final, this method cannot be overridden, so the call in the constructor always runs this
   * version.
   */
  public final void initKeySize(ObjectIdentifier publicKeyOid) throws Exception {
    // The SM2 OIDs from both registries and algoSm2DhOid give 256, and pmEccOid gives 384; for
    // example algoSm2SignOid sets keySize to 256.
    if(
      publicKeyOid.equals(CnOidRegistry.algoSm2Oid)
        ||publicKeyOid.equals(CnOidRegistry.algoSm2SignOid)
        ||publicKeyOid.equals(CnOidRegistry.algoSm2EncOid)

        ||publicKeyOid.equals(GmjAlgorithmOids.algoSm2Oid)
        ||publicKeyOid.equals(GmjAlgorithmOids.algoSm2SignOid)
        ||publicKeyOid.equals(GmjAlgorithmOids.algoSm2EncOid)

        ||publicKeyOid.equals(CnOidRegistry.algoSm2DhOid)
      ){
      this.keySize=256;
    }else if(publicKeyOid.equals(CnOidRegistry.pmEccOid) ){
      this.keySize=384;
    }else{
      throw new Exception("GbEcPublicKey only support gb curves and secp192r1,secp256r1,not support:"+publicKeyOid);
    }
  }

  @Override
  public java.security.spec.ECPoint getW() {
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
      params.setContent(params.getCurveOid());
      params.getCurveOid().assign(curveOid);
      AlgorithmIdentifier algid=new EcAlgorithmIdentifier();
      algid.getAlgorithm().assign(EcOids.ecPublicKey);
      // The parameters receive the curve OID object itself; the EcParameters above serves only to
      // hold that assigned OID.
      algid.getParameters().setContent(params.getCurveOid());
      SubjectPublicKeyInfo publicKeyInfo=new SubjectPublicKeyInfo();
      publicKeyInfo.getAlgorithm().assign(algid);
      // The stored point bytes go into the key field exactly as given, without decoding or
      // re-encoding.
      publicKeyInfo.setSubjectPublicKey(publicKeyBytes);

      try {
        this.encodedCache=publicKeyInfo.encode();
      } catch (Asn1EncodeException e) {
        e.printStackTrace();
      }
    }
    return this.encodedCache;
  }

  @Override
  public String getFormat() {
    return "X.509";
  }

  @Override
  public java.security.spec.ECParameterSpec getParams() {
    return null;
  }
}
