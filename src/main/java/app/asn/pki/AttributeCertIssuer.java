/*
 * Models an attribute certificate issuer as a sequence of three components: generalNames, then
 * issuerSerial under context-specific tag 0, then objectDigestInfo under tag 1. The public fields
 * and the getters return the same instances that were passed to addComponent.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class AttributeCertIssuer extends Asn1Sequence {
  public GeneralNames generalNames;
  public IssuerSerial issuerSerial;
  public AlgorithmSequence objectDigestInfo;

  /**
   * Components are added in encoding order: generalNames, issuerSerial, objectDigestInfo. All
   * three get setValueFromBoolean(true).
   */
  public AttributeCertIssuer() {
    generalNames = new GeneralNames("GeneralNames");
    generalNames.setValueFromBoolean(true);
    addComponent(generalNames);
    
    // 128: context-specific tag class
    issuerSerial = new IssuerSerial("IssuerSerial");
    // The second header argument is 0 here and 1 for objectDigestInfo below, which keeps the two
    // context-specific components apart by tag.
    issuerSerial.encodeHeader(128, 0, 1, true);
    issuerSerial.setValueFromBoolean(true);
    addComponent(issuerSerial);

    objectDigestInfo = new AlgorithmSequence("ObjectDigestInfo");
    objectDigestInfo.encodeHeader(128, 1, 1, true);
    objectDigestInfo.setValueFromBoolean(true);
    addComponent(objectDigestInfo);
  }

  /**
   * Runs the default construction first, so all three components exist before
   * setValueFromString(name) is applied.
   */
  public AttributeCertIssuer(String name) {
    this();

    setValueFromString(name);
  }
  
  public IssuerSerial getIssuerSerial() {
    return issuerSerial;
  }

  public AlgorithmSequence getObjectDigestInfo() {
    return objectDigestInfo;
  }
  
  public GeneralNames getGeneralNames() {
    return generalNames;
  }
}
