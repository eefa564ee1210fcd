package cmp;

/**
 * Sequence-of CertStatus (CertConfirmContent).
 */
public class OptionalValidities extends app.asn1.SequenceOf {

   /**
    * Each element of this list is decoded as a CertStatus.
    */
   public OptionalValidities() {
      super();
      setComponentType(CertStatus.class);
   }

   public OptionalValidities(String name) {
      this();
      this.setValueFromString(name);
   }
}
