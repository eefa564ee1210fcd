/*
 * List whose elements are each decoded as a CertReqIdHolder.
 */
package cmp;

/**
 * Sequence-of CertReqIdHolder.
 */
public class CertReqIdSequence extends app.asn1.SequenceOf {
   public CertReqIdSequence() {
      super();
      setComponentType(CertReqIdHolder.class);
   }

   public CertReqIdSequence(String name) {
      this();
      this.setValueFromString(name);
   }
}
