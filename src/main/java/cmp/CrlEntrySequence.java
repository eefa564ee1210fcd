/*
 * List whose elements are each decoded as a CrlEntryStructure.
 */
package cmp;

/**
 * Sequence-of CrlEntryStructure.
 */
public class CrlEntrySequence extends app.asn1.SequenceOf {
   public CrlEntrySequence() {
      super();
      setComponentType(CrlEntryStructure.class);
   }

   public CrlEntrySequence(String name) {
      this();
      this.setValueFromString(name);
   }

}
