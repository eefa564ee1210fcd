package app.asn.pki;

import app.asn1.SequenceOf;

/**
 * <pre>
 *    CertificatePoliciesSyntax  ::= SEQUENCE SIZE (1..MAX) OF PolicyInformation
 * </pre>
 *
 */
public class IntegerBase extends SequenceOf {
  public IntegerBase() {
      setComponentType(PolicyInformation.class);
      
      // setMinCount(1) enforces the SIZE (1..MAX) lower bound.
      setMinCount(1);
  }
  
  public IntegerBase(String name) {
      this();
      
      setValueFromString(name);
  }
}
