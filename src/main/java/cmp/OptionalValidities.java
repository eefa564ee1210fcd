package cmp;

/**
 * Sequence-of OptionalValidity.
 */
public class OptionalValidities extends app.asn1.SequenceOf {

   /**
    * Each element of this list is decoded as an OptionalValidity.
    */
   public OptionalValidities() {
      super();
      setComponentType(OptionalValidity.class);
   }

   public OptionalValidities(String name) {
      this();
      this.setValueFromString(name);
   }
}
