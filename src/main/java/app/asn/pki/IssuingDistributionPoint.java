/*
 * Builds the issuing distribution point sequence from the schema below, adding its six members in
 * schema order. Each member gets a context-specific header whose second argument equals its
 * bracketed tag number. The four BOOLEAN members share one setup: header, default FALSE, then
 * setValueFromBoolean(true). The two non-boolean members, distributionPoint and onlySomeReasons,
 * get only a header.
 */
package app.asn.pki;

import app.asn1.Asn1Boolean;
import app.asn1.Asn1Sequence;

/**
 * <pre>
    SEQUENCE {
         distributionPoint          [0] EXPLICIT DistributionPointName OPTIONAL,
         onlyContainsUserCerts      [1] BOOLEAN DEFAULT FALSE,
         onlyContainsCACerts        [2] BOOLEAN DEFAULT FALSE,
         onlySomeReasons            [3] ReasonFlags OPTIONAL,
         indirectCRL                [4] BOOLEAN DEFAULT FALSE,
         onlyContainsAttributeCerts [5] BOOLEAN DEFAULT FALSE }
 * </pre>
 *
 */
public class IssuingDistributionPoint extends Asn1Sequence {
  public DistributionPointName distributionPoint;
  public Asn1Boolean onlyContainsUserCerts;
  public Asn1Boolean onlyContainsCACerts;
  public ReasonFlags onlySomeReasons;
  public Asn1Boolean indirectCRL;
  public Asn1Boolean onlyContainsAttributeCerts;

  public IssuingDistributionPoint() {
    super();

    // 128: context-specific tag class
    distributionPoint = new DistributionPointName("distributionPoint");
    // Tag [0]. distributionPoint is the only member given 2 as the third header argument.
    distributionPoint.encodeHeader(128, 0, 2, true);
    addComponent(distributionPoint);
    
    onlyContainsUserCerts = new Asn1Boolean("onlyContainsUserCerts");
    // The BOOLEAN members pass false as the last header argument, while distributionPoint and
    // onlySomeReasons pass true.
    onlyContainsUserCerts.encodeHeader(128, 1, 1, false);
    // Boolean.FALSE mirrors DEFAULT FALSE in the schema. onlyContainsCACerts, indirectCRL and
    // onlyContainsAttributeCerts repeat this setup with tags 2, 4 and 5.
    onlyContainsUserCerts.setDefaultValue(Boolean.FALSE);
    onlyContainsUserCerts.setValueFromBoolean(true);
    addComponent(onlyContainsUserCerts);

    onlyContainsCACerts = new Asn1Boolean("onlyContainsCACerts");
    onlyContainsCACerts.encodeHeader(128, 2, 1, false);
    onlyContainsCACerts.setDefaultValue(Boolean.FALSE);
    onlyContainsCACerts.setValueFromBoolean(true);
    addComponent(onlyContainsCACerts);

    onlySomeReasons = new ReasonFlags("onlySomeReasons");
    // Tag [3]. Like distributionPoint, this OPTIONAL member gets no default value and no
    // setValueFromBoolean call.
    onlySomeReasons.encodeHeader(128, 3, 1, true);
    addComponent(onlySomeReasons);

    indirectCRL = new Asn1Boolean("indirectCRL");
    indirectCRL.encodeHeader(128, 4, 1, false);
    indirectCRL.setDefaultValue(Boolean.FALSE);
    indirectCRL.setValueFromBoolean(true);
    addComponent(indirectCRL);

    onlyContainsAttributeCerts = new Asn1Boolean("onlyContainsAttributeCerts");
    onlyContainsAttributeCerts.encodeHeader(128, 5, 1, false);
    onlyContainsAttributeCerts.setDefaultValue(Boolean.FALSE);
    onlyContainsAttributeCerts.setValueFromBoolean(true);
    addComponent(onlyContainsAttributeCerts);
  }

  /**
   * Runs the default construction first, so all six members exist before setValueFromString(name)
   * is applied.
   */
  public IssuingDistributionPoint(String name) {
    this();

    setValueFromString(name);
  }

  public DistributionPointName getDistributionPoint() { return distributionPoint; }
  public Asn1Boolean getOnlyContainsAttributeCerts() { return onlyContainsAttributeCerts; }
  public Asn1Boolean getIndirectCRL() { return indirectCRL; }
  public Asn1Boolean getOnlyContainsCACerts() { return onlyContainsCACerts; }
  public ReasonFlags getOnlySomeReasons() { return onlySomeReasons; }
  public Asn1Boolean getOnlyContainsUserCerts() { return onlyContainsUserCerts; }
}
