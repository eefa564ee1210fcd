/*
 * List whose elements are each decoded as a RevDetails.
 */
package cmp;

/**
 * Sequence-of RevDetails.
 */
public class RevDetailsSequence extends app.asn1.SequenceOf {
   public RevDetailsSequence() {
      super();
      setComponentType(RevDetails.class);
   }

   public RevDetailsSequence(String name) {
      this();
      this.setValueFromString(name);
   }
}
